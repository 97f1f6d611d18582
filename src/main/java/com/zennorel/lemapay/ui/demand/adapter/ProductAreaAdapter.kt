/*
 * Shows a single-choice list of area values in which the selected row's text is marked selected
 * and its image view made visible. A tap stores that row's adapter position and rebinds every row.
 * getSelectedItem reads the same index from the list passed in, and resetSelection returns to the
 * first row.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.ProductValueKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductAreaAdapter(private val items: List<ProductValueKey>) :
    BaseQuickAdapter<ProductValueKey, BaseViewHolder>(R.layout.item_product_area, items) {
    /**
     * Starts at 0, so the first row counts as selected before any tap.
     */
    private var selectedPosition = 0

    /**
     * With an empty list, index 0 does not exist and get throws.
     */
    fun getSelectedItem() = items.get(selectedPosition)

    override fun convert(helper: BaseViewHolder?, item: ProductValueKey) {
        helper?.let {
            it.itemView.setOnClickListener { _ ->
                selectedPosition = it.adapterPosition
                notifyDataSetChanged()
            }
            val textView = it.getView<TextView>(R.id.textView)
            textView.isSelected = selectedPosition == it.adapterPosition
            textView.text = item.value
            it.setVisible(R.id.image_view, selectedPosition == it.adapterPosition)
        }

    }

    fun resetSelection() {
        selectedPosition = 0
        notifyDataSetChanged()
    }
}
