/*
 * Shows NameValue items as a single-choice list, each row displaying its name. Tapping a row
 * selects it, passes its value to block, and redraws the list so the highlight moves to the new
 * row. The selection is stored only as an adapter position.
 */
package com.zennorel.lemapay.ui.storedvaluecard.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.storedvaluecard.model.NameValue
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrencyAdapter(val block: (NameValue) -> Unit) :
    BaseQuickAdapter<NameValue, BaseViewHolder>(R.layout.item_stored_currency) {

    /**
     * Starts at 0, so the first row is drawn as selected before any tap, and block has not been
     * called for it.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, value: NameValue?) {
        holder?.let {
            value?.let {
                holder.setText(R.id.tv_str, value.name)
                holder.itemView.setOnClickListener {
                    // Tapping the row that is already selected does nothing, so block is not
                    // called again for the same choice.
                    if (selectedPosition == holder.adapterPosition)return@setOnClickListener
                    selectedPosition = holder.adapterPosition
                    block.invoke(value)
                    // The whole list must be redrawn so the row that was selected before also gets
                    // the unselected background and text color.
                    notifyDataSetChanged()

                }

                //背景
                holder.setBackgroundRes(
                    R.id.tv_str,
                    if (selectedPosition == holder.adapterPosition)
                        R.drawable.bg_circle_frame_2086f9_8dp else R.drawable.bg_circle_frame_e2e5e8_8dp
                )
                //文字颜色
                holder.setTextColor(
                    R.id.tv_str,
                    getColor(
                        if (selectedPosition == holder.adapterPosition)
                            R.color.color_2086f9 else R.color.color_292929
                    )
                )
            }
        }
    }

}
