/*
 * Binds one row per itinerary segment in services, giving times, airports, carrier line, duration
 * and dates for each leg. A segment with isShow false hides its transit and stroke areas, and
 * nothing else is bound. For a shown segment, the first row carries the drop-time label and, for
 * map_type 2, the change icon. Every later row shows a transit block with its departure date and
 * transit_txt. The last row hides the bottom connector line, so the vertical chain of lines ends
 * at the final segment.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ServicesDataBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.view.DashedLineView

/**
 * 订单行程
 */
class LeOrderDetailJourneyAdapter(mContext: Context, private val services: List<ServicesDataBean>) :
    SimpleVLayoutAdapter(mContext, services.size, LinearLayoutHelper()) {


    /**
     * The item count was fixed to services.size in the constructor, and each position indexes
     * services directly.
     */
    override fun getLayoutResource(): Int = R.layout.item_le_order_detail_journey

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val current_service: ServicesDataBean = services[position]//当前行程


        val llTransit = holder.itemView.findViewById<LinearLayout>(R.id.llt_transit)//转机标签
        val lltStroke = holder.itemView.findViewById<LinearLayout>(R.id.llt_stroke)//以下为行程id
        val ivChange = holder.itemView.findViewById<ImageView>(R.id.iv_change)//以下为行程id
        val tvFromDropTime = holder.itemView.findViewById<View>(R.id.tv_from_drop_time)//以下为行程id


        //判断是是否展示
        if (current_service.isShow) {
            llTransit.show()
            lltStroke.show()

            // Only the first row gets the drop-time label, and its change icon is shown only for
            // map_type 2.
            if (position == 0) {
                tvFromDropTime.show()
                if (current_service.map_type == 2) {
                    ivChange.show()
                }
            } else {
                tvFromDropTime.setInvisible()
                ivChange.setInvisible()
            }


            val tvStartAddress = holder.itemView.findViewById<TextView>(R.id.tv_start_address)//以下为行程id
            val tvStartTime = holder.itemView.findViewById<TextView>(R.id.tv_start_time_title)//以下为行程id
            val tvStartDate = holder.itemView.findViewById<TextView>(R.id.tv_start_date)//以下为行程id
            val tvFlightTime = holder.itemView.findViewById<TextView>(R.id.tv_flight_time)//以下为行程id
            val tvEndDate = holder.itemView.findViewById<TextView>(R.id.tv_end_date)//以下为行程id
            val tvTripTime = holder.itemView.findViewById<TextView>(R.id.tv_trip_time)//以下为行程id
            val tvMonkey = holder.itemView.findViewById<TextView>(R.id.tv_content)//以下为行程id
            val cbStartTranslation = holder.itemView.findViewById<CheckBox>(R.id.cb_start_translation)//以下为行程id
            val tvEndAddress = holder.itemView.findViewById<TextView>(R.id.tv_end_address)//以下为行程id
            val cbEndTranslation = holder.itemView.findViewById<TextView>(R.id.cb_end_translation)//以下为行程id
            val tvEndTime = holder.itemView.findViewById<TextView>(R.id.tv_end_time)//以下为行程id
            val vLine1 = holder.itemView.findViewById<View>(R.id.v_line1)//以下为行程id
            val vLine2 = holder.itemView.findViewById<View>(R.id.v_line2)//以下为行程id
            val vLine3 = holder.itemView.findViewById<View>(R.id.v_line3)//以下为行程id
            val dlvLine = holder.itemView.findViewById<DashedLineView>(R.id.dlv_line);//虚线

            /**         begin                 以下为出发地           begin           ***********************/

            if ((current_service!!.departure_time as String).isNotEmpty()) {
                // Expects "YYYY-MM-DD HH:MM..." and takes "HH:MM". A time with no space gives an
                // empty text, and a short time part is shown as is.
                tvStartTime.text =
                    current_service!!.departure_time.split(" ").getOrNull(1)?.take(5) ?: ""//出发时间
            }
            tvStartAddress.text =
                "${current_service!!.departure_airport_name} ${current_service!!.departure_building}"//出发地点

            // Joins the company name, the flight number, and then " | seat" and " | model" only
            // when non-empty. For example, company "C", flight "F1", an empty seat and model "M"
            // give "C F1 | M".
            tvMonkey.text = "${current_service.company_name} ${
                if (current_service.flight_no.length > 0) current_service.flight_no else ""
            }${
                if (current_service.show_sit_type.length > 0) " | ${current_service.show_sit_type}" else ""
            }${if (current_service.plane_model.length > 0) " | ${current_service.plane_model}" else ""}"


            /**         end               以下为出发地           end                ***********************/


            if ((current_service.destination_time as String).isNotEmpty()) {
                tvEndTime.text =
                    current_service.destination_time.split(" ").getOrNull(1)?.take(5) ?: ""//到达时间
            }

            /**      begin                 以下为目的地             begin           ***************************/
            tvFlightTime.text = current_service!!.show_use_time//飞行时间

            tvEndAddress.text =
                "${current_service.destination_airport_name} ${current_service.destination_building}"//目的地
            // Both dates start empty. If parsing fails they stay equal, so the end date is cleared
            // below.
            var departureDate = ""
            var arrivalDate = ""
            try {
                // Takes the date part before the space and keeps characters 5 to 9, turning
                // "YYYY-MM-DD" into "MM-DD". A date part shorter than 10 characters throws, which
                // is caught. If the departure date fails, the arrival date is never parsed.
                departureDate =
                    current_service!!.departure_time.split(" ")[0].substring(5, 10)//出发地日期
                arrivalDate =
                    current_service.destination_time.split(" ")[0].substring(5, 10)//目的地日期
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The arrival date is shown only when it differs from the departure date, e.g. an
            // overnight arrival. Otherwise the date is cleared.
            if (departureDate != arrivalDate) {
                tvEndDate.text = arrivalDate//目的地地点日期
            } else {
                tvEndDate.text = ""
            }
            /**         end               以下为目的地            end                    ************************/

            /**         begin                以下包含转机            begin            ************************/
            if (services.size > 1 && position != 0) {//首位不做特殊处理

                llTransit.show()
                vLine1.show()
                dlvLine.setGapColor(R.color.c_cccccc.getColor(), 5F,null)
                // Reuses the "MM-DD" parsed above, so a failed parse leaves the transit date
                // empty.
                tvStartDate.text = departureDate//出发地地点日期
                tvTripTime.text = current_service!!.transit_txt//转机时间
            } else {//只有一条数据或首条数据不应该出现转机,直接隐藏
                vLine1.setGone()
                llTransit.setInvisible()
            }
            /**               end              以下包含转机            end            ***********************/

            if (position == 0) {
                // Only the first row gets the extra 8 top padding, converted to pixels.
                lltStroke.setPadding(
                    0, 8f.toPixelSize(), 0, 0
                )

            }
            if (position == services.size - 1) {
                vLine3.setGone()
            } else {
                vLine3.show()
            }


        } else {
            // Hidden segments keep their layout space because these views are made invisible
            // rather than gone.
            llTransit.setInvisible()
            lltStroke.setInvisible()
            ivChange.setInvisible()
            tvFromDropTime.setInvisible()
        }

    }
}
