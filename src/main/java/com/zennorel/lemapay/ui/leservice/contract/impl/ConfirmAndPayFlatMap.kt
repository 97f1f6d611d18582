package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderConfirmEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * orderId and payType must both be set before apply runs, because reading an unset lateinit
 * property throws.
 */
internal class ConfirmAndPayFlatMap : Function<ResultBean<MutableList<OrderOperationBean>>, Flowable<ResultBean<ConfirmPayBean>>> {

    private lateinit var orderId: String
    private lateinit var payType: String

    override fun apply(it: ResultBean<MutableList<OrderOperationBean>>): Flowable<ResultBean<ConfirmPayBean>> {
        // The confirm event is posted before the refund request is built, so listeners get the new
        // operation list whatever the pay request returns.
        OrderConfirmEvent.post(orderId, it.data)
        return ApiManager.leServices.confirmToPay(orderId, payType)
    }

    fun orderId(orderId: String) {
        this.orderId = orderId
    }

    fun payType(payType: String) {
        this.payType = payType
    }

}
