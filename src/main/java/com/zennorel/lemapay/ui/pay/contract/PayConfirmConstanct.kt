/*
 * The pay-confirm screen. The presenter loads pay info and the available pay types for an order
 * and product, then submits a payment with type, amount and an optional password. The view renders
 * the info, the pay types and the PayResultModel.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.zennorel.lemapay.ui.pay.model.PayTypeModel

object PayConfirmConstanct {

    interface Presenter : BasePayContract.Presenter<View> {

        fun requestPayInfo(orderId: String, productId: String)

        fun requestPayTypes(orderId: String, productId: String, payType: String)

        fun submitPay(type: String, amount: String, payPassword: String?)
    }

    interface View : BasePayContract.View<PayResultModel> {

        fun showPayTypes(result: List<PayTypeModel>)

        /**
         * Batch pay info and single pay info arrive through separate callbacks.
         */
        fun showBatchPayInfo(payInfo: BatchPayInfoModel)

        fun showPayInfo(payInfo: PayInfoModel)

        fun hideLoading()
    }
}
