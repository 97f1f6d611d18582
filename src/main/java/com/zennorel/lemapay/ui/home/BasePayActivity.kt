/*
 * Base activity for payment screens that connects a presenter to a shared PasswordDialog for
 * verifying, setting and resetting the pay password, and for turning on biometric payment. The
 * presenter first supplies a NeedPswModel through setPasswordModel. After that, a successful
 * biometric prompt (onSucceeded) or a successful return from ForgetPayPasswordActivity builds an
 * MD5 token for the presenter to check, while typed passwords go to checkPayPwd. The fields
 * mNeedPswModel, mPayPassword, mPaySuccessModel and is_reset_psw carry state between presenter
 * callbacks and dialog callbacks. Setting or resetting a password takes two matching entries, and
 * the first entry is kept in mPayPassword.
 */
package com.zennorel.lemapay.ui.home

import android.app.Activity
import android.content.Intent
import com.zennorel.business.base.ResultBean
import com.zennorel.business.biometric.BiometricPromptManager
import com.zennorel.business.mvp.BaseBiometricActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.me.AmountApplyInputActivity
import com.zennorel.lemapay.ui.setting.ForgetPayPasswordActivity
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils

/**
 * MODEL is the payload type of the ResultBean that presenter callbacks deliver and that is finally
 * passed to onPaySuccess.
 */
abstract class BasePayActivity<MODEL, V : BasePayContract.View<MODEL>, T : BasePayContract.Presenter<in V>> : BaseBiometricActivity<V, T>(), BasePayContract.View<MODEL>, ISwitchAccouontView {

    var mPswDialog: PasswordDialog? = null
    /**
     * Supplies order_id, utma and timestamp for the pay token. While it is null, autoPay and the
     * forget-password return path do nothing, and getOrderId falls back to "0".
     */
    var mNeedPswModel: NeedPswModel? = null
    /**
     * Holds the first entry of a two-step set or reset. An empty value means the dialog is waiting
     * for that first entry. The reset flow in getPasswordDialog and the set flow in settingPWD
     * share this field.
     */
    var mPayPassword = ""
    var mSettingPswDialog: PasswordDialog? = null
    /**
     * A payment result held back while the fingerprint-setting or reset prompt is showing.
     * onPaySuccess receives it later, from checkPayPswSuccess, onChangePayPassword or a dialog
     * listener.
     */
    var mPaySuccessModel: ResultBean<MODEL>? = null
    /**
     * Once onAutoPaySuccess sets this, the cached dialog's callback changes a password instead of
     * verifying one. Nothing in this class sets it back to false.
     */
    var is_reset_psw = false

    /**
     * Runs after a successful biometric prompt. It returns silently if there is no current account
     * or no NeedPswModel yet.
     */
    protected fun autoPay() {
        val account = UserManager.instance.currentAccount
        val needPswModel = mNeedPswModel
        if (account == null || null == needPswModel) {
            return
        }
        // Pay token: MD5 over user id, order id and the server-issued utma and timestamp
        val token = EncryptUtils.encryptMD5ToString(account.userId + getOrderId() + needPswModel.utma + needPswModel.timestamp + "YOUR_PAY_TOKEN_SALT")
        // The presenter is expected to answer through callbacks such as onAutoPaySuccess. This
        // class shows only the callbacks it overrides.
        mPresenter.checkPayToken(token)
    }

    override fun onSucceeded() {
        autoPay()
    }

    override fun onFailed() {
    }

    override fun getOrderId(): String {
        return mNeedPswModel?.order_id ?: "0"
    }

    override fun getNoNeedPws(): Boolean {
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is the same token as in autoPay, but it is sent to checkPayTokenPwd. It is built
        // only when the forget-password screen returns RESULT_OK for its request code.
        if (resultCode == Activity.RESULT_OK && requestCode == ForgetPayPasswordActivity.REQUSET_CODE) {
            val account = UserManager.instance.currentAccount
            val needPswModel = mNeedPswModel
            if (account == null || null == needPswModel) {
                return
            }
            val token = EncryptUtils.encryptMD5ToString(account.userId + getOrderId() + needPswModel.utma + needPswModel.timestamp + "YOUR_PAY_TOKEN_SALT")

            mPresenter.checkPayTokenPwd(token)
        }
    }

    override fun showFingerprint() {
        flingerAuthenticate()
    }

    override fun checkFingerprint(): Boolean {
        // The !! throws if no account is logged in, so this should only be called during an active
        // session.
        return mManager.isBiometricPromptEnable() && mManager.isBiometricSettingEnable(UserManager.instance.currentAccount!!.userId)
    }

    override fun getBiometricPromptManager(): BiometricPromptManager {
        return mManager
    }

