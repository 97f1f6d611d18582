/*
 * Shows the refund amount in a single header row, laid out as a one-item vlayout section from
 * item_refund_header.
 */
package com.zennorel.lemapay.ui.leservice.adapter.refund

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * The amount is taken as a CharSequence rather than a String, so already formatted text can be
 * handed in and set on tv_amount unchanged.
 */
class OrderRefundHeader(mContext: Context, private val amount: CharSequence) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_refund_header
    }

    /**
     * Position is never read, because the section holds exactly one row.
     */
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_amount).apply {
            text = amount
        }
    }
}
