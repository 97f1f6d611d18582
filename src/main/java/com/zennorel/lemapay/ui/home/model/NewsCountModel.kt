/*
 * Holds a required count num, plus three strings that default to empty.
 */
package com.zennorel.lemapay.ui.home.model

data class NewsCountModel(
    var num: Int,
    var state: String = "",
    var red_num: String = "",
    var msg_id: String = ""
)
