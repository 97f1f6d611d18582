/*
 * Declares the pay-password contract: the presenter can change, verify or reset the pay password.
 * The view receives a success callback, whether a pay password exists, and failures.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

interface ChangePayPasswordContract {

    interface View : BaseMvpView {
        /**
         * 修改支付密码成功
         */
        fun onChangePayPassword()

        /**
         * 验证，是否设置支付密码
         *
         * @param status
         */
        fun onHasPayPassword(status: Boolean)

        /**
         * Failure callback that carries an integer code and a message string.
         */
        fun onChangePayPasswordFail(code: Int, message: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 修改支付密码
         *
         * @param oldPassword
         * @param newPassword
         */
        fun changePayPassword(oldPassword: String, newPassword: String)

        /**
         * 验证支付密码
         */
        fun verifyPayPassword(password: String)

        //校验,登录密码，Google验证码，短信验证码 重置支付密码
        fun resetPayPassword(password: String)

    }
}
