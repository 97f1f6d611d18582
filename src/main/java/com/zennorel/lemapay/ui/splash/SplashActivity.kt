/*
 * Runs the app's startup screen. If SaveUtil reports an unsafe environment it finishes at once.
 * Otherwise it closes itself when MainActivity is already stacked, or plays a language-specific
 * logo animation, requests runtime permissions by API level, registers the device id on the HTTP
 * client and asks the presenter for a version check. Presenter callbacks drive what follows: an
 * update prompt, or auto-login ending in password change, main, guide or login screens, each
 * closing this activity with a fade-out. A stored third-party pay or sign URI lets Back return a
 * user-cancel result to the calling app.
 */
package com.zennorel.lemapay.ui.splash

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.openUrl
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.core.util.DeviceUniqueUtil
import com.zennorel.core.util.PermissionPageUtils
import com.zennorel.core.util.SaveUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.splash.contract.SplashContract
import com.zennorel.lemapay.ui.splash.contract.impl.SplashPresenterImpl
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog
import com.zennorel.lemapay.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_first.*

@LayoutRes(layout = R.layout.activity_first)
@Presenter(className = SplashPresenterImpl::class)
class SplashActivity : BaseMvpActivity<SplashContract.View, SplashContract.Presenter>(), SplashContract.View {


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there; an Activity context launches into its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var updateDialog: Dialog? = null

    // Set only by the denied-permission dialog's settings button and cleared in onResume, so
    // initView reruns once per trip to the settings page.
    private var waitingForSettings = false

    override fun onResume() {
        super.onResume()
        // Coming back from the settings page, run the permission step again.
        if (waitingForSettings) {
            waitingForSettings = false
            initView()
        }
    }

    override fun needSwipeBack(): Boolean {
        return false
    }

    // Filled by initData from the stored URI; Back returns to the caller only when both this and
    // thirdPackageName are set.
    private var thirdType: Int = 0
    private var thirdPackageName: String = ""

    override fun onBackPressed() {
        // The presenter is detached in both branches, before either leaving for the caller or the
        // default back handling.
        mPresenter?.detachView()
        if (thirdPackageName.isNotEmpty() && thirdType != 0) {
            cancel2ThirdApp()
        } else {
            super.onBackPressed()
        }
    }

    private fun cancel2ThirdApp() {
        // Type 5 clears the sign key and every other type clears the pay key, so the request being
        // cancelled is no longer pending on the next start.
        if (thirdType == 5) {
            SPUtils.getInstance().put("lm_sign_activity_package_uri", "")
        } else {
            SPUtils.getInstance().put("lm_pay_activity_package_uri", "")
        }
        ThirdPluginUtil.create().setPackageName(thirdPackageName)
            .setErrorCode(PayErrCode.errUserCancel)
            .setThirdType(thirdType)
            .setData("")
            .launchBackToThirdApp(this@SplashActivity)
    }

    // The pay key is read first and the sign key only when it is empty; with both empty the fields
    // keep their defaults, "" and 0. For example, a URI with _mmessage_appPackage=x and
    // _lmapi_command_type=5 yields package x and type 5.
    private fun initData() {
        var payUri = SPUtils.getInstance().getString("lm_pay_activity_package_uri", "")
        if (payUri.isEmpty()) {
            payUri = SPUtils.getInstance().getString("lm_sign_activity_package_uri", "")
            if (payUri.isEmpty()) {
                return
            }
        }
        val uri = Uri.parse(payUri)
        thirdPackageName = uri.getQueryParameter("_mmessage_appPackage") ?: ""
        thirdType =
            uri.getQueryParameter("_lmapi_command_type")?.toInt() ?: 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before any view setup, so an unsafe result shows the toast and finishes without
        // touching permissions or the presenter.
        if (SaveUtil.isUnsafeEnvironment(this)) {
            ToastUtils.showLong("启动失败，检测到当前支付环境不安全！")
            finish()
            return
        }
        // initView can finish the activity early, but its return leaves only initView, so initData
        // still runs.
        initView()
        initData()
    }

    private fun initSplash() {
        mPresenter.checkVersion()
    }

