/*
 * Carries one bill entry's display fields. Identity rests only on bill_id, so two items with
 * different amounts but the same bill_id dedupe in sets and maps.
 */
package com.zennorel.lemapay.ui.me.model

/**
 * 描述：BillOrderItemModel
 */
data class BillOrderItemModel (
    var logo: String?,
    var bill_id: String,
    var amount: String,
    var remark: String,
    var sub_remark: String?,
    var currency_code: String,
    var pay_time_str: String,
    var pay_info: String,
    var trans_info: String,
    var shop_info: String,
    var status_str: String,
    var type: Int,
    var fee_status: Int,
    var status: Int,
    var first_name: String? = "",
    var color: String?= "",
    var type_str: String?= ""
) {
    // 以 bill_id 判断是否为同一条账单
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillOrderItemModel) return false
        return this.bill_id == other.bill_id
    }

    /**
     * Hashes just bill_id to stay consistent with equals; hashing other fields would break HashSet
     * lookups.
     */
    override fun hashCode(): Int {
        return bill_id.hashCode()
    }

    fun isOut():Boolean{
        // Only fee_status 1 yields true; 0, 2 or any other value gives false.
        return 1 == fee_status;
    }

}
