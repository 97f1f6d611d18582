/*
 * Carries an OrderStatusBean list as an event; postEvent wraps the given list and sends it through
 * EventBusCompat.
 */
package com.zennorel.lemapay.ui.leservice.model.event

import com.zennorel.lemapay.ui.leservice.model.OrderStatusBean
import com.zennorel.lemapay.util.EventBusCompat

class OrderRedDotEvent(var list: List<OrderStatusBean>) {
    companion object {
        fun postEvent(list: List<OrderStatusBean>) {
            EventBusCompat.postEvent(OrderRedDotEvent(list))
        }
    }
}