    fun initView() {
        // An already-running MainActivity means the app is open, so the splash closes and skips
        // the animation, permissions and version check.
        ActivityStack.newInstance().getActivity(MainActivity::class.java)?.let {
            finish()
            return
        }
        // zh-cn picks start_cn.json, km picks start_ca.json, and any other language falls back to
        // start_en.json.
        la_logo_info.setAnimation(
            when (LemaPayApplication.getInstance().getLanguage()) {
                "zh-cn" -> {
                    "start_cn.json"
                }
                "km" -> {
                    "start_ca.json"
                }
                else -> {
                    "start_en.json"
                }
            }
        )
        la_logo_info.playAnimation()

        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        Log.d("DeviceId", "android.os.Build.VERSION.SDK_INT = ${android.os.Build.VERSION.SDK_INT}")
        // Below Android 10 both storage and phone-state permissions are requested; from Android 10
        // on only storage is asked for, and a denial there still continues.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (!AndPermission.hasPermissions(this, perms)) {
                AndPermission
                    .with(this)
                    .runtime()
                    .permission(perms)
                    .onGranted { _ ->
                        LogUtils.d("DeviceId", "onGranted======")
                        LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this))
                        initSplash()
                    }
                    .onDenied { permissions ->
                        LogUtils.d("DeviceId", "onDenied======")
                        // A partial grant is enough to go on: if phone state was granted while
                        // storage was refused, the device id is set and the version check
                        // proceeds.
                        if (AndPermission.hasPermissions(
                                this@SplashActivity,
                                Manifest.permission.READ_PHONE_STATE
                            )
                        ) {
                            LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this))
                            initSplash()
                        } else {
                            // Only a refused phone-state permission stops startup, leaving the
                            // user to quit or open settings.
                            showDeniedDialog(getStringResource(R.string.need_permission, this), permissions)
                        }
                    }
                    .start()
            } else {
                LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this))
                initSplash()
            }
        } else {
            val sdcardWritePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (!AndPermission.hasPermissions(this, arrayOf(sdcardWritePermission))) {
                AndPermission
                    .with(this)
                    .runtime()
                    .permission(arrayOf(sdcardWritePermission))
                    .onGranted { _ ->
                        LogUtils.d("DeviceId", "onGranted29======")
                        LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this@SplashActivity))
                        initSplash()
                    }
                    .onDenied { permissions ->
                        LogUtils.d("DeviceId", "onDenied29======")
                        LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this@SplashActivity))
                        initSplash()
                    }
                    .start()
            } else {
                LemaPayRetrofitClient.setDeivceId(DeviceUniqueUtil.getDeviceId(this))
                initSplash()
            }
        }
    }

    override fun onTokenLoginSuccess(account: Account) {
        // Navigation waits 500 ms. First-time logins go to the password change screen with the
        // account's name, token and id; all others go to the main screen.
        delayFunc(500) {
            if (account.isFirstLogin) {
                FirstChangePasswordActivity.start(
                    this,
                    account.userName,
                    account.token,
                    account.userId
                )
            } else {
                MainActivity.launch(this)
            }
            finish()
            // No enter animation and a fade-out exit, matching the other navigation callbacks.
            overridePendingTransition(0, R.anim.window_fade_out)
        }
    }

    override fun onCheckVersionSuccess(model: CheckVersion) {
        // Nothing is shown unless an update is reported; the force flag goes to the dialog
        // together with the tip text.
        if (model.isUpdate()) {
            updateDialog(model.isForceUpdate(), model)
        }
    }

    override fun autoLoginFail() {
        alertDialog {

            setTitle(R.string.dialog_connect_fail_title)
            setMessage(R.string.dialog_connect_fail_content)
            // Retry restarts from the version check, not just the login. The dialog cannot be
            // cancelled, so retry is the only way out.
            positiveButton(R.string.dialog_connect_fail_confirm) {
                initSplash()
            }
            setCancelable(false)
            show()
        }
    }

    private fun showDeniedDialog(message: String, permissions: MutableList<String>) {
        alertDialog {

            setTitle(R.string.common_warm_prompt)
            setMessage(message)
            negativeButton { finish() }
            positiveButton(R.string.go_to_setting) {
                // Flagged before leaving so that onResume reruns the permission step once the user
                // comes back.
                waitingForSettings = true
                PermissionPageUtils(this@SplashActivity).openSettingPage()
            }


            setCancelable(false)
            show()
        }
    }

    override fun onNoUpdate() {
        //无更新，直接登录
        mPresenter.autoLogin()
    }


    private fun updateDialog(isForce: Boolean, version: CheckVersion) {
        // Choosing update opens Google Play when AwesomeUtils.isSingleApk is true, otherwise
        // app_url, and leaves the dialog open. Declining dismisses it and continues with
        // auto-login. The field is assigned before show, so the non-null assertions hold once the
        // callback fires.
        updateDialog = UpdatePromptDialog(this, isForce, version.tip) { isUpdate ->
            if (isUpdate) {
                if (AwesomeUtils.isSingleApk()) {
                    Utils.openGooglePlay(this, "com.zennorel.lemapay")
                } else {
                    version.app_url.openUrl(this)
                }
            } else {
                updateDialog!!.dismiss()
                mPresenter.autoLogin()
            }
        }
        updateDialog!!.show()
    }

    // Finishes after starting the guide so Back cannot return to the splash, then applies the same
    // fade-out.
    override fun gotoGuide() {
        GuideActivity.start(this)
        finish()

        overridePendingTransition(0, R.anim.window_fade_out)
    }

    // Same hand-off as gotoGuide, but to the login screen.
    override fun gotoLogin() {
        LoginActivityV2.start(this)
        finish()
        overridePendingTransition(0, R.anim.window_fade_out)
    }
}
