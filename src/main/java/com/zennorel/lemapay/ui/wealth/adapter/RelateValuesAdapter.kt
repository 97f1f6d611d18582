/*
 * Lists related values as plain text rows. updateData replaces the whole list and redraws every
 * row.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.widget.TextView
import com.zennorel.core.ext.setTopMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RelateValuesAdapter(
    data: List<String>? = null
): BaseQuickAdapter<String, BaseViewHolder>(R.layout.common_order_relate_item, data) {
    fun updateData(data: List<String>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.run {
            val tvRelate = getView<TextView>(R.id.tv_relate).apply {
                text = item
            }
            // With two or more values, each row whose text differs from the first entry gets a top
            // margin of 8 converted by toPixelSize. The first row, and any row repeating its text,
            // keeps the layout's margin.
            if (item != mData[0] && mData.size > 1) {
                tvRelate.setTopMargin(8.toPixelSize())
            }
        }
    }
}
