/*
 * Binds the flight row of an order detail for the "air_send" and "air_take" service types. It
 * fills three TextViews (flight number, placard line and type label) from the ServicesDataBean,
 * and the views take different roles in each case.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ServicesDataBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class LeOrderAirTakeAdapter(mContext: Context, private val bean: ServicesDataBean) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_le_order_detail_air_take
    }


    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tv_air_take_num = holder.itemView.findViewById<TextView>(R.id.tv_air_take_num)
        val tvType = holder.itemView.findViewById<TextView>(R.id.tv_type)
        val tvPlacardNum = holder.itemView.findViewById<TextView>(R.id.tv_placard_num)
        // Any other serv_type leaves all three views untouched.
        when (bean.serv_type) {
            "air_send" -> {
                // For "air_send" the flight number goes into tvPlacardNum, while tv_air_take_num
                // is sent to setGone().
                tv_air_take_num.setGone()
                tvPlacardNum.show()
                tvPlacardNum.text = R.string.le_flight_number.getFormattedString(mContext, bean.flight_txt)
                // show_send_type is used when non-empty; otherwise the ordinary label from
                // resources.
                tvType.text = if (!bean.show_send_type.isNullOrEmpty()) bean.show_send_type else R.string.le_order_ordinary_air_take.getStringResource()
            }
            "air_take" -> {
                tv_air_take_num.show()
                tvPlacardNum.show()
                // For "air_take" tv_air_take_num carries the flight number and tvPlacardNum the
                // placard number, with a null or empty hand_num formatted as "".
                tv_air_take_num.text = R.string.le_flight_number.getFormattedString(mContext, bean.flight_txt)
                val placardNum = R.string.le_order_placard_num.getFormattedString(mContext, if (bean.hand_num.isNullOrEmpty()) "" else bean.hand_num)
                tvPlacardNum.text = placardNum
                // A null or empty show_take_type falls back to the ordinary pick-up resource
                // string.
                tvType.text = if (!bean.show_take_type.isNullOrEmpty()) bean.show_take_type else R.string.le_order_ordinary_pick_up.getStringResource()
            }
        }
    }
}
