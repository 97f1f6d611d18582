/*
 * Multi-select list of StarLevel rows keyed by id, where each tap toggles that id in selectedIdSet
 * and redraws all rows. A row shows as selected, with its image visible, while its id is in the
 * set, and clearSelection empties the set and redraws.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.widget.TextView

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.StarLevel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductStarAdapter(list: List<StarLevel>) : BaseQuickAdapter<StarLevel, BaseViewHolder>(
    R.layout.item_product_star,
    list
) {

    /**
     * 当前选中的 ID 列表
     *
     * 使用 Set 存储，方便调用 contains 检查选中状态，且自动维护唯一性
     */
    private val selectedIdSet = HashSet<String>()

    /**
     * Returns the backing set itself under a read-only type, so callers see later taps and
     * clearSelection without reading it again.
     */
    val selectedIds: Set<String>
        get() = selectedIdSet

    /**
     * 切换状态：如果是选中的，则取消；如果没选中的，则选中。
     */
    private fun toggleId(id: String) {
        if (!selectedIdSet.remove(id)) {
            selectedIdSet.add(id)
        }
    }

    override fun convert(holder: BaseViewHolder?, item: StarLevel) {
        if (holder == null) return

        holder.itemView.setOnClickListener {
            toggleId(item.id)
            notifyDataSetChanged()
        }

        val textView = holder.getView<TextView>(R.id.text_view)
        val isSelected = selectedIdSet.contains(item.id)

        textView.isSelected = isSelected
        textView.text = item.name
        holder.setVisible(R.id.image_view, isSelected)
    }

    /**
     * 清空所有选中状态
     */
    fun clearSelection() {
        selectedIdSet.clear()
        notifyDataSetChanged()
    }

}
