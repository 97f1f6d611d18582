/*
 * Forwards the operation list from a successful response to OrderPayEvent, tagged with the order
 * id fixed at construction; it touches no presenter or view.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderPayEvent

internal class OrderPaySuccessAction(private val orderId: String)
    : (ResultBean<List<OrderOperationBean>>) -> Unit {

    override fun invoke(bean: ResultBean<List<OrderOperationBean>>) {
        OrderPayEvent.post(orderId, bean.data)
    }

}
