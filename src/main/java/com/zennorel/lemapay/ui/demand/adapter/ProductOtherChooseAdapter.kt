/*
 * Single-choice list of IProductValueKey values using the same row layout as the first filter
 * list. The row at selectedPosition shows as selected with its image visible. Tapping a different
 * row moves the selection, redraws all rows and calls block with that row's item.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.widget.TextView

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.IProductValueKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductOtherChooseAdapter(list: List<IProductValueKey>, val block: (IProductValueKey) -> Unit): BaseQuickAdapter<IProductValueKey, BaseViewHolder>(R.layout.item_product_first_filter, list) {

    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, item: IProductValueKey) {
        if (holder == null) return
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected changes nothing and does not call block.
            if (selectedPosition != holder.adapterPosition) {
                selectedPosition = holder.adapterPosition
                notifyDataSetChanged()
                block(item)
            }
        }

        val textView = holder.getView<TextView>(R.id.textView)
        val isSelected = selectedPosition == holder.adapterPosition

        textView.isSelected = isSelected
        textView.text = item.getProductValueWithDefault(false)
        holder.setVisible(R.id.image_view, isSelected)

    }
}
