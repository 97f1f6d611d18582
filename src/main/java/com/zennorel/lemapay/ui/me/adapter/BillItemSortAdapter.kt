/*
 * Lists bill sort options as checkboxes, checking the one whose type equals sortId and giving type
 * 102 a top drawable selector different from all the others.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.CheckBox
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.BillSortModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 账单排序列表
 */
class BillItemSortAdapter(var sortId: Int) : BaseQuickAdapter<BillSortModel, BaseViewHolder>(R.layout.item_bill_sort) {
    override fun convert(helper: BaseViewHolder?, item: BillSortModel) {
        if (helper != null) {
            val view = helper.getView<CheckBox>(R.id.cb_select)
            view.text = item.title
            // A change to sortId only shows up when rows are bound again, for example after
            // notifyDataSetChanged.
            view.isChecked = sortId == item.type
            view.setCompoundDrawablesWithIntrinsicBounds(null, mContext.resources.getDrawable(
                    if (item.type == 102) R.drawable.selector_unlimited_cb else R.drawable.selector_merchant_buying_cb
            ), null, null)

        }
    }

}
