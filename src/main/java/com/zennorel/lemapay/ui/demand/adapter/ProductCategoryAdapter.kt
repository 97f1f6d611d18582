/*
 * Lists area categories, highlighting the row at selectedPosition, and reports taps on other rows
 * to block with the row's position and model. Within this class, selectedPosition changes only
 * through resetSelection, which moves the highlight back to the first row and rebinds all rows.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.AreaModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductCategoryAdapter(list: List<AreaModel>, val block: (Int, AreaModel) -> Unit) :
        BaseQuickAdapter<AreaModel, BaseViewHolder>(R.layout.item_product_area_category, list) {
    private var selectedPosition = 0

    fun resetSelection() {
        selectedPosition = 0
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: AreaModel) {

        helper?.let {
            // Captured at bind time, so the click listener reports the position the row had when
            // last bound.
            val position = it.adapterPosition
            it.itemView.setOnClickListener {
                // Taps on the row that is already highlighted do nothing.
                if (position != selectedPosition) {
                    block(position,item)
                }
            }

            val textView = it.getView<TextView>(R.id.textView)
            textView.isSelected = selectedPosition == position
            textView.text = item.name
        }
    }
}
