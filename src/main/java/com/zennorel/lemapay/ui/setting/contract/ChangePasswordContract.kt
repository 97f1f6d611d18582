/*
 * Declares the login-password contract, which has two paths: changing the password with the old
 * one, a repeated new one and a code, or resetting it by phone. The view has a separate success
 * callback for each path, plus onLogout.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class ChangePasswordContract {
    interface View : BaseMvpView {
        /**
         * 修改成功
         */
        fun onChangePasswordSuccess()

        fun onResetPasswordSuccess()

        /**
         * 登出
         */
        fun onLogout()
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 验证密码重复
         *
         * @param oldPassword
         */
        fun checkOldPassword(oldPassword: String)

        /**
         * 修改密码
         *
         * @param oldPassword
         * @param newPassword
         */
        fun changePassword(
            oldPassword: String,
            newPassword: String,
            newPassword1: String,
            code: String
        )

        /**
         * Needs only a phone and a new password, with no old password and no code, unlike
         * changePassword.
         */
        fun resetPassword(phone: String, newPassword: String)
    }
}
