package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel

object VerifyPasswordContract {
    /**
     * Inherits the pay contract's callbacks for DeleteOffLineModel and adds a reset-password check
     * result.
     */
    interface View : BasePayContract.View<DeleteOffLineModel> {
        fun checkResetPwdSuccess(model: NeedPswModel)
    }

    interface Presenter : BasePayContract.Presenter<View> {
        fun verifyPassword( password: String, type: Int,  order_id: String, op_type: Int,flag: String?)
    }
}
