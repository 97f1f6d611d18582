/*
 * Describes the shared payment exchange between a pay screen and its presenter, generic over the
 * MODEL a payment returns. The view supplies the order ID, pay mode, password-free and fingerprint
 * flags, the dialogs and the pay Observable. The presenter checks a password, fingerprint or pay
 * token, then drives the payment. Results come back through onPaySuccess, onAutoPaySuccess, the
 * password error and lock dialogs, and the low-balance dialog.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.biometric.BiometricPromptManager
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.fragment.PasswordDialog
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.widget.PayAnimButton

import io.reactivex.Observable

object BasePayContract {
    /**
     * MODEL sets the payload type shared by getPayObservable and every pay-result callback. One
     * implementation therefore binds them all to the same response class.
     */
    interface View<MODEL> : BaseMvpView {
        /**
         * 设置密码
         */
        fun settingPWD()

        /**
         * 检验完密码后 执行支付
         */
        fun checkPayPswSuccess(pwd: String)

        /**
         * 支付订单ID
         */
        fun getOrderId(): String?

        /**
         * 是否是免密支付
         */
        fun getNoNeedPws(): Boolean

        /**
         * 获取支付类型 1 积分 2 更多的比例支付 3 预充值支付 4 提现买积分规则
         */
        fun getPayMode(): Int

        /**
         * 显示指纹验证
         */
        fun showFingerprint()

        /**
         * 是否是指纹支付
         */
        fun checkFingerprint(): Boolean

        /**
         * 显示密码弹出窗
         */
        fun showPasswordDialog()

        /**
         * 关闭密码弹出窗
         */
        fun dissmissPwsDialog()

        /**
         * 支付余额不足
         */
        fun showBalanceDialog(msg: String, pay_type: Int)

        //获取密码弹出窗
        fun getPasswordDialog(
            title: String = "",
            tip: String = "",
            forget: Boolean = true
        ): PasswordDialog

        fun onShowContactServer()

        /**
         * Takes a password or a pay token, both nullable, and returns the payment request as an
         * Observable of ResultBean<MODEL>, or null.
         */
        fun getPayObservable(pws: String?, pay_token: String?) : Observable<ResultBean<MODEL>>?
        /**
         * 支付成功
         */
        fun onPaySuccess(result: ResultBean<MODEL>)

        /**
         * 指纹支付设置
         */
        fun onFingerprintSetting(model: ResultBean<MODEL>)

        //密码输入错误
        fun showPswErrorDialog(msg: String)

        //密码被锁定
        fun showPswLockedDialog(msg: String)

        fun onAutoPaySuccess(model: ResultBean<MODEL>)

        fun getPaySuccessHint(): String

        fun getCheckingHint(): String

        //支付动画
        fun getPayBtn(): PayAnimButton?

        fun getPayingHint():String
        /**
         * 授皇冠弹窗
         */
        fun showCrownDialog(msg: String)

        /**
         * 重置支付密码
         */
        fun onChangePayPassword()


        /**
         * 重置支付密码失败
         */
        fun onChangePayPasswordFail()
        //指纹验证
        fun getBiometricPromptManager(): BiometricPromptManager
        //set PwdModel
        fun setPasswordModel(model: NeedPswModel)
    }

    /**
     * The presenter is generic over its view type V, so each pay screen can bind it to its own
     * view interface.
     */
    interface Presenter<V : BaseMvpView> : BaseMvpPresenter<V> {
        /**
         * 校验支付密码
         */
        fun checkPayPwd(pwd: String)

        /**
         * 校验指纹密码
         */
        fun checkFingerprintPwd(psw: String)

        /**
         * 设置支付密码
         *
         *  pay_password: String,//设置密码
         *  repay_password: String//重复密码
         */
        fun setPayPWD(pay_password: String, repay_password: String)

        /**
         * Every parameter has a default, so pay() with no arguments uses an empty tmp_id, psw
         * false and type 1. type is nullable.
         */
        fun pay(tmp_id: String = "", psw: Boolean = false, type: Int? = 1)

        fun checkPayTokenPwd(token: String)

        /**
         * isDelay 是否延时校验
         */
        fun checkPayToken(pay_token: String, isDelay: Boolean = true)

        fun changePayPassword( oldPassword: String, newPassword: String)
    }
}
