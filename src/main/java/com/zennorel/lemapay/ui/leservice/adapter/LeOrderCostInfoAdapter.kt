/*
 * Fills one cost-info row with the order's name, order number and real payable amount from an
 * OrderInfoBean on every bind.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.home.adapter.CommonSingleLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeOrderCostInfoAdapter(context: Context,private val info : OrderInfoBean) :
        CommonSingleLayoutAdapter(context, R.layout.item_order_cost_info, 12) {
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Values go in as the bean holds them, with no formatting or fallback for empty fields.
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = info.name
        holder.itemView.findViewById<TextView>(R.id.tv_order_id).text = info.order_sn
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = info.show_real_payable_money
    }
}
