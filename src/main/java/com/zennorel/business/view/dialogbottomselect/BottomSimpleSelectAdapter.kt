/*
 * Fills each bottom-select row with its item's name, hiding the divider under the final row.
 */
package com.zennorel.business.view.dialogbottomselect

import com.zennorel.business.model.BaseSelectItemModel
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BottomSimpleSelectAdapter<T : BaseSelectItemModel>(list: List<T>) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_dialog_bottom_simple_select, list) {
    override fun convert(helper: BaseViewHolder?, item: T) {
        helper?.apply {
            setText(R.id.item_tv, item.name)

            // With 3 items, rows 0 and 1 show the divider and row 2 hides it.
            setVisible(R.id.item_line, getItemCount() - 1 != getAdapterPosition())
        }
    }
}
