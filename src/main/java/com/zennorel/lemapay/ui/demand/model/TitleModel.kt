/*
 * Mutable order summary holding ids, title, date, route endpoints and service type strings.
 */
package com.zennorel.lemapay.ui.demand.model

data class TitleModel(
    var order_id: String,
    var order_sn: String,
    var show_create_user: String,
    var title: String,
    var date: String,
    var addr_start: String,
    var addr_end: String,
    var serv_type: String,
    var show_serv_type: String
)
