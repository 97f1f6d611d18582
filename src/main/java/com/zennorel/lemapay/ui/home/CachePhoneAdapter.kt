/*
 * Lists cached phone numbers, showing each with a fixed prefix and reporting taps through the
 * onClick lambda.
 */
package com.zennorel.lemapay.ui.home

import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CachePhoneAdapter(val onClick: (phone: String) -> Unit) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_cache_phone
    ) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            it.setText(R.id.tvNumber, "855  $item")
            it.itemView.setOnClickListener {
                // The callback receives the stored string without the display prefix.
                onClick(item!!)
            }
        }
    }
}
