/*
 * Defines the view and presenter for resetting a password. getCheckAccounts looks up an account
 * and answers with a CheckAccountModel. sendPwd submits the new password with its confirmation.
 */
package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel

/**
 * 重置密码
 */
object ResetPasswordContract {
    interface View : BaseMvpView {
        fun sendPwdSuccess()
        fun getCheckAccountsSuccess(bean: CheckAccountModel)
    }

    /**
     * accountType is a String in getCheckAccounts but an Int in sendPwd, alongside an Int
     * codeType.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * All three arguments are nullable.
         */
        fun getCheckAccounts(account: String?, accountType: String?, code: String?)

        /**
         * Success reports no payload.
         */
        fun sendPwd(accountUid: String?, accountType: Int, account: String?, codeType: Int, code: String?, password: String?, confirmPassword: String?)
    }
}
