/*
 * Runs a payment flow for an MVP view. pay asks the server whether a password is needed, then
 * shows a fingerprint prompt or a password dialog, pays at once without a password, or asks the
 * user to set one. Password and token checks go through payTransform, which wraps an Rx timer,
 * calls the view's pay observable, shows a success hint on the main thread and delays the result.
 * After a password payment, checkFingerprint may offer fingerprint setup instead of finishing,
 * using the setting_fingerprint flag and per-user preference keys. Each request is registered with
 * addSubscription, and each view call is null-safe on mView.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * MODEL is the payload type of the pay result, and the view supplies the order id, the pay mode
 * and the pay observable.
 */
abstract class BasePayImpl<MODEL, V : BasePayContract.View<MODEL>> : BaseMvpBridgePresenterImpl<V>(), BasePayContract.Presenter<V> {
    override fun changePayPassword(oldPassword: String, newPassword: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.resetPayPassword(oldPassword, newPassword).compose(applyNetworkSchedulers()).subscribe({
            mView?.onChangePayPassword()
            mView?.unloading()
        }, {
            mView?.onChangePayPasswordFail()
            mView?.showError(it.message)
        }))
    }


    /**
     * Per-user keys in this preferences file end with the user id, so each account keeps its own
     * prompt count and time.
     */
    val sp_util by lazy { SPUtils.getInstance("fingerprint") }

    /**
     * When true, getPaySuccessHint and getPayingHint return check-style strings instead of the
     * view's pay hints, and nothing in this class sets it back to false.
     */
    var setting_fingerprint = false

    fun checkFingerprint(model: ResultBean<MODEL>) {
        val biometricPromptManager = mView?.getBiometricPromptManager() ?: return
        if (biometricPromptManager.isBiometricPromptEnable()) {
            val userId = UserManager.instance.userId
            val hasSettingFingerprint = biometricPromptManager.isBiometricSettingEnable(userId)
            val userAuthority = sp_util.getBoolean("fingerprint_user_opened$userId", false)
            if (!hasSettingFingerprint && !userAuthority) {
                // The flag is set whenever biometrics are available but not set up or opened by
                // the user, even when the prompt below is skipped.
                setting_fingerprint = true
                //有设备、系统支持指纹、没有开启指纹的情况下提示输入指纹

                val count = sp_util.getInt("fingerprint_count$userId", 0)
                if (count < 1) {
                    val time = sp_util.getLong("fingerprint_time$userId", 0)
                    // The window is 7*24*60*60*1000 = 604,800,000 ms, which fits in an Int. With
                    // no stored time (0), the first check passes, and after that the count of 1
                    // blocks later prompts, so each user is prompted at most once.
                    if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000) { //每7天更新一次时间
                        setting_fingerprint = true
                        mView?.onFingerprintSetting(model)
                        sp_util.put("fingerprint_count$userId", count + 1)
                        sp_util.put("fingerprint_time$userId", System.currentTimeMillis())
                        // Returning here skips onPayResultSuccess, so the dialog and pay button
                        // are left to the view's onFingerprintSetting path.
                        return
                    }
                }
            }
        }
        onPayResultSuccess(model)
    }

    /**
     * Subclasses can extend this. It reports success first, then closes the dialog and re-enables
     * the pay button.
     */
    open fun onPayResultSuccess(model: ResultBean<MODEL>) {
        mView?.onPaySuccess(model)
        mView?.getPasswordDialog()?.dismiss()
        mView?.getPayBtn()?.setEnabled(true)
    }

    override fun checkPayPwd(pwd: String) {
        mView?.getPasswordDialog()?.showChecking(mView?.getCheckingHint())
        // The one-second timer lets the checking hint show before the request. Any error is shown
        // inside the password dialog.
        addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS).compose((payTransform(pwd, PAY_TYPE_PSW))).subscribe({
            checkFingerprint(it)
        }, {
            mView?.getPasswordDialog()?.passwordError(it.message?.toString() ?: "")
        }))
    }

    /**
     * type picks the argument slot: PAY_TYPE_PSW sends param as the password, PAY_TYPE_FINGERPRINT
     * sends it as the token, and any other type sends both as null. If mView is null, the stream
     * completes with no result. map runs on the main thread to update the dialog, and the 1500 ms
     * delay keeps the success hint visible before the subscriber runs.
     */
    fun payTransform(param: String, type: Int, show_dialog_anim: Boolean = false, isDelay: Boolean = true): ObservableTransformer<Long, ResultBean<MODEL>> =
            ObservableTransformer { upstream ->
                upstream.flatMap { mView?.getPayObservable(if (type == PAY_TYPE_PSW) param else null, if (type == PAY_TYPE_FINGERPRINT) param else null) ?: Observable.empty<ResultBean<MODEL>>() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            if (show_dialog_anim) mView?.getPasswordDialog()?.showSuccess(getPaySuccessHint())
                            it
                        }
                        .delay(if (isDelay) 1500L else 0L, TimeUnit.MILLISECONDS)
                        .compose(applyNetworkSchedulers())
            }


    /**
     * With isDelay false, both the one-second timer and the 1500 ms delay become 0. Progress shows
     * on the pay button, not the dialog.
     */
    override fun checkPayToken(pay_token: String, isDelay:Boolean) {
        mView?.getPayBtn()?.showChecking(mView?.getCheckingHint())
        addSubscription(Observable.timer(if(isDelay) 1000 else 0, TimeUnit.MILLISECONDS).compose(payTransform(pay_token, PAY_TYPE_FINGERPRINT,false,isDelay)).subscribe({
            mView?.onPaySuccess(it)
            mView?.getPayBtn()?.setEnabled(true)
        }, {
            mView?.showError(it.message)
            mView?.getPayBtn()?.reset()
            mView?.getPayBtn()?.setEnabled(true)
        }))
    }

    override fun checkPayTokenPwd(token: String) {
        mView?.getPasswordDialog()?.showChecking(mView?.getCheckingHint())
        // This token payment runs inside the password dialog with the success animation, and it
        // reports through onAutoPaySuccess rather than onPaySuccess.
        addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(payTransform(token, PAY_TYPE_FINGERPRINT,true)).subscribe({
            mView?.onAutoPaySuccess(it)
            //免密支付
        }, {
            mView?.getPasswordDialog()?.passwordError(it.message?.toString() ?: "")
        }))
    }

    /**
     * This only verifies the password with the server. On success, the password is handed back
     * through checkPayPswSuccess and no payment is made here.
     */
    override fun checkFingerprintPwd(psw: String) {
        val args = LinkedHashMap<String, String>()
        args["pay_password"] = psw
        mView?.getPasswordDialog()?.showChecking(mView?.getCheckingHint())
        addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS)
                // verify the pay password on the server
                .compose(ObservableTransformer<Long, ResultBean<CommonStateModel>> { upstream ->
                    upstream.flatMap { ApiManager.payService.checkPayPassword(args) }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    mView?.getPasswordDialog()?.showSuccess(getPaySuccessHint())
                    it
                }.delay(1500, TimeUnit.MILLISECONDS)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.checkPayPswSuccess(psw)
                    mView?.getPasswordDialog()?.dismiss()
                }, {
                    mView?.getPasswordDialog()?.passwordError(it.message?.toString() ?: "")
                }))
    }

    /**
     * State 1 always asks for a credential. State 0 pays directly only when psw is false and the
     * view allows no-password payment, and otherwise asks. State -1 sends the user to set a
     * password. Any other state matches no branch.
     */
    override fun pay(tmp_id: String, psw: Boolean, type: Int?) {
        mView?.loading()
        mView?.getPayBtn()?.setEnabled(false)
        addSubscription(ApiManager.payService.needPayPwd(mView?.getOrderId(), mView?.getPayMode(), tmp_id, type).compose(
                applyNetworkSchedulers()).subscribe({
            // If data is not a NeedPswModel, the cast throws inside the success callback, and
            // RxJava's lambda subscriber routes that to the error handler.
            if ((it.data as NeedPswModel).state == 1) {
                showPsw(it.data as NeedPswModel)
                mView?.unloading()
            } else if ((it.data as NeedPswModel).state == 0) {
                if (!psw) {
                    if (mView?.getNoNeedPws() == true) {
                        //安全金额免密支付
                        noNeedPwsPay()
                        // Loading is left on because noNeedPwsPay shows it again and hides it when
                        // its request finishes.
                        return@subscribe
                    }
                    mView?.unloading()
                    showPsw(it.data as NeedPswModel)
                } else {
                    showPsw(it.data as NeedPswModel)
                    mView?.unloading()
                }
            } else if ((it.data as NeedPswModel).state == -1) {
                mView?.unloading()
                mView?.settingPWD()
                mView?.getPayBtn()?.setEnabled(true)
            }
        }, {
            mView?.showError(it.message)
            mView?.unloading()
            mView?.getPayBtn()?.reset()
            mView?.getPasswordDialog()?.dismiss()
            mView?.getPayBtn()?.setEnabled(true)
        }))
    }

    /**
     * The model is stored before a dialog opens so that the dialog shown can read it. The view's
     * checkFingerprint decides between fingerprint and password entry.
     */
    fun showPsw(model: NeedPswModel) {
        mView?.setPasswordModel(model)

        if (mView?.checkFingerprint() == true) {
            mView?.showFingerprint()
        } else {
            mView?.showPasswordDialog()
        }
        mView?.unloading()
    }

    override fun setPayPWD(pay_password: String, repay_password: String) {
        addSubscription(ApiManager.payService.setPayPWD(pay_password, repay_password).compose(
                applyNetworkSchedulers()).subscribe({
            mView?.showMessage(R.string.hint_set_pay_pwd_success)
            mView?.dissmissPwsDialog()
        }, {
            mView?.showError(it.message)
        }))
    }

    companion object {
        /**
         * These codes can be read outside the class but only set inside it.
         */
        var ERROR_CODE_GETOUT = -10148
            private set

        var ERROR_CODE_PAY_SINGLE = -10139
            private set

        var ERROR_CODE_PAY_MULT = -10140
            private set

        const val ERROR_NOT_NUMBER = -902

        const val ERROR_RECHARGE_FAIL = -903

        const val ERROR_RECHARGE_FAIL_SERVICE = -904

        /**
         * These two values pick which argument of getPayObservable receives the credential in
         * payTransform.
         */
        const val PAY_TYPE_PSW = 1

        const val PAY_TYPE_FINGERPRINT = 2

        /**
         * This matches the literal name given to sp_util.
         */
        const val SP_NAME = "fingerprint"
    }

    /**
     * If mView is null, this returns an empty string. Otherwise the !! throws when the context or
     * the view's hint is null.
     */
    open fun getPaySuccessHint() = if (mView != null) {
        if (setting_fingerprint) R.string.hint_check_success.getStringResource(mView?.context!!) else mView?.getPaySuccessHint()!!
    } else ""

    open fun getPayingHint() = if (mView != null) {
        if (setting_fingerprint) R.string.hint_check_password.getStringResource(mView?.context!!) else mView?.getPayingHint()!!
    } else ""

    /**
     * Pays with no token through the view's observable, without the timer, animation or delay that
     * payTransform adds.
     */
    fun noNeedPwsPay() {
        mView?.loading()
        addSubscription(mView?.getPayObservable("", null)
                ?.compose(applyNetworkSchedulers())
                ?.subscribe({
                    mView?.unloading()
                    mView?.onPaySuccess(it)
                    mView?.getPayBtn()?.setEnabled(true)
                }, {
                    mView?.showError(it.message?.toString())
                    mView?.unloading()
                    mView?.getPayBtn()?.reset()
                    mView?.getPayBtn()?.setEnabled(true)
                }))
    }
}
