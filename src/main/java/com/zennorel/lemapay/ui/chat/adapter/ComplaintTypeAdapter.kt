/*
 * Lists complaint types as text rows; registering tv_type as a child click view routes taps to the
 * adapter's item-child click listener.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.ComplaintTypeModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ComplaintTypeAdapter : BaseQuickAdapter<ComplaintTypeModel, BaseViewHolder>(R.layout.item_complaint_type) {
    override fun convert(holder: BaseViewHolder?, item: ComplaintTypeModel) {
        holder?.setText(R.id.tv_type, item.text)?.addOnClickListener(R.id.tv_type)
    }
}
