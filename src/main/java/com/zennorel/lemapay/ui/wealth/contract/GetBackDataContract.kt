/*
 * Extends the shared pay contract from BasePayContract, with ApplyStatusModel as the view's result
 * type. It adds a wallet check and a repayment-group success callback.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.model.CheckRepaymentGroupModel

object GetBackDataContract {

    interface Presenter : BasePayContract.Presenter<GetBackDataContract.View> {
        /**
         * tcpId defaults to AccountUtils.getTcpId(), which is read at each call that leaves it
         * out.
         */
        fun checkWallets(tcpId: String = AccountUtils.getTcpId())

    }

    interface View : BasePayContract.View<ApplyStatusModel> {

        fun checkRepaymentGroupSuccess(model: CheckRepaymentGroupModel)

        fun checkWallets(model: CheckWalletsModel)
    }
}
