/*
 * Binds balance records to list rows, showing the time, amount and a per-item amount color, and
 * placing the title in one of two text views depending on the tab string the owner sets. Tapping a
 * row opens the bill detail screen for the record's order id.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.graphics.Color
import android.view.View

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.member.model.BalanceModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BalanceAdapter : BaseQuickAdapter<BalanceModel, BaseViewHolder>(R.layout.item_balance) {

    /**
     * Set by the owner before binding; only the value "use" sends the title to tv_description, and
     * anything else, including the empty default, uses tv_name.
     */
    var tab: String = ""

    override fun convert(holder: BaseViewHolder?, item: BalanceModel?) {
        if (holder != null) {
            var title: String? = null
            holder.setText(R.id.tv_time, item?.addtime_text)
                .setText(R.id.tv_amount, item?.amount_text)
                .setTextColor(R.id.tv_amount, Color.parseColor(item?.color))
            // Both branches take the same item title; only the target view id differs, and that
            // chosen view is then filled and made visible.
            val textViewId = if (tab == "use") {
                title = item?.title
                R.id.tv_description
            } else {
                title = item?.title
                R.id.tv_name
            }
            holder.setText(textViewId, title).setVisible(textViewId, true)
            holder.itemView.findViewById<View>(R.id.clt_item_main).setOnClickListener {
                // A record without an order_id makes the tap do nothing.
                item?.order_id?.let { orderId -> BillDetailActivity.start(mContext, orderId) }
            }
        }
    }

}