    /**
     * The pwd argument is ignored. This callback only acts when a payment result is pending: it
     * turns on biometric for the user, records the choice in the "fingerprint" preferences under a
     * key suffixed with the userId, and then completes the payment.
     */
    override fun checkPayPswSuccess(pwd: String) {
        val mPaySuccessModel = mPaySuccessModel
        if (null == mPaySuccessModel) {
            return
        }
        mManager.setBiometricSettingEnable(UserManager.instance.userId, true)
        val spUtils = SPUtils.getInstance("fingerprint")
        spUtils.put("fingerprint_user_opened" + UserManager.instance.userId, true)
        onPaySuccess(mPaySuccessModel)
    }

    override fun showPasswordDialog() {
        // Checks both isAdded and the "password" tag so that a quick second call cannot add the
        // fragment twice.
        if (!getPasswordDialog().isAdded && supportFragmentManager.findFragmentByTag("password") == null) {
            getPasswordDialog().show(supportFragmentManager, "password")
        }
    }

    override fun getPayMode(): Int {
        return 1
    }

    override fun getCheckingHint(): String {
        return getStringResource(R.string.hint_check_password, this)
    }

    override fun getPayingHint(): String {
        return getStringResource(R.string.hint_check_psw_success, this)
    }

    override fun getPaySuccessHint(): String {
        return getStringResource(R.string.hint_pay_success, this)
    }

    /**
     * The dialog is built once and cached. title, tip and forget only take effect on the first
     * call, and later calls return the same instance.
     */
    override fun getPasswordDialog(title: String, tip: String, forget: Boolean): PasswordDialog {
        if (mPswDialog == null) {
            mPswDialog = PasswordDialog.get(title, tip, forget) { psw, close ->
                if (is_reset_psw) {
                    // Reset flow. A first entry of "123456" is stored and the user is asked again.
                    // A second "123456" calls changePayPassword with the same value twice. A
                    // mismatch shows a hint but keeps the first entry, so later tries must match
                    // it.
                    if (mPayPassword.isEmpty()) {
                        mPswDialog?.setTip(getStringResource(R.string.dialog_set_pay_pwd_again_message, this@BasePayActivity))
                        mPswDialog?.clearInput()
                        mPayPassword = psw
                    } else {
                        if (mPayPassword == psw) {
                            mPresenter.changePayPassword(mPayPassword, psw)
                        } else {
                            mPswDialog?.setHint(getStringResource(R.string.dialog_set_pay_pwd_different, this@BasePayActivity))
                        }
                    }
                } else {
                    mPresenter.checkPayPwd(psw)
                }
                false
            }
            mPswDialog?.setOnCloseDismissListener(object : PasswordDialog.OnCloseDismissListener {
                override fun onForgetClick() {
                    ForgetPayPasswordActivity.start(this@BasePayActivity, ForgetPayPasswordActivity.MODE_PAY)
                }

                override fun onCloseDismiss() {
                    // Closing the dialog re-enables the pay button, which the caller presumably
                    // disabled while paying.
                    getPayBtn()?.isEnabled = true
                }
            })
        }
        return mPswDialog!!
    }

    open fun getRechargeCode(): CurrencyModel? = null

    override fun settingPWD() {
        val title = getStringResource(R.string.dialog_set_pay_pwd_title, this)
        val hint = getStringResource(R.string.dialog_set_pay_pwd_tip, this)
        // Unlike getPasswordDialog, this builds a new dialog on every call and overwrites
        // mSettingPswDialog.
        mSettingPswDialog = PasswordDialog.show(this, title, hint, false) { psw, close ->
            if (mPayPassword.isEmpty()) {
                mSettingPswDialog?.setTip(getStringResource(R.string.dialog_set_pay_pwd_again_message, this@BasePayActivity))
                mSettingPswDialog?.clearInput()
                mPayPassword = psw
            } else {
                if (mPayPassword == psw) {
                    mPresenter.setPayPWD(mPayPassword, psw)
                } else {
                    mSettingPswDialog?.setHint(getStringResource(R.string.dialog_set_pay_pwd_different, this@BasePayActivity))
                }
            }
            false
        }
        // Clearing the first entry on dismiss means the next attempt starts the two-step entry
        // over.
        mSettingPswDialog?.setDismissListener { mPayPassword = "" }
        mSettingPswDialog?.setOnCloseDismissListener(object : PasswordDialog.OnCloseDismissListener {
            override fun onForgetClick() {

            }

            override fun onCloseDismiss() {
                getPayBtn()?.isEnabled = true
            }
        })
    }

    override fun showPswErrorDialog(msg: String) {
        // Shows the input layout again before the error alert so that "try again" can take new
        // input.
        getPasswordDialog().showInputLayout()
        this@BasePayActivity.alertDialog {
            this.setTitle(msg)
            this.positiveButton(R.string.try_again) {
                // Calls reset on the dialog so the user can type the password again.
                getPasswordDialog().reset()
            }
            this.negativeButton(R.string.forget_pay_psw) {
                ForgetPayPasswordActivity.start(this@BasePayActivity, ForgetPayPasswordActivity.MODE_PAY)
            }
            this.show()
        }
    }

