/*
 * Binds one order row that draws a start/end timeline and opens the order detail screen on tap.
 * Each start and end string is wrapped one-to-one into a TimeLineBean, and the two lists go to the
 * TimelineLayout as one TimeLineData.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.im.chat.line.TimeLineBean
import com.zennorel.lemapay.im.chat.line.TimeLineData
import com.zennorel.lemapay.im.chat.line.TimelineLayout
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity

class LeListStrokeAdapter(mContext: Context, private val startList: List<String>,
                          private val endList: List<String>,
                          val orderInfo: OrderInfoBean) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_le_list_stroke
    }

    /**
     * Every position reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 4
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView?.let { itemView ->
            val llMain = itemView.findViewById<View>(R.id.llt_item_main)
            val timelineLayout = itemView.findViewById<TimelineLayout>(R.id.timeline_layout)
            // Because let is inline, this return leaves onBindViewHolder itself, so without the
            // main container neither the timeline nor the click listener is set.
            llMain ?: return
            // The timeline is set only when both lists have entries; for example, two start
            // strings and one end string give two start beans and one end bean.
            if (startList.isNotEmpty() && endList.isNotEmpty()) {
                val startBeans = mutableListOf<TimeLineBean>()
                startList.forEach { startBeans.add(TimeLineBean(it)) }
                val endBeans = mutableListOf<TimeLineBean>()
                endList.forEach { endBeans.add(TimeLineBean(it)) }
                timelineLayout.setTimeLineData(TimeLineData(startBeans, endBeans))
            }
            llMain.setOnClickListener {
                // The detail screen gets the order id as a string plus the change log id.
                LeServiceOrderDetailActivity.start(mContext, orderInfo.order_id.toString(), orderInfo.change_log_id)
            }
        }
    }
}
