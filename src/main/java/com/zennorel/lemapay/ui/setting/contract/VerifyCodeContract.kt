/*
 * Declares the verification-code contract that DeviceAuthContract extends. Presenter is generic
 * over any View subtype, so extending contracts can bind it to their own View.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class VerifyCodeContract {

    interface View : BaseMvpView {

        /**
         * 验证码发送
         */
        fun onSend(isSuccess: Boolean)

        fun onVerifyCode()
    }

    interface Presenter<V : View> : BaseMvpPresenter<V> {

        /**
         * 验证码发送
         */
        fun sendCode(phone: String, type: String, grantToken: String)

        fun verifyCode(phone: String, code: String, type: String)
    }
}
