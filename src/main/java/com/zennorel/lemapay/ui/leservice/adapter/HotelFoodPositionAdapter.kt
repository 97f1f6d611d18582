/*
 * Binds a single-row detail block for a venue from one HotelItemDetailBean: opening hours, an open
 * or closed badge, location, phone, description and a type heading. Every bind rebuilds the row
 * from the same model. User actions leave the adapter only through the two constructor lambdas.
 * block receives the phone string when the call view is tapped, and blocks receives the whole
 * model when the tv_map_car view is tapped.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HotelFoodPositionAdapter(
    mContext: Context,
    val model: HotelItemDetailBean,
    val block: (tel: String) -> Unit,
    val blocks: (HotelItemDetailBean) -> Unit
) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_hotel_details_position
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvWorkTime =
            holder.itemView.findViewById<TextView>(R.id.tv_work_time)
        val tvWork = holder.itemView.findViewById<TextView>(R.id.tv_work)
        val tvPosition =
            holder.itemView.findViewById<TextView>(R.id.tv_position)
        val tvTelNum =
            holder.itemView.findViewById<TextView>(R.id.tv_tel_num)
        val tvDetail =
            holder.itemView.findViewById<TextView>(R.id.hotel_detail)
        val tvTypeDescription =
            holder.itemView.findViewById<TextView>(R.id.tv_map_car)
        val tvCall =
            holder.itemView.findViewById<TextView>(R.id.tv_call_phone)
        val tvType =
            holder.itemView.findViewById<TextView>(R.id.tv_type)
        val llTime = holder.itemView.findViewById<LinearLayout>(R.id.llt_open_time)

        // The hours row is shown only when open_start is non-empty. Its text is the localized
        // label, a space, then start and end joined by a hyphen, so open_start 09:00 and open_end
        // 22:00 give the label followed by 09:00-22:00. open_end is appended even when it is
        // empty.
        if (!TextUtils.isEmpty(model.open_start)) {
            llTime.show()
            val buffer = StringBuffer()
            buffer.append(R.string.hotel_work_time.getStringResource(mContext))
                .append(" ")
                .append(model.open_start)
                .append("-")
                .append(model.open_end)
            tvWorkTime.text = buffer.toString()
        } else {
            llTime.setGone()
        }
        // Only the exact string 1 selects the open text and background. Any other value, including
        // null, falls through to the closed style.
        if (model.open_status == "1") {
            tvWork.text = R.string.hotel_at_work.getStringResource(mContext)
            tvWork.setBackgroundResource(R.drawable.shape_hotel_work)
        } else {
            tvWork.text = R.string.hotel_stop_work.getStringResource(mContext)
            tvWork.setBackgroundResource(R.drawable.bg_circle_fff2ee_2dp)
        }
        tvPosition.text = model.location
        tvTelNum.text = model.tel
        tvDetail.text = model.description
        tvType.text = model.type_name+mContext.getString(R.string.hotel_introduction)

        // throttleFirst passes the first tap and drops any further taps for the next 500 ms, so a
        // quick double tap invokes blocks only once.
        RxView.clicks(tvTypeDescription)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                blocks.invoke(model)
            }

        // The lambda reads model.tel at tap time and passes it unchanged, so an empty phone string
        // reaches block as it is.
        tvCall.setOnClickListener {
            block.invoke(model.tel)
        }
    }
}
