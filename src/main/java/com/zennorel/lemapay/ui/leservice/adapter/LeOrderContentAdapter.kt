/*
 * Shows a fixed title string in a single row, writing it into tv_title on every bind.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeOrderContentAdapter(mContext: Context, private val title: String) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_content
    }


    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The lookup is not null-checked, so the layout must contain tv_title.
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title
    }
}
