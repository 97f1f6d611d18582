/*
 * Binds bill log entries to rows that show the type, the time and the amount. The amount colour
 * depends on whether the entry is incoming, and the first row can get rounded corners.
 */
package com.zennorel.lemapay.ui.home.adapter.lebei

import android.view.View
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeBeiBillAdapter(val isTopCircle: Boolean) :
    BaseQuickAdapter<BillLogModel, BaseViewHolder>(R.layout.item_of_bill_log) {
    override fun convert(helper: BaseViewHolder?, item: BillLogModel) {
        helper?.let {
            it.itemView.apply {
                val layout = it.getView<View>(R.id.root_layout)
                it.setText(R.id.tv_title, item.type_str)
                    .setText(R.id.tv_time, item.addTimeStr)
                    .setText(R.id.tv_info, item.amount)
                // When bill_in_type is true the amount uses color_292929; otherwise it uses
                // product_color.
                it.setTextColor(
                    R.id.tv_info,
                    if (item.bill_in_type) getColor(R.color.color_292929) else getColor(R.color.product_color)
                )
                // With isTopCircle set, a single-row list rounds all corners of its only row. In a
                // three-row list, row 0 rounds only its top corners and rows 1 and 2 stay plain
                // white.
                if (isTopCircle && it.layoutPosition == 0 && data.size <= 1) {
                    layout.setBackgroundResource(R.drawable.bg_circle_white_8dp)
                } else if (isTopCircle && it.layoutPosition == 0) {
                    layout.setBackgroundResource(R.drawable.bg_circle_white_top_8dp)
                } else {
                    // Setting a plain white background here matters because row views are
                    // recycled. Without it, a reused view could keep a rounded background from an
                    // earlier first row.
                    layout.setBackgroundColor(getColor(R.color.white))
                }
            }
        }
    }
}
