/*
 * Shows a list of recharge detail lines as one vertical-layout section, binding each row's title,
 * info text and divider onto an OrderItemView with its arrow hidden.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.wealth.model.RechargeInfo
import com.zennorel.lemapay.view.OrderItemView

class RechargeDetailAdapter(
    mContext: Context,
    private var infoList: List<RechargeInfo>
) : SimpleVLayoutAdapter(mContext, infoList.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_bill_detail

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = infoList[position]

        holder.itemView.findViewById<OrderItemView>(R.id.order_item_view).apply {
            // A textColor of zero or below means no color was set, so the title falls back to
            // color999 and the info to color333. Any positive value colors both texts the same.
            setTitle(item.title, if (item.textColor <= 0) R.color.color999 else item.textColor)
            setInfoText(item.info, if (item.textColor <= 0) R.color.color333 else item.textColor)
            setLineShow(item.showLine)
            setArrowShow(false)
        }
    }
}
