/*
 * Extends the base pay contract with DeleteOffLineModel results. It adds checkResetPwd, whose
 * result reaches the view as a NeedPswModel through checkResetPwdSuccess.
 */
package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel

object VerifyPasswordContract {
    interface View : BasePayContract.View<DeleteOffLineModel> {
        fun checkResetPwdSuccess(model: NeedPswModel)
    }

    interface Presenter : BasePayContract.Presenter<View> {
        /**
         * Only code may be null.
         */
        fun checkResetPwd(account_uid: String, accountType: Int, account: String, codeType: Int, code: String?)
    }
}
