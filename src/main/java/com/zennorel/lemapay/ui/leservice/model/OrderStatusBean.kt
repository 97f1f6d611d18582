package com.zennorel.lemapay.ui.leservice.model

/**
 * An order status of the service desk: its title and status value; the server's red-dot data
 * (IM type 20001) gives num, the orders waiting in it.
 */
class OrderStatusBean(
    var title: String = "",
    var value: Int = 0,
    var num: Int = 0,
    var key: String = ""
)
