/*
 * Shows the order's total payable amount from a TotalBean in a single-layout header row.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.CommonSingleLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean

class LeOrderCostTitleInfoAdapter(context: Context, private val info: OrderCostDetailBean.TotalBean) : CommonSingleLayoutAdapter(context, R.layout.item_order_cost_title_info, 12) {

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val amount = holder.itemView.findViewById<TextView>(R.id.tv_amount)
        // The text comes preformatted from show_real_payable_money and is set as is, with no
        // formatting here.
        amount.text = info.show_real_payable_money
    }
}
