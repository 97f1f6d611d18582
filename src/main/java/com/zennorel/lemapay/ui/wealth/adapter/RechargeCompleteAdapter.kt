/*
 * Binds each recharge option row from its title and info. The row whose adapter position equals
 * the constructor's selectedPosition gets a green title and a checked box, and the divider is
 * hidden on the last row.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.RechargeCompleteModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeCompleteAdapter(private var selectedPosition: Int) :
    BaseQuickAdapter<RechargeCompleteModel, BaseViewHolder>(R.layout.item_recharge_complete) {

    override fun convert(holder: BaseViewHolder?, item: RechargeCompleteModel) {
        holder?.run {
            // This is the holder's live adapter position. With three rows, only position 2 equals
            // itemCount - 1, so only that row loses its vertical line.
            val position = adapterPosition
            setText(R.id.title, item.title)
                .setText(R.id.info, item.info)
                .setTextColor(
                    R.id.title,
                    if (selectedPosition == position) R.color.color_1ea91b.getColor() else R.color.color333.getColor()
                )
                .setChecked(R.id.checkbox, if (selectedPosition == position) true else false)
                .setVisible(R.id.vertical_line, if (itemCount - 1 != position) true else false)
        }
    }

}
