/*
 * Shows a TimeLineData in a single timeline row. Unlike the list adapter, it takes the data
 * already built and applies it on every bind.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.line.TimeLineData
import com.zennorel.lemapay.im.chat.line.TimelineLayout
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeOrderAirTakeStrokeAdapter(mContext: Context, private val timeLineData: TimeLineData) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_detail_air_take_stroke
    }


    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // If the item view has no timeline_layout view, binding sets nothing.
        holder.itemView.findViewById<TimelineLayout>(R.id.timeline_layout)?.let { timelineLayout ->
            timelineLayout.setTimeLineData(timeLineData)
        }
    }

}
