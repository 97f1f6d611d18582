/*
 * Models one monthly bill history row for a multi-type list; status drives both layout type and
 * payment checks.
 */
package com.zennorel.lemapay.ui.me.model

import android.text.SpannableStringBuilder
import com.chad.library.adapter.base.entity.MultiItemEntity

data class MyHistoryItemModel(
    var bill_monthly: String,
    var amount_currency: List<AmountModel>,
    var status_str: String,
    var status: Int,
    var builder: SpannableStringBuilder
): MultiItemEntity{
    override fun getItemType(): Int {
        // Status 0 maps to TYPE_NOT_PAY; any other value, say 2, maps to TYPE_RELATION.
        return if(status == 0) HistoryItemType.TYPE_NOT_PAY else HistoryItemType.TYPE_RELATION
    }

    fun isClear(): Boolean{
        // Only status 1 counts as clear.
        return status == 1
    }

    fun isNoPay(): Boolean{
        return status == 0
    }
}
