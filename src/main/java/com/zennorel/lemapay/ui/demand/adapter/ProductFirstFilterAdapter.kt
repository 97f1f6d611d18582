/*
 * Shows a single-choice list of IProductValueKey values, where the row at selectedPosition gets
 * its text marked selected and its image shown. Tapping another row moves the selection, redraws
 * every row and hands that row's item to block.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.widget.TextView

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.IProductValueKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductFirstFilterAdapter(
    list: List<IProductValueKey>,
    val block: (IProductValueKey) -> Unit,
) : BaseQuickAdapter<IProductValueKey, BaseViewHolder>(R.layout.item_product_first_filter, list) {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder?, item: IProductValueKey) {
        if (holder == null) return

        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so it stays
            // right after rows are recycled.
            val index = holder.adapterPosition
            if (selectedPosition != index) {
                selectedPosition = index
                // Rebinds all rows so the previously selected row loses its highlight before block
                // runs.
                notifyDataSetChanged()
                block(item)
            }
        }

        val tvTitle = holder.getView<TextView>(R.id.textView)
        val isSelected = selectedPosition == holder.adapterPosition

        tvTitle.isSelected = isSelected
        tvTitle.text = item.getProductValueWithDefault(false)
        holder.setVisible(R.id.image_view, isSelected)

    }
}
