/*
 * Status -1 or 3 counts as history, and 0 to 2 as running.
 */
package com.zennorel.lemapay.ui.chat.model

object IDemandOrderStatus {

    fun isHistoryOrder(order_status: Int) = (order_status == -1 || order_status == 3)

    fun isRunningOrder(order_status: Int) = (order_status > -1 && order_status < 3)
}
