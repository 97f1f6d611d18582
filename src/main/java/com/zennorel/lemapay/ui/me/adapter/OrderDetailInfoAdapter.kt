/*
 * Shows a list of OrderLayoutModel entries as hint and text rows stacked by LinearLayoutHelper,
 * one row per entry. The item count is taken from list.size when the adapter is built.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.setBottomMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.OrderLayoutModel

class OrderDetailInfoAdapter(mContext: Context, private val list: List<OrderLayoutModel>): SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()), View.OnClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.item_o2o_order_detail_info
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_hint).text = list[position].hint
        holder.itemView.findViewById<TextView>(R.id.tv_text).text = list[position].text

        // Only the final row gets a bottom margin, set from toPixelSize(20). For example, with 3
        // entries only position 2 gets the extra space below it.
        if (position == list.size - 1) {
            holder.itemView.setBottomMargin(toPixelSize(20))
        }
    }

    override fun onClick(v: View) {
    }

}
