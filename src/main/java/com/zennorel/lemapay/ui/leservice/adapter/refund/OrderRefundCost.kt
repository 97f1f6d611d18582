/*
 * Renders refund cost rows as a vlayout linear section, one row per RefundCostBean, writing each
 * bean's costName and costValue into the two text views of item_refund_cost.
 */
package com.zennorel.lemapay.ui.leservice.adapter.refund

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * The base adapter's item count is read from refundCosts.size once, when the adapter is built, so
 * binding indexes refundCosts by position within that count.
 */
class OrderRefundCost(mContext: Context, private var refundCosts: List<RefundCostBean>) :
    SimpleVLayoutAdapter(mContext, refundCosts.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_refund_cost
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_destination).apply {
            text = refundCosts[position].costName
        }
        holder.itemView.findViewById<TextView>(R.id.tv_cost).apply {
            text = refundCosts[position].costValue
        }
    }
}