    override fun showPswLockedDialog(msg: String) {
        getPasswordDialog().showInputLayout()
        this@BasePayActivity.alertDialog {
            this.setTitle(msg)
            this.positiveButton(R.string.try_again_later) {
                // When the password is locked, this choice closes the password dialog instead of
                // allowing another try.
                getPasswordDialog().dismiss()
            }
            this.negativeButton(R.string.forget_pay_psw) {
                ForgetPayPasswordActivity.start(this@BasePayActivity, ForgetPayPasswordActivity.MODE_PAY)
            }
            this.show()
        }
    }

    override fun dissmissPwsDialog() {
        mSettingPswDialog?.dismiss()
    }

    override fun showCrownDialog(msg: String) {
        this@BasePayActivity.alertDialog {
            this.setTitle(msg)
            this.positiveButton(R.string.string_ok) {
                // Confirming this alert closes the whole activity.
                finish()
            }
            this.show()
        }
    }

    override fun showBalanceDialog(msg: String, pay_type: Int) {
        // pay_type 1 offers a recharge, and any other value offers a credit application. Each
        // action runs only if AuthorityUtil grants the matching authority. Otherwise the tap only
        // closes the alert.
        if (pay_type == 1) {
            this@BasePayActivity.alertDialog {
                this.setTitle(msg)
                this.positiveButton(R.string.le_to_recharge) {
                    if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                        RechargeActivity.start(this@BasePayActivity, getRechargeCode())
                    }
                }
                this.negativeButton(R.string.common_cancel)
                this.show()
            }
        } else {
            this@BasePayActivity.alertDialog {
                this.setTitle(msg)
                this.positiveButton(R.string.go_to_apply) {
                    if (AuthorityUtil.getInstance().hasCreditAuthority()) {
                        AmountApplyInputActivity.start(this@BasePayActivity)
                    }
                }
                this.negativeButton(R.string.common_cancel)
                this.show()
            }
        }
    }

    override fun onShowContactServer() {

    }

    override fun onSwitchRefresh() {

    }

    override fun onCancel() {
        // Cancelling re-enables the pay button, as closing the dialog does.
        getPayBtn()?.isEnabled = true
    }

    override fun setPasswordModel(model: NeedPswModel) {
        mNeedPswModel = model
    }

    override fun onError(code: Int, reason: String?) {

    }

    override fun onFingerprintSetting(model: ResultBean<MODEL>) {
        // Keeps the result so that checkPayPswSuccess can finish the payment after the fingerprint
        // password is confirmed.
        mPaySuccessModel = model
        getPasswordDialog().setFingerprintSettingListener(object : PasswordDialog.OnFingerprintSettingListener {
            override fun checkFingerprintPsw(pass: String) {
                mPresenter.checkFingerprintPwd(pass)
            }

            override fun onFingerprintSetting() {
                this@BasePayActivity.alertDialog {
                    this.setCancelable(false)
                    // The alert cannot be cancelled, so the only way out is "know", which
                    // completes the payment.
                    this.setTitle(R.string.fingerprint_go_go_setting)
                    this.positiveButton(R.string.know) {
                        dismiss()
                        onPaySuccess(model)
                    }
                    this.show()
                }
            }
        })
        getPasswordDialog().showFingerprintSetting()
    }

    override fun onUsePassword() {
        showPasswordDialog()
    }

    /**
     * Completes the pending payment once the password change succeeds. It does nothing if no
     * result is stored.
     */
    override fun onChangePayPassword() {
        mPaySuccessModel?.let {
            onPaySuccess(it)
        }
    }

    /**
     * Switches the cached dialog into reset mode with a skip option. Here the listener's
     * onFingerprintSetting pays at once, without the alert that onFingerprintSetting shows.
     */
    override fun onAutoPaySuccess(model: ResultBean<MODEL>) {
        mPaySuccessModel = model
        is_reset_psw = true
        getPasswordDialog().setFingerprintSettingListener(object : PasswordDialog.OnFingerprintSettingListener {
            override fun checkFingerprintPsw(pass: String) {
                mPresenter.checkFingerprintPwd(pass)
            }

            override fun onFingerprintSetting() {
                onPaySuccess(model)
            }
        })

        getPasswordDialog().setTitle(getStringResource(R.string.reset_pay_password, this))
        getPasswordDialog().setTip(getStringResource(R.string.reset_pay_password_tip, this))
        getPasswordDialog().showInputLayout()
        getPasswordDialog().showSkip()
    }

    override fun onChangePayPasswordFail() {
        // Clears the stored first entry and the input so that the user starts the two-step reset
        // again under the reset title and tip.
        mPayPassword = ""
        getPasswordDialog().clearInput()
        getPasswordDialog().setTitle(getStringResource(R.string.reset_pay_password, this))
        getPasswordDialog().setTip(getStringResource(R.string.reset_pay_password_tip, this))
    }
}
