/*
 * The MVP pair for a credit get-out request by order and product id. The view gets
 * RreditGetoutModel results through the base pay contract, batch pay info through its own
 * callback, and a completion signal.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.RreditGetoutModel

object CreditGetoutConstanct {

    interface Presenter : BasePayContract.Presenter<View> {

        fun requestCreditGetout(orderId: String, productId: String)
    }

    interface View : BasePayContract.View<RreditGetoutModel> {

        fun showBatchPayInfo(payInfo: BatchPayInfoModel)

        fun onRequestFinished()
    }
}
