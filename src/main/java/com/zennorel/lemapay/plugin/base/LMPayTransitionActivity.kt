/*
 * Acts as a brief hand-off screen for requests from another app: it reads a pay URI from its
 * launch intent, takes the caller package, command type and sign data from the URI's query
 * parameters, and asks the presenter for the matching order or sign lookup. Presenter callbacks
 * then do one of two things. They pass those three values and the returned model to
 * LMThirdPayActivity or LMThirdPaySignActivity and finish with no animation, or they report an
 * error or a cancel back to the caller through ThirdPluginUtil. The forwarding, error, cancel and
 * back paths each blank one of two SPUtils keys: the sign key for command type 5 or the sign
 * screen, and the pay key otherwise.
 */
package com.zennorel.lemapay.plugin.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.openUrl
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.pay.contract.LMPayHelperContract
import com.zennorel.lemapay.ui.pay.contract.impl.LMPayHelperImpl
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog
import com.zennorel.lemapay.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

/**
 * @description 过渡页
 */
class LMPayTransitionActivity : BaseMvpActivity<LMPayHelperContract.View, LMPayHelperContract.Presenter>(),
    LMPayHelperContract.View {

    /**
     * The presenter is created when the field is set up, and its results come back through the
     * show* overrides below.
     */
    override var mPresenter: LMPayHelperContract.Presenter = LMPayHelperImpl()

    override fun getLayoutResource(): Int {
        return R.layout.activity_lm_pay_transition
    }

    /**
     * These are filled from the pay URI in onCreate. The values here are forwarded both to the
     * next screen and to ThirdPluginUtil when reporting back.
     */
    private var thirdPackageName: String = ""
    private var commandType: Int = 0
    private var signData: String = ""

    /**
     * Clears the pay key, then forwards the frozen order. Because only this model is set,
     * LMThirdPayActivity shows it. IntentBuilder.start throws IllegalStateException if
     * thirdPackageName or signData is empty.
     */
    override fun showFrozenOrder(order: OrderFrozenModel) {
        SPUtils.getInstance().put("lm_pay_activity_package_uri", "")
        LMThirdPayActivity.Companion.IntentBuilder(this).run {
            setThirdPackageName(thirdPackageName)
            setCommandType(commandType)
            setSignData(signData)
            setFrozenOrder(order)
            start()
        }

        // Turning off the transition makes the hand-off look like one screen, and finishing keeps
        // this screen out of the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Does the same hand-off as for a frozen order, but carries the Lebei model.
     */
    override fun showLebeiOrder(order: OrderLebeiModel) {
        SPUtils.getInstance().put("lm_pay_activity_package_uri", "")
        LMThirdPayActivity.Companion.IntentBuilder(this).run {
            setThirdPackageName(thirdPackageName)
            setCommandType(commandType)
            setSignData(signData)
            setLebeiOrder(order)
            start()
        }

        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Does the same hand-off as for a frozen order, but carries the query model.
     */
    override fun showOrderQuery(queryModel: OrderQueryModel) {
        SPUtils.getInstance().put("lm_pay_activity_package_uri", "")
        LMThirdPayActivity.Companion.IntentBuilder(this).run {
            setThirdPackageName(thirdPackageName)
            setCommandType(commandType)
            setSignData(signData)
            setQueryOrder(queryModel)
            start()
        }

        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Shows the update prompt, passing the force-update flag and the tip from the version
     * response.
     */
    override fun showVersionCheck(version: CheckVersion) {
        UpdatePromptDialog(this, version.isForceUpdate(), version.tip, true) { isUpdate ->
            if (isUpdate) {
                // A single-APK build opens this app's store listing. Any other build opens the
                // download URL from the version response.
                if(AwesomeUtils.isSingleApk()) {
                    Utils.openGooglePlay(this@LMPayTransitionActivity, "com.zennorel.lemapay")
                } else {
                    version.app_url.openUrl(this@LMPayTransitionActivity)
                }
            } else {
                // Declining the update is reported to the caller as a user cancel.
                cancel2ThirdApp()
            }
        }.show()
    }

    /**
     * A sign result goes to the sign screen, so the sign key is cleared instead of the pay key.
     */
    override fun showPaySign(order: PaySignModel) {
        SPUtils.getInstance().put("lm_sign_activity_package_uri", "")
        LMThirdPaySignActivity.Companion.IntentBuilder(this).run {
            setPackageName(thirdPackageName)
            setCommandType(commandType)
            setSignData(signData)
            setSignModel(order)
            start()
        }

        overridePendingTransition(0, 0)
        finish()
    }

    override fun showError(code: Int, msg: String?) {
        // Picks the key to clear from the command type. For example, commandType 5 clears
        // lm_sign_activity_package_uri, and 2, 3 or 4 clear lm_pay_activity_package_uri.
        if (commandType == 5) SPUtils.getInstance().put("lm_sign_activity_package_uri", "") else SPUtils.getInstance()
            .put("lm_pay_activity_package_uri", "")
        // Returns the presenter's error code to the caller. A null message is sent as an empty
        // string, and no data is sent.
        ThirdPluginUtil.create().setPackageName(thirdPackageName)
            .setErrorCode(code)
            .setThirdType(commandType)
            .setErrStr(msg ?: "")
            .setData("")
            .launchBackToThirdApp(this)
    }

    override fun onBackPressed() {
        // The base back handling runs first, and the key matching the command type is cleared
        // afterwards.
        super.onBackPressed()
        if (commandType == 5) SPUtils.getInstance().put("lm_sign_activity_package_uri", "") else SPUtils.getInstance()
            .put("lm_pay_activity_package_uri", "")
    }

    /**
     * Shows a modal prompt. The positive button logs out so the user can sign in again, and the
     * negative button reports a cancel to the caller. Any dismissal finishes this screen.
     */
    override fun showMessage(tip: String) {
        alertDialog {
            setMessage(tip)
            setDimAmount(0f)
            positiveButton(
                R.string.unlock_renew_login, f = {
                    UserManager.instance.logout(this@LMPayTransitionActivity)
                })
            negativeButton(f = {
                cancel2ThirdApp()
            })
            onDismiss {
                finish()
            }
            // Because the dialog is not cancelable, only its buttons can close it.
            setCancelable(false)
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.color_1d3857)
        // If the application is not ready, the screen closes at once without reporting anything to
        // the caller.
        if (!LemaPayApplication.getInstance().isReady()) {
            finish()
            return
        }


        val payUri = intent.getStringExtra("pay_uri")
        LogUtils.file("devuser", "payUri=$payUri")
        // A missing or empty pay URI leaves nothing to parse, so the screen finishes.
        if (payUri == null || payUri.isEmpty()) {
            finish()
            return
        }
        // This local value shadows the activity's intent. It is the parsed URI, and every later
        // parameter is read from it.
        val intent = Uri.parse(payUri)
        thirdPackageName = intent.getQueryParameter("_mmessage_appPackage") ?: ""
        // A missing parameter gives 0, which reaches the else branch below and finishes. For
        // example, _lmapi_command_type=3 gives 3, which runs queryHelperOrder.
        commandType = intent.getQueryParameter("_lmapi_command_type")?.toInt() ?: 0
        signData = intent.getQueryParameter("_lmapi_sign_content_json_data") ?: ""

        LogUtils.file("devuser",
            "请求接口前的 thirdPackageName=$thirdPackageName,thirdType=$commandType,signData=$signData," + "tempid=${UserManager.instance.tcpUid}")

        // Command 2 creates an order, 3 queries one, 4 cancels one and 5 looks up a pay sign. Any
        // other value closes the screen.
        when (commandType) {
            2 -> {
                // The order is created for the current tcpUid.
                mPresenter.createHelperOrder(signData, UserManager.instance.tcpUid)
            }

            3 -> {
                mPresenter.queryHelperOrder(signData)
            }

            4 -> {
                mPresenter.cancelHelperOrder(signData)
            }

            5 -> {
                mPresenter.queryPaySign(signData)
            }
            else -> {
                finish()
            }
        }

    }

    /**
     * Reports errUserCancel with no message and no data, after clearing the key that matches the
     * command type.
     */
    private fun cancel2ThirdApp() {
        if (commandType == 5) SPUtils.getInstance().put("lm_sign_activity_package_uri", "") else SPUtils.getInstance()
            .put("lm_pay_activity_package_uri", "")
        ThirdPluginUtil.create().setPackageName(thirdPackageName)
            .setErrorCode(PayErrCode.errUserCancel)
            .setThirdType(commandType)
            .setData("")
            .launchBackToThirdApp(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones LMThirdPayActivity.setupIntent reads.
        outState.putString("_mmessage_appPackage", thirdPackageName)
        outState.putInt("_lmapi_command_type", commandType)
        outState.putString("_lmapi_sign_content_json_data", signData)
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The URI is passed
         * raw and parsed later in onCreate.
         */
        fun start(context: Context, payUri: String) {
            val intent = Intent(context, LMPayTransitionActivity::class.java).apply {
                putExtra("pay_uri", payUri)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
