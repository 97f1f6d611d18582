/*
 * Shows the ticket text in a single row, laid out as a one-item vlayout section from
 * item_refund_ticket.
 */
package com.zennorel.lemapay.ui.leservice.adapter.refund

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * With a count of 1, binding ignores position and writes the same ticket string on every bind.
 */
class OrderRefundTicket(mContext: Context, private var ticket: String) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_refund_ticket
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_ticket).apply {
            text = ticket
        }
    }
}
