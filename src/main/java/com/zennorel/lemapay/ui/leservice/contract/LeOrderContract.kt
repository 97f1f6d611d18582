/*
 * Declares the order list screen: paged orders of one queue or of a user's search, plus deleting,
 * rating, confirming and paying orders. List results arrive through two success callbacks of the
 * same list type, for a refresh or for more, with one shared failure callback; the other actions
 * declare success only. Confirm, pay and refund outcomes all carry a ConfirmPayBean.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

object LeOrderContract {


    interface View : BaseMvpView {

        fun getOrderListRefreshSuccess(data: List<OrderBean>)

        fun getOrderListMoreSuccess(data: List<OrderBean>)

        fun getOrderListFail()

        fun orderDelSuccess(id: String)
        fun orderCommentSuccess(orderId: String)

        fun confirmToPaySuccess(bean: ConfirmPayBean)
        fun onConfirmToRefund(data: ConfirmPayBean)
        fun onOrderConfirmAndPaySuccess(bean: ConfirmPayBean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * The orders of one chat queue; status, service type and search key are optional.
         */
        fun getOrderList(
            pageSize: Int,
            page: Int,
            queueId: String,
            status: String? = null,
            serviceType: String? = null,
            keyword: String? = null,
        )

        fun deleteOrder(orderId: String)
        /**
         * The score is passed as a String, not a number.
         */
        fun commentOrder(orderId: String, score: String)
        fun confirmOrder(orderId: OrderInfoBean)
        /**
         * Paying takes the whole OrderInfoBean, despite the parameter name, plus the chosen pay
         * type and the pay password.
         */
        fun payOrder(
            orderId: OrderInfoBean,
            payType: String,
            payPassword: String
        )

        /**
         * All the user's orders, by service type, status and search key; isChange 1 asks for
         * changed orders only.
         */
        fun searchOrders(serviceType: String?, status: String?, isChange: Int, keyword: String?, page: Int, userId: String)
    }

}
