package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

object LeOrderContract {


    interface View : BaseMvpView {

        /**
         * Refresh and load-more results arrive through separate callbacks. A failure in either
         * goes to getOrderListFail.
         */
        fun getOrderListRefreshSuccess(data: List<OrderBean>)

        fun getOrderListMoreSuccess(data: List<OrderBean>)

        fun getOrderListFail()

        fun orderDelSuccess(id: String)

        fun confirmToPaySuccess(bean: ConfirmPayBean)
        fun onConfirmToRefund(data: ConfirmPayBean)
        fun onOrderConfirmAndPaySuccess(bean: ConfirmPayBean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * Only the time range and service type are optional. pageNo, pageSize and status must
         * always be given.
         */
        fun getOrderList(
            pageNo: Int,
            pageSize: Int,
            status: String,
            startTime: String? = null,
            endTime: String? = null,
            serviceType: String? = null,
        )

        fun deleteOrder(orderId: String)
        /**
         * Despite the parameter name, confirmOrder and payOrder take a whole OrderInfoBean, not an
         * id.
         */
        fun confirmOrder(orderId: OrderInfoBean)
        fun payOrder(
            orderId: OrderInfoBean,
            payType: String,
            payPassword: String
        )

        fun cancelOrder(orderId: String, reason: String)
        fun searchOrders(orderId: String?, startTime: String?, status: Int?, endTime: String?, userId: Int, keyword: String)
    }

}
