/*
 * Declares the order detail screen: loading one order or order change, confirming it, refusing it,
 * and confirming then paying. Every request is keyed by order_id together with
 * order_change_log_id, and the pay results share ConfirmPayBean with the order list contract.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

object LeOrderDetailContract {



    interface View : BaseMvpView {

        fun getOrdreInfoDetailSuccess(bean:OrderBean)

        fun confirmOrderSuccess()

        fun refuseOrderSuccess(status : Int)
        fun confirmToPaySuccess(bean: ConfirmPayBean)
        fun getOrdreInfoDetailFail()

        fun onConfirmToRefund(data: ConfirmPayBean)
        fun onOrderConfirmAndPaySuccess(bean: ConfirmPayBean)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getOrdreInfoDetail(order_id: String, order_change_log_id: String)

        fun confirmOrder(order_id: String, order_change_log_id: String)

        /**
         * Refusing also takes a remark and the msg_id, which confirming does not, and its success
         * callback returns an Int status.
         */
        fun refuseOrder(order_id: String, order_change_log_id: String, remark: String, msg_id: String)
        /**
         * Confirms the order (or its change), then asks what paying for it takes.
         */
        fun confirmAndPayOrder(order_id: String, order_change_log_id: String)

    }

}
