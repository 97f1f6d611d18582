/*
 * Shows a fixed list of TransactionModel entries as label/value rows, one item_msg_push_data
 * layout each, for the nested lists inside NoticeAdapter items.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.TransactionModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MsgValuesListAdapter(list: List<TransactionModel>
) : BaseQuickAdapter<TransactionModel, BaseViewHolder>(
    R.layout.item_msg_push_data, list) {
    /**
     * A null holder binds nothing; otherwise label and value are copied verbatim.
     */
    override fun convert(holder: BaseViewHolder?, item: TransactionModel) {
        holder?.let {
            val labelView: TextView = holder.getView(R.id.tv_label)
            val valueView: TextView = holder.getView(R.id.tv_value)

            labelView.text = item.label
            valueView.text = item.value

        }
    }
}
