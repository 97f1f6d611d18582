/*
 * Mutable traveller record with id, real name and status text, all strings.
 */
package com.zennorel.lemapay.ui.demand.model

data class TravellersModel(
    var traveller_id: String,
    var realname: String,
    var show_status: String
)
