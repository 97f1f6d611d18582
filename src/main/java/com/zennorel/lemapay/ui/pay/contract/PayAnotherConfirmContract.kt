/*
 * The presenter requests a pay-for-another by order, bill type and pay type. The view shows the
 * available pay types and is told when confirmation is done.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.PayTypeModel

object PayAnotherConfirmContract {

    interface Presenter : BasePayContract.Presenter<View> {

        fun requestPayAnother(orderId: String, billType: String, payType: String)
    }

    interface View : BasePayContract.View<Any> {

        fun showPayTypes(result: MutableList<PayTypeModel>)

        fun onConfirmDone()
    }
}
