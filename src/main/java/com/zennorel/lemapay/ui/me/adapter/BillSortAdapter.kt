/*
 * Draws bill-sort buttons and marks the one whose type equals the current sort type as selected.
 * The selection lives in sortType, not in the items, so the list has to be redrawn after a
 * setSortType call for the highlight to move.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.BillSortModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BillSortAdapter(type: Int) :
    BaseQuickAdapter<BillSortModel, BaseViewHolder>(R.layout.item_bill_sort_btn) {
    private var sortType = type
    /**
     * Returns the first item in the data whose type matches sortType. If no item matches, for
     * example when the list is empty, it returns null.
     */
    fun findSelected(): BillSortModel? {
        mData.forEach {
            if (it.type == sortType)
                return it
        }
        return null
    }

    fun setSortType(type: Int) {
        this.sortType = type
    }

    override fun convert(helper: BaseViewHolder?, item: BillSortModel) {
        helper?.let {
            val textView: TextView = it.getView(R.id.text_view)
            textView.text = item.title
            textView.isSelected = item.type == sortType

        }
    }

}
