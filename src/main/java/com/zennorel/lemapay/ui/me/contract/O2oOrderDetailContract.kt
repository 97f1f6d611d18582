/*
 * Extends the shared order contract with loading one order by string id; the view receives either
 * the detail model or an error code with a message.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

object O2oOrderDetailContract {

    interface View : BaseOrderContract.View {

        fun showOrderDetail(data: O2oOrderDetailModel)

        fun showOrderError(code: Int, msg: String)

    }

    interface Presenter : BaseOrderContract.Presenter<View> {

        fun loadOrderDetail(orderId: String)

    }
}
