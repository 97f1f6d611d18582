/*
 * Holds the data for one bill's detail display; every constructor field needs a value except those
 * given defaults.
 */
package com.zennorel.lemapay.ui.wealth.model

data class BillDetailStructureModel(
    var type: Int,
    var pay_type: String,
    var sub_type: String,
    var logo: String,
    var toName: String,
    var amount: String,
    var total_amount: String,
    var statusStr: String,
    var orderId: String,
    var statusFinish: Boolean = true,
    var relateBillList: MutableList<RelateBill>? = null,

    val status: Int,
    var annex: String = "",
    var tmp_pid: String = "",
    var is_refund: String = "",

    var hashMap: MutableList<DetailModel> = mutableListOf(),
    var shop_comment: String = "",
    var status_color:Int
) {
    /**
     * This property sits in the class body, so it is left out of equals, hashCode, toString and
     * copy, and it stays null until set.
     */
    var billPayModel: BillPayModel? = null
}
