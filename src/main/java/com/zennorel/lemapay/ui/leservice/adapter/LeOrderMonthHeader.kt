/*
 * Renders one month header row that shows create_time followed by the service_reserve string. Its
 * view type of 1 separates it from the flight cards, which use type 2.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeOrderMonthHeader(
    mContext: Context, private val create_time: String,
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getItemViewType(position: Int): Int = 1
    override fun getLayoutResource(): Int = R.layout.item_le_order_month_header

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tv = holder.itemView.findViewById<TextView>(R.id.tv_month)
        // create_time is shown exactly as given, with one space before the service_reserve text.
        tv.text = "$create_time ${getStringResource(R.string.service_reserve, mContext)}"
    }
}
