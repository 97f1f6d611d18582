/*
 * Binds one row of pick-up and departure time text from a ServicesDataBean, picking fields by
 * serv_type. It fills the first TextView with a pick-up time and, only in the airport cases, fills
 * or hides the second.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ServicesDataBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeDetailTimeAdapter(mContext: Context, private val bean: ServicesDataBean) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_le_detail_time
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Both views must be found; if either lookup returns null, nothing is bound.
        holder.itemView.findViewById<TextView>(R.id.tv_pick_up_time)?.let { tvTime ->
            holder.itemView.findViewById<TextView>(R.id.tv_take_off_time)?.let { top ->
                when (bean.serv_type) {
                    "car" -> {
                        // For "car" only the pick-up line is set, with a null or empty take_time
                        // passed as "", and top is not touched.
                        tvTime.text = R.string.le_pick_up_time.getFormattedString(mContext, if (bean.take_time.isNullOrEmpty()) "" else bean.take_time)
                    }
                    "air_send" -> {
                        tvTime.text = R.string.le_pick_up_time.getFormattedString(mContext, bean.send_time)
                        // The departure line is filled only when show_departure_time is non-empty;
                        // null or "" sends top to setGone().
                        if (!bean.show_departure_time.isNullOrEmpty()) {
                            top.text = R.string.le_take_off_time_text.getFormattedString(mContext, if (bean.show_departure_time.isNullOrEmpty()) "" else bean.show_departure_time)
                            top.show()
                        } else {
                            top.setGone()
                        }
                    }
                    "air_take" -> {
                        tvTime.text = R.string.le_pick_up_time.getFormattedString(mContext, if (bean.show_pickup_time.isNullOrEmpty()) "" else bean.show_pickup_time)
                        // For "air_take" the second line gets the raw tips text, not a formatted
                        // resource, and an empty tips value hides it.
                        if (!bean.show_lesc_destination_time_tips.isNullOrEmpty()) {
                            top.text = bean.show_lesc_destination_time_tips
                            top.show()
                        } else {
                            top.setGone()
                        }
                    }
                }
            }
        }

    }
}
