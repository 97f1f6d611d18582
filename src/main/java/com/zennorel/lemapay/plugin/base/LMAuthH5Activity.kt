/*
 * Runs an authorization web page for a third-party app and sends the result back to that app. The
 * launch URI comes from `start`, or from saved state after recreation, and `onCreate` checks its
 * appid and scope parameters. After 500 ms it asks the presenter for the page URL. `showH5Page`
 * loads that URL with the account token added. A page callback then requests an auth code. Every
 * outcome goes back through `ThirdPluginUtil` with the same package and command type: the auth
 * code in `showAuthCode`, an error in `showErrorWithCode`, or a user cancel in `onBackPressed`.
 */
package com.zennorel.lemapay.plugin.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.plugin.contract.LMAuthH5Contract
import com.zennorel.lemapay.plugin.contract.impl.LMAuthH5Impl
import com.zennorel.lemapay.plugin.model.LMCodeModel
import com.zennorel.lemapay.plugin.model.LMH5Model
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.h5.BaseWebViewActivity
import com.zennorel.lemapay.ui.h5.JSInterface2Java
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class LMAuthH5Activity : BaseWebViewActivity<LMAuthH5Contract.View, LMAuthH5Contract.Presenter>()
    , LMAuthH5Contract.View {

    override var mPresenter: LMAuthH5Contract.Presenter = LMAuthH5Impl()
    /**
     * Raw launch URI; it is restored on recreation and saved again in `onSaveInstanceState` under
     * `KEY_URL`.
     */
    private var uriString: String = ""
    /**
     * Stays empty when the URI has no `_mmessage_appPackage` parameter; every result is addressed
     * to this value.
     */
    private var appPackage: String = ""
    /**
     * Kept as a string and converted with `toInt()` each time a result is sent; it stays "0"
     * unless the URI carries `_lmapi_command_type`.
     */
    private var TYPE = "0"

    override fun showH5Page(result: LMH5Model) {
        LogUtils.d("plugin_debug","onLMAuthH5UrlSuccess == $result")
        val tempUrl = result.url
        val accountManager = LemaPayApplication.getInstance().getAccount()
        var newUrl =  tempUrl

        if (accountManager != null) {
            newUrl = "$newUrl&token=${accountManager.token}"
        }
        webView.loadUrl(newUrl)
        // 日志中不输出 token
        LogUtils.e("h5_debug","===$tempUrl")
    }

    override fun showErrorWithCode(msg: String, code: Int) {
        LogUtils.d("plugin_debug","msg == $msg, code=$code")
        // The error result carries the given message and code with empty data and no state or auth
        // code.
        ThirdPluginUtil.create().setPackageName(appPackage)
            .setErrorCode(code)
            .setErrStr(msg)
            .setData("")
            .setThirdType(TYPE.toInt())
            .launchBackToThirdApp(this)
    }

    /**
     * 拿到 authCode -> 回 MM
     */
    override fun showAuthCode(result: ResultBean<LMCodeModel>) {
        /**
         * 将 authCode 返回第三方 App
         */
        ThirdPluginUtil.create().setPackageName(appPackage)
            .setErrorCode(result.code)
            .setErrStr(result.msg)
            .setState(result.data.state)
            .setCode(result.data.code)
            .setData(GsonUtil.toJson(result.data))
            .setThirdType(TYPE.toInt())
            .launchBackToThirdApp(this)
    }

    override fun initListener() {
        super.initListener()
        // The page's one-key login hands over the scope; the auth-code request is posted 800 ms
        // later on the web view and wrapped in `runIfNetworkConnected`.
        jsInterface.setOneKeyLoginBlock { authScope ->
            webView.postDelayed({
                runIfNetworkConnected {
                    mPresenter.getLMAuthCode(authScope)
                }
            }, 800)
        }

        jsInterface.setOnCancelAuthLoginListener(object : JSInterface2Java.OnCancelAuthLoginListener {
            override fun onCancel() {
                // A cancel from the page goes through `onBackPressed`, so the third-party app gets
                // the same user-cancel result as a back press.
                onBackPressed()
            }
        })
    }

    override fun onBackPressed() {
        // Reports `errUserCancel` to the calling app before `super.onBackPressed` closes this
        // page.
        ThirdPluginUtil.create().setPackageName(appPackage)
            .setErrorCode(PayErrCode.errUserCancel)
            .setThirdType(TYPE.toInt())
            .setData("")
            .launchBackToThirdApp(this)
        super.onBackPressed()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // A fresh launch reads the extra put by `start`, and a recreated activity reads its saved
        // value; both fall back to an empty string.
        uriString = if (savedInstanceState == null) {
            intent?.getStringExtra(KEY_URL) ?: ""
        }
        else {
            savedInstanceState.getString(KEY_URL) ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * 参数效验
         */
        if (uriString.isEmpty()) {
            ToastUtils.showShort(getFormattedString(R.string.third_params_error, this, uriString))
            finish()
            return
        }
        val uri = Uri.parse(uriString)
        val appId = uri.getQueryParameter("appid")
        if (appId.isNullOrEmpty()) {
            ToastUtils.showShort(getFormattedString(R.string.third_params_error, this, "appid"))
            finish()
            return
        }
        appPackage = uri.getQueryParameter("_mmessage_appPackage") ?: ""
        // A missing parameter keeps the current value of `TYPE` instead of clearing it.
        TYPE = uri.getQueryParameter("_lmapi_command_type") ?: TYPE
        val scope = uri.getQueryParameter("_mmessage_app_scope") ?: ""
        if (scope.isEmpty()) {
            ToastUtils.showShort(getFormattedString(R.string.third_params_error, this, "_mmessage_app_scope"))
            finish()
            return
        }

        // The page URL is requested only after all three checks pass, and only after a 500 ms
        // delay.
        delayFunc(500) {
            mPresenter.getLMAuthH5Url(appId, scope)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_URL, uriString)
    }

    companion object {
        private const val KEY_URL = "uri_string"

        /**
         * Launch entry point; the URI is passed under `KEY_URL` so `setupIntent` can read it back.
         */
        fun start(context: Context, uriString: String) {
            val intent = Intent(context, LMAuthH5Activity::class.java)
            intent.putExtra(KEY_URL, uriString)
            context.startActivity(intent)
        }
    }
}
