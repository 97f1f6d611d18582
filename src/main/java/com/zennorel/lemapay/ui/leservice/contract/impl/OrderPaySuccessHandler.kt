/*
 * Posts an OrderPayEvent carrying the orderId captured at construction and the data list of the
 * incoming order-operation result. The result's status is not checked first.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderPayEvent

internal class OrderPaySuccessHandler(private val orderId: String) : Function1<ResultBean<List<OrderOperationBean>>, Unit> {
    override fun invoke(it: ResultBean<List<OrderOperationBean>>) {
        OrderPayEvent.post(orderId, it.data)
    }
}
