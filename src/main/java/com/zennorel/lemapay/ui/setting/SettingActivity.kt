/*
 * Builds the settings screen: it wires each row to its target screen, labels the current language
 * and app version, keeps a voice-download switch per user in SharedPreferences, and shows the
 * security-question status. onCreate runs initView, then initData, then registers for EventBus
 * events. initData asks the presenter for a version check and the question status. The presenter
 * answers through checkVersion and the getQuestionsStatus callbacks, which update the views and
 * sqStatus; sqStatus is later handed to SecurityQuestionActivity. An account switch reruns
 * initData, a SettingProblemEvent refetches only the question status, and a language change
 * recreates the whole activity.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.RedDotTextView
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.BlacklistActivity
import com.zennorel.lemapay.ui.chat.ChatSettingActivity
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.event.LanguageChangeEvent
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.HandOverAuthActivity
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.setting.contract.SettingContract
import com.zennorel.lemapay.ui.setting.contract.impl.SettingPresenterImpl
import com.zennorel.lemapay.ui.setting.event.SettingProblemEvent
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.kyleduo.switchbutton.SwitchButton
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_setting)
@Presenter(className = SettingPresenterImpl::class)
class SettingActivity : BasePayActivity<Any, SettingContract.View, SettingContract.Presenter>(), SettingContract.View {

    val tvLogout: View by lazy { findViewById<View>(R.id.tv_logout) }

    val mRltVoice: View by lazy { findViewById<View>(R.id.rlt_voice) }
    val mVoiceSwitcher: SwitchButton by lazy { findViewById<SwitchButton>(R.id.voice_switch) }

    private val oivLanguage: OrderItemView by lazy { findViewById<OrderItemView>(R.id.oiv_language) }
    private val oivLoginSetting: OrderItemView by lazy { findViewById<OrderItemView>(R.id.oiv_login_setting) }
    private val oivPaySetting: OrderItemView by lazy { findViewById<OrderItemView>(R.id.oiv_pay_setting) }
    private val oivMsg: OrderItemView by lazy { findViewById<OrderItemView>(R.id.tv_msg) }
    // 黑名单管理
    private val oivBlackManager: OrderItemView by lazy { findViewById<OrderItemView>(R.id.tv_black_manager) }
    private val mReVersions: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.re_versions) }
    private val mTvVersions: TextView by lazy { findViewById<TextView>(R.id.tv_versions) }
    private val mRedDot: RedDotTextView by lazy { findViewById<RedDotTextView>(R.id.rt_red) }
    // 交接权限
    private val oivAuthSetting: FrameLayout by lazy { findViewById<FrameLayout>(R.id.ll_auth_setting) }
    // 密保问题
    private val oivSecurityQuestion: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_security_question) }
    private val mTvSpStatus: TextView by lazy { findViewById<TextView>(R.id.tv_sp_status) }

    /**
     * Set only by the question-status callbacks and passed on when the security-question row is
     * tapped; a status the callbacks do not handle leaves it at its previous value.
     */
    private var sqStatus: String = ""

    private fun initView() {
        // 语言切换
        oivLanguage.setOnClickListener {
            MultiLanguageActivityV2.start(this)
        }
        // Maps the app language code to a label: "km" gives Khmer, "zh-cn" gives Chinese, and
        // every other code falls through to English.
        oivLanguage.setInfoText(
            getStringResource(
                when (AwesomeQlyApplication.getInstance().getLanguage()) {
                    "km" -> R.string.setting_khmer
                    "zh-cn" -> R.string.setting_china
                    else -> R.string.setting_english
                }, this
            ), R.color.color666
        )
        // 退出登录
        tvLogout.setOnClickListener {
            alertDialog {
                setTitle(R.string.logout_hint)
                positiveButton(R.string.common_confirm) {
                    // Only the confirm button starts logout; cleanup and navigation happen later
                    // in onLogout, the view callback.
                    mPresenter.logout()
                }
                negativeButton(R.string.common_cancel) {
                    dismiss()
                }
                show()
            }
        }
        // A long press opens the debug screen instead. Returning true consumes the press, so the
        // logout dialog does not also open.
        tvLogout.setOnLongClickListener {
            DebugActivity.launch(this@SettingActivity)
            true
        }

        // 登录设置
        oivLoginSetting.setSubInfo(
            getStringResource(R.string.phone_num_login_pass, this),
            R.color.color666,
            15f
        )
        oivLoginSetting.setOnClickListener {
            LoginSettingActivity.start(this@SettingActivity)
        }
        oivPaySetting.setOnClickListener {
            PaySettingActivity.start(this)
        }
        //消息设置
        oivMsg.setSubInfo(
            getStringResource(R.string.chat_system_notify, this),
            R.color.color666,
            15f
        )
        oivMsg.setOnClickListener {
            ChatSettingActivity.start(this)
        }

        // 黑名单管理
        oivBlackManager.setOnClickListener {
            BlacklistActivity.start(this)
        }

        //版本
        val versions = AppUtils.getAppVersionName()
        mTvVersions.text = versions.toString()
        mReVersions.setOnClickListener {
            VersionsActivity.start(this@SettingActivity)
        }
        //下载语音
        mRltVoice.setOnClickListener {
            // The key carries the user id, so each account keeps its own flag; for example, user
            // id 42 gives "sp_download_voice42", with false when unset.
            val spKey = "sp_download_voice${UserManager.instance.userId}"
            // The toggle flips the stored value rather than the switch's displayed state, then
            // writes the new value to both the switch and storage.
            val lastState = SPUtils.getInstance().getBoolean(spKey, false)
            mVoiceSwitcher.isChecked = !lastState
            SPUtils.getInstance().put(spKey, !lastState)
        }
        // The stored flag is read into the switch only here in initView; onSwitchRefresh reruns
        // initData, which does not touch this switch.
        mVoiceSwitcher.isChecked = SPUtils.getInstance()
            .getBoolean("sp_download_voice${UserManager.instance.userId}", false)
        // 交班权限
        oivAuthSetting.setOnClickListener {
            HandOverAuthActivity.start(this)
        }
        // 密保问题
        oivSecurityQuestion.setOnClickListener {
            SecurityQuestionActivity.start(this, sqStatus)
        }
    }

    override fun getQuestionsStatusFail() {
        // On failure the row shows the not-set text, and the not-set status is what
        // SecurityQuestionActivity receives.
        mTvSpStatus.text = getStringResource(R.string.setting_not_set_status_tips, this)
        sqStatus = "status_setting_not"
    }

    override fun getQuestionsStatusSuccess(sqb: SafeQuestionsBean) {
        // Only "1" (already set) and "2" (under review) change the label and sqStatus; any other
        // status leaves both as they were.
        when (sqb.status) {
            "1" -> {
                mTvSpStatus.text = getStringResource(R.string.setting_already_set, this)
                sqStatus = "status_setting_already"
            }
            "2" -> {
                mTvSpStatus.text = getStringResource(R.string.reviewing, this)
                sqStatus = "status_setting_review"
            }
        }
    }

    /**
     * The first callback shows the dot and adds one to its count; a rerun of initData after an
     * account switch leaves the count as it is.
     */
    override fun checkVersion(version: CheckVersion) {
        if (mRedDot.visibility != View.VISIBLE) {
            mRedDot.show()
            mRedDot.increment()
        }
    }

    fun initData() {
        // The handover-permission row shows only for managers; because this runs again on each
        // account switch, it follows the current account.
        oivAuthSetting.setVisible(AccountUtils.isManager())
        mPresenter.checkVersion()
        mPresenter.getQuestionsStatus()
    }

    override fun onLogout() {
        // Clears every activity on the stack, opens the login screen, and then clears the stored
        // login data.
        ActivityStack.newInstance().finishAllActivity()
        startActivity(Intent(this, LoginActivityV2::class.java))
        UserManager.instance.clearLoginData()
    }

    companion object {
        private var language = "zh-cn"

        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getAnnotationClassName(): Class<*> {
        return SettingActivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        // Registration here pairs with the unregister in onDestroy, so both EventBus subscribers
        // below receive events only while the activity exists.
        EventBusCompat.registerSubscriber(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChange(event: LanguageChangeEvent) {
        // Recreating runs onCreate again, so initView relabels the language row and every string
        // resolves in the new language.
        recreate()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart and shows the account-switch view; tapping it opens the account
        // list with an empty result callback.
        ChangeAccountView.show(this@SettingActivity) {
            AccountListFragment.show(
                supportFragmentManager,
                title = getStringResource(R.string.choose_account_dialog_title_home)
            ) { }
        }
    }

    override fun onSwitchRefresh() {
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingProblem(event: SettingProblemEvent) {
        // Refetches only the question status after a SettingProblemEvent; the version check and
        // the manager row are not rerun.
        mPresenter.getQuestionsStatus()
    }

    override fun getPayBtn(): PayAnimButton? {
        // The base activity's payment hooks are stubbed here: no button, no payment request, and
        // an empty success handler. Only the success hint returns a real string.
        return null
    }

    override fun onPaySuccess(result: ResultBean<Any>) {
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<Any>>? {
        return null
    }

    override fun getPaySuccessHint(): String {
        return getStringResource(R.string.common_check_success, this)
    }
}
