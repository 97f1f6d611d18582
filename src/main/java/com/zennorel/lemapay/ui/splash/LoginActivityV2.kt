/*
 * Runs the new login screen: onCreate adds LoginMainFragment, reads any pending third-party
 * request from SharedPreferences into thirdType and thirdPackageName, and asks the presenter for
 * third-party login states, whose result decides whether the third-party fragment is shown. Back
 * with an empty fragment back stack and a parsed request clears the saved URI and returns a
 * user-cancel error to the calling app. Activity results all go to the third-party fragment, and a
 * successful VerifyAnswerActivity result opens LoginSetPswActivity. A language change stores the
 * language and recreates the activity.
 */
package com.zennorel.lemapay.ui.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.setting.VerifyAnswerActivity
import com.zennorel.lemapay.ui.splash.contract.LoginV2Contract
import com.zennorel.lemapay.ui.splash.contract.impl.LoginV2Impl
import com.zennorel.lemapay.ui.splash.fragment.LoginMainFragment
import com.zennorel.lemapay.ui.splash.fragment.LoginThirdFragment
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel
import com.blankj.utilcode.util.SPUtils

/**
 * 此为新版登录
 */
@LayoutRes(layout = R.layout.activity_login_v2)
@Presenter(className = LoginV2Impl::class)
class LoginActivityV2 : BaseMvpActivity<LoginV2Contract.View, LoginV2Contract.Presenter>(), LoginV2Contract.View, LoginMainFragment.Callback {

    companion object {
        const val IS_LOCK = "is_lock"


        /**
         * Callers outside an Activity, such as a service or application context, need
         * FLAG_ACTIVITY_NEW_TASK to start an activity. A null isLock is read back by
         * getBooleanExtra as the default false.
         */
        fun start(context: Context, isLock: Boolean? = false) {
            val intent = Intent(context, LoginActivityV2::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(IS_LOCK, isLock)
            context.startActivity(intent)
        }

    }

    /**
     * The container view and thirdFragment share the id fg_third, so the layout must hold a
     * LoginThirdFragment there before thirdFragment is first read.
     */
    private val mVThird by bind<View>(R.id.fg_third)
    private val thirdFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fg_third) as LoginThirdFragment
    }
    /**
     * Read from the intent in onCreate and passed to LoginMainFragment.newInstance.
     */
    var isLock = false

    /**
     * A thirdType of 0 or an empty thirdPackageName means no pending third-party request, and
     * onBackPressed then behaves normally.
     */
    private var thirdType = 0
    private var thirdPackageName = ""

    /**
     * 取消第三方登录，退回到第三方APP
     */
    private fun cancel2ThirdApp() {
        // Type 5 is stored under the sign key and every other type under the pay key; clearing the
        // key stops a later parseLMUri from finding this request again.
        val key = if (thirdType == 5) "lm_sign_activity_package_uri" else "lm_pay_activity_package_uri"
        SPUtils.getInstance().put(key, "")
        ThirdPluginUtil.create()
                .setPackageName(thirdPackageName)
                .setErrorCode(PayErrCode.errUserCancel)
                .setThirdType(thirdType)
                .setData("")
                .launchBackToThirdApp(this)
    }

    /**
     * The pay key is read first and the sign key only if it is empty; when both are empty the
     * fields keep their earlier values. For example, a stored URI with _lmapi_command_type=5 sets
     * thirdType to 5.
     */
    private fun parseLMUri() {
        var uriString = SPUtils.getInstance().getString("lm_pay_activity_package_uri", "")
        if(uriString.isEmpty()){
            uriString = SPUtils.getInstance().getString("lm_sign_activity_package_uri", "")
            if(uriString.isEmpty()) return
        }

        val uri = Uri.parse(uriString)
        thirdPackageName = uri.getQueryParameter("_mmessage_appPackage") ?: ""
        thirdType = uri.getQueryParameter("_lmapi_command_type")?.toInt() ?: 0
    }

    override fun getThirdLoginStateSuccess(model: ThirdStateModel) {
        // Only open options other than apple count: if apple is the only open option, the count is
        // 0 and the third-party area is hidden.
        if (model.list.count { item -> item.isOpen && item.auth_type != "apple" } != 0) {
            mVThird.show()
            thirdFragment.bindThirdStates(model)
        } else {
            mVThird.setGone()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the third-party fragment, not only VerifyAnswerActivity's.
        thirdFragment.onActivityResult(requestCode, resultCode, data)
        // The account_info extra is force-unwrapped, so a successful result with the matching
        // request code must carry it.
        if (Activity.RESULT_OK == resultCode && requestCode == VerifyAnswerActivity.REQUEST_CODE && data != null) {
            LoginSetPswActivity.start(this, data.getParcelableExtra<AccountExistsModel>("account_info")!!)
        }
    }

    override fun onBackPressed() {
        // Fragments on the back stack are popped first; the return to the third-party app happens
        // only from the root screen.
        if (supportFragmentManager.backStackEntryCount == 0 && thirdPackageName.isNotEmpty() && thirdType != 0) {
            cancel2ThirdApp()
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        isLock = intent.getBooleanExtra(IS_LOCK, false)
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        supportFragmentManager.beginTransaction()
                .add(R.id.flContent, LoginMainFragment.newInstance(isLock))
                .commitAllowingStateLoss()
        parseLMUri()
        // The presenter reports the states through getThirdLoginStateSuccess.
        mPresenter.getThirdLoginState()
    }

    /**
     * The language is stored application-wide and applied to this context before recreate()
     * rebuilds the screen, with a fade animation in place of the default transition.
     */
    override fun onLangChange(lang: String) {
        AwesomeQlyApplication.getInstance().setLanguage(lang)
        AppLanguageUtils.changeAppLanguage(this, lang)
        window.setWindowAnimations(R.style.WindowAnimationFadeInOut)
        recreate()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance gets the new third-party request through the preferences, so they are
        // parsed again here.
        parseLMUri()
    }


}
