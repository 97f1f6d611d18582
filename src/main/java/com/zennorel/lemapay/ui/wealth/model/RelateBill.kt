/*
 * Bill record whose canClick is true only when is_show equals 1.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RelateBill(
    var remark: String,
    var bill_id: String,
    var amount: String,
    var is_show: Int,
    var type: String
) {

    fun canClick() = 1 == is_show
}
