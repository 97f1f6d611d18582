/*
 * Binds one header row for a flight group and lets the user expand or collapse it. The date and
 * the two cities come from servicesBean.inter_txt.txt, and a transfer count is shown only when num
 * is positive. The bean's isShow flag drives both the header layout and the checkbox. Toggling
 * writes the new state to the bean, to its data and to its travellers, then calls block with 0 and
 * that state so the caller can refresh the rows that depend on it.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ServicesBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * block always receives 0 as its position, together with the new expanded state.
 */
class LeOrderFlightHeadAdapter(
    mContext: Context,
    private val servicesBean: ServicesBean,
    private val num: Int,
    val block: (position: Int, isShow: Boolean) -> Unit,
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_flight_info_head

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val llt = holder.itemView.findViewById<LinearLayout>(R.id.llt_status)
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_flight_time)
        val tvTransfer = holder.itemView.findViewById<TextView>(R.id.tv_transfer)
        val cbExpand = holder.itemView.findViewById<CheckBox>(R.id.cb_expand)

        holder.itemView.findViewById<TextView>(R.id.tv_date).text =
            servicesBean.inter_txt.txt.date
        holder.itemView.findViewById<TextView>(R.id.tv_start_city).text =
            servicesBean.inter_txt.txt.addr_start
        holder.itemView.findViewById<TextView>(R.id.tv_end_city).text =
            servicesBean.inter_txt.txt.addr_end

        // A num of zero or less leaves tvTransfer's text unchanged.
        num.apply {
            if (this > 0) {
                tvTransfer.text = getFormattedString(R.string.order_transfer_num, mContext, this)
            }
        }

        // When expanded, the status chips and the time line are hidden; when collapsed, they are
        // shown.
        servicesBean.isShow.apply {
            if (this) {
                llt.setGone()
                tvTime.setGone()
            } else {
                llt.show()
                tvTime.show()
                // The title is written only when it is non-empty; otherwise tvTime keeps its
                // earlier text.
                servicesBean.inter_txt.txt.title.apply {
                    if (length > 0) {
                        tvTime.text = servicesBean.inter_txt.txt.title
                    }
                }

                servicesBean.inter_txt.txt.show_status.apply {
                    if (isNotEmpty()) {
                        // The old chips are cleared before new ones are added, so rebinding
                        // doesn't duplicate them; an empty show_status leaves the existing chips
                        // in place.
                        llt.removeAllViews()
                        for (item in this) {
                            val btn = TextView(mContext)
                            btn.text = item
                            llt.addView(btn)

                            btn.setBackgroundColor(getColor(R.color.color_f1f8ff))
                            btn.setPadding(12.toPixelSize(), 5.toPixelSize(), 12.toPixelSize(),
                                5.toPixelSize())
                            // The cast works only because addView has already given the chip
                            // default LinearLayout.LayoutParams from its parent.
                            var layoutParams = btn.layoutParams as LinearLayout.LayoutParams
                            layoutParams.setMargins(5.toPixelSize(), 0, 5.toPixelSize(), 0)
                            btn.layoutParams = layoutParams
                        }
                    }
                }
            }
        }

        // The listener is detached before isChecked is restored, so setting the bound state
        // doesn't fire the toggle logic.
        cbExpand.setOnCheckedChangeListener(null)
        cbExpand.isChecked = servicesBean.isShow
        cbExpand.text =
            if (servicesBean.isShow) getStringResource(R.string.order_collapse, mContext) else getStringResource(
                R.string.order_expand, mContext)
        cbExpand.setOnCheckedChangeListener { _, isChecked ->
            cbExpand.text =
                if (isChecked) getStringResource(R.string.order_collapse, mContext) else getStringResource(
                    R.string.order_expand, mContext)
            // The bean is updated before the callback runs, so the caller sees the new flags.
            setShow(isChecked)
            block.invoke(0, isChecked)
        }
    }

    /**
     * Keeps the group, every data entry and every traveller on the same isShow value.
     */
    private fun setShow(isChecked: Boolean) {
        servicesBean.isShow = isChecked
        servicesBean.data.forEach {
            it.isShow = isChecked
        }
        servicesBean.travellers.forEach {
            it.isShow = isChecked
        }
    }
}
