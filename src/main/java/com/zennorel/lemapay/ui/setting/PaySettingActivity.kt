/*
 * Builds the payment settings screen, which has entry rows for pay password, bank cards, payment
 * order and pay signing, plus two toggles: fingerprint payment and small-amount payment. The
 * activity asks the presenter for state and gets answers back through the contract's View
 * callbacks. The field check_type records which toggle started a password check, so that
 * checkPayPswSuccess can send the verified password to the right action. Toggle clicks are
 * throttled. Switch states are read back from the current account in UserManager.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.setting.contract.PaySettingContract
import com.zennorel.lemapay.ui.setting.contract.impl.PaySettingImpl
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import com.kyleduo.switchbutton.SwitchButton

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_pay_setting)
@Presenter(className = PaySettingImpl::class)
class PaySettingActivity : BasePayActivity<Any, PaySettingContract.View, PaySettingContract.Presenter>(), PaySettingContract.View {
    //区分指纹开关还是小额支付开关
    private var check_type = 0
    companion object {
        const val CHECK_TYPE_FINGERPRINT = 0        //指纹
        const val CHECK_TYPE_MINI_PAY = 1   //小额支付

        /**
         * Opens the screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, PaySettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The views are looked up lazily, so they resolve on first use inside initView, which runs
     * after the layout given by the annotation is in place.
     */
    private val s_fingerprint by lazy { findViewById<View>(R.id.s_fingerprint) }
    private val tvFingerprintAgreement by lazy { findViewById<TextView>(R.id.tv_fingerprint_agreement) }
    private val switcher by lazy { findViewById<SwitchButton>(R.id.switch1) }
    private val sb_mini_pay by lazy { findViewById<SwitchButton>(R.id.sb_mini_pay) }

    private val flSwitch by lazy { findViewById<FrameLayout>(R.id.fl_switch) }
    private val flMiniPay by lazy { findViewById<FrameLayout>(R.id.fl_mini_pay) }
    private val oivPayPassword by lazy { findViewById<OrderItemView>(R.id.oiv_pay_password) }
    private val oivBankCard by lazy { findViewById<OrderItemView>(R.id.oiv_bank_card) }
    private val oivPaymentSequence by lazy { findViewById<OrderItemView>(R.id.oiv_payment_sequence) }
    private val oivPaySign by lazy { findViewById<OrderItemView>(R.id.oiv_pay_sign) }

    /**
     * Starts an asynchronous query and shows a spinner on the row; the answer comes back in
     * onHasPayPassword, which clears the spinner and stores the flag in the row's tag.
     */
    private fun hasPayPassword(){
        mPresenter.hasPayPassword()
        oivPayPassword.showProgress()
    }

    private fun initView() {
        // The tag stays null until onHasPayPassword has run, so clicks made before the answer
        // arrives do nothing.
        oivPayPassword.setOnClickListener {
            val hasPwd = oivPayPassword.tag
            if(hasPwd !=null && hasPwd is Boolean){
                //修改密码视图
                if(hasPwd){
                    ChangePayPasswordActivity.start(this@PaySettingActivity)
                }
                //设置密码视图
                else{
                    SettingPayPasswordActivity.start(this@PaySettingActivity)
                }
            }
        }

        //跳转到银行卡绑定
        oivBankCard.setOnClickListener({
            BankCardActivity.start(this@PaySettingActivity)
        })

        //支付方式排序
        oivPaymentSequence.setOnClickListener {
            PaymentSequenceActivity.start(this@PaySettingActivity)
        }
        oivPaySign.setOnClickListener {
            PaySignListActivity.start(this@PaySettingActivity)
        }

        // 指纹支付说明
        tvFingerprintAgreement.setClickableText(
                getStringResource(R.string.setting_fingerprint_remark,this),
                getStringResource(R.string.setting_fingerprint_rule,this)) {
            // Opens the fingerprint rules page in the in-app web view, with the rule string as its
            // title.
            WebViewActivity.start(this@PaySettingActivity, LemaPayApplication.getInstance().getAgreementUrl(5), getStringResource(R.string.setting_fingerprint_rule,this))
        }

        //指纹支付开关
        if (mManager.isHardwareDetected()) {
            // This toggle and its section are wired only when fingerprint hardware is detected;
            // otherwise s_fingerprint is never shown. throttleFirst drops any extra taps within
            // one second of an accepted tap.
            RxView.clicks(flSwitch)
                    .throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose(
                    onNext = {
                        if (!switcher.isChecked) {
                            // Turning the switch on may end in a password check, and
                            // checkPayPswSuccess uses this value to open fingerprint payment.
                            check_type = CHECK_TYPE_FINGERPRINT
                            openFingerprint()
                        } else {
                            // The !! throws if no account is logged in when the user turns the
                            // switch off.
                            val userId = UserManager.instance.currentAccount!!.userId
                            closeFlinger(userId)
                            // Closing is applied to the switch at once, without waiting for any
                            // result.
                            switcher.isChecked = false
                        }
                    },
                    onError = {
                        it.printStackTrace()
                    }
            )
            // Sets the starting position from the stored biometric setting; with no account the
            // switch keeps its layout default.
            val account = UserManager.instance.currentAccount
            if (account != null) {
                val userId = account.userId
                switcher.isChecked = isBiometricSettingEnable(userId)
            }
            s_fingerprint.show()
        }

        oivPayPassword.showProgress()
        hasPayPassword()
        // Reads the small-amount switch from the cached account before its click handler is
        // attached.
        checkMiniPayState()
        //小额支付开关
        RxView.clicks(flMiniPay).throttleFirst(1, TimeUnit.SECONDS).subscribeWithDispose(
                onNext = {
                    if (sb_mini_pay.isChecked) {
                        // The switch is on, so turning it off needs confirmation; closeMiniPay(1)
                        // runs only when the user confirms.
                        alertDialog {
                            setTitle(R.string.setting_close_mini_pay_title)
                            negativeButton(R.string.cancel)
                            positiveButton(R.string.confirm) {
                                mPresenter.closeMiniPay(1)
                            }
                            show()
                        }
                    } else {
                        // Turning it on first asks the presenter to check the pay password; a
                        // verified password arrives in checkPayPswSuccess under this type.
                        check_type = CHECK_TYPE_MINI_PAY
                        mPresenter.checkPayPassword()
                    }
                },
                onError = {
                    it.printStackTrace()
                }
        )
    }

    /**
     * The switch is checked only when an account exists and its close_mini_pay equals 0. For
     * example, close_mini_pay of 1 gives unchecked, and a null account also gives unchecked.
     */
    fun checkMiniPayState() {
        val account = UserManager.instance.currentAccount
        sb_mini_pay.isChecked = account != null && account.close_mini_pay == 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        // Registers before initView so that events sent while this screen is alive reach
        // onRefreshDataEvent; onDestroy unregisters.
        EventBusCompat.registerSubscriber(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * When the check fails, it falls back to a pay-password dialog tagged "psw".
     */
    override fun onFailed() {
        getPasswordDialog(getStringResource(R.string.setting_authenticate,this), getStringResource(R.string.setting_input_pay_psw_authenticate,this)).show(supportFragmentManager, "psw")
    }

    /**
     * After a successful check, it asks the presenter to turn small-amount payment back on with
     * closeMiniPay(0), this time without a password.
     */
    override fun onSucceeded() {
        mPresenter.closeMiniPay(0)
    }

    /**
     * A true flag leaves a single-space subtitle, which makes the subtitle look empty. A false
     * flag shows the "no password" remark and hides the row's tv_info view. Both cases store the
     * flag in the tag so the row's click handler can choose between change and set.
     */
    override fun onHasPayPassword(flag: Boolean) {
        var payPasswordRemark = " "
        oivPayPassword.tag = flag
        oivPayPassword.hideProgress()
        if (!flag) {
            payPasswordRemark = getStringResource(R.string.pay_password_null,this)
            oivPayPassword.findViewById<View>(R.id.tv_info).setGone()
        }
        oivPayPassword.setSubInfo(payPasswordRemark)
    }

    /**
     * Sends the verified password according to the toggle that asked for it. Fingerprint opens for
     * the current user, and the !! throws with no account. Small-amount pay passes the password to
     * closeMiniPay(0, pwd).
     */
    override fun checkPayPswSuccess(pwd: String) {
        when (check_type) {
            CHECK_TYPE_FINGERPRINT -> {
                val userId = UserManager.instance.currentAccount!!.userId
                openFlinger(userId)
                switcher.isChecked = true
            }
            CHECK_TYPE_MINI_PAY -> mPresenter.closeMiniPay(0, pwd)
        }
    }


    /**
     * Re-reads the switch from the cached account, so it changes only if that account's
     * close_mini_pay has been updated.
     */
    override fun closeMiniPaySuccess(state: Int) {
        checkMiniPayState()
    }

    /**
     * Shown when no pay password exists; the positive button leads to setting one.
     */
    override fun noHasPayPsw() {
        alertDialog {
            setTitle(R.string.setting_pay_psw)
            neutralButton(R.string.string_no)
            positiveButton(R.string.go_to_setting) {
                SettingPayPasswordActivity.start(this@PaySettingActivity)
            }
            show()
        }
    }

    /**
     * 当验证密码时会收到验证的结果(此处只处理修改支付密码时发消息过来的)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDataEvent(event: LemaFlagEvent) {
        // Only this flag value is handled. It queries the password state again so the row's tag
        // and subtitle catch up after the password was changed elsewhere.
        if (event.flag == 3) {

            hasPayPassword()
        }
    }

    /**
     * This screen only verifies and makes no payment, so the payment hooks of the base class
     * return a check hint, no button and no observable.
     */
    override fun getPaySuccessHint(): String {
        return getString(R.string.common_check_success)
    }

    override fun getPayBtn(): PayAnimButton? {
        return null
    }

    override fun onPaySuccess(result: ResultBean<Any>) {
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<Any>>? {
        return null
    }

    /**
     * Requires enrolled fingerprints. If checkFingerprint passes, it authenticates by fingerprint;
     * otherwise it asks for the pay password. With nothing enrolled, it offers to open the system
     * settings.
     */
    override fun openFingerprint() {
        if (mManager.hasEnrolledFingerprints()) {
            if (checkFingerprint()) {
                flingerAuthenticate()
            } else {
                getPasswordDialog(getStringResource(R.string.setting_authenticate,this), getStringResource(R.string.setting_input_pay_psw_authenticate,this)).show(supportFragmentManager, "psw")

            }
        } else {
            alertDialog {
                setTitle(R.string.setting_phone_fingerprint)
                neutralButton(R.string.string_no)
                positiveButton(R.string.go_to_setting) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
                show()
            }
        }
    }
}
