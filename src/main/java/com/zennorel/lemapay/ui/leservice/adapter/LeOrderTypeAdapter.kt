/*
 * Binds one row with the order's title that opens JourneyActivity for the order's queue_id when
 * tapped.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.JourneyActivity

/**
 *
 * @ClassName:      LeOrderTypeAdapter
 * @Description:     乐服务订单类型
 */
class LeOrderTypeAdapter(mContext: Context,val orderInfo: OrderInfoBean) : SimpleVLayoutAdapter(mContext,1,SingleLayoutHelper()) {
    /**
     * The single row always uses the constant view type 7.
     */
    override fun getItemViewType(position: Int) = 7
    override fun getLayoutResource() = R.layout.item_le_order_type

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val view = holder.itemView.findViewById<TextView>(R.id.tv_content)
        view.text = orderInfo?.title
        view.setOnClickListener {
            // queue_id is passed as its string form through a string template. It is read from
            // orderInfo at click time.
            JourneyActivity.start(mContext,"${orderInfo.queue_id}")
        }
    }
}
