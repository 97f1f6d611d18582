/*
 * Binds cost-record rows into a vlayout linear section, one row for each CostRecordBean in the
 * list, and its size is handed to SimpleVLayoutAdapter at construction. Each bind does one of two
 * things. If the bean's isShow is false, it collapses the row. Otherwise it fills the row and
 * styles its container by where the row sits among the visible rows, so that the visible rows read
 * as one card. The isLast flag comes from the constructor and applies to every row alike. The list
 * is only read, by index and by scanning for isShow.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setBottomMargin
import com.zennorel.core.ext.setTopMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.CostRecordBean

class CostRecordAdapter(mContext: Context, private val list: List<CostRecordBean>, private val isLast: Boolean) : SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()) {

    /**
     * Returns the same type for every position, so the value never depends on the row.
     */
    override fun getItemViewType(position: Int): Int = 12

    override fun getLayoutResource(): Int = R.layout.item_cost_record

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        val costRecordBean = list[position]
        val lltMain = itemView.findViewById<LinearLayout>(R.id.llt_main)
        // A bean with isShow false still takes a row, only collapsed. The card styling below skips
        // it when finding the first and last visible rows.
        if (!costRecordBean.isShow) {
            lltMain.setGone()
        } else {
            lltMain.setVisible(true)

            val cltMain = itemView.findViewById<ConstraintLayout>(R.id.clt_item_main)
            val vLine = itemView.findViewById<View>(R.id.v_vertical_line)
            val blankLine = itemView.findViewById<View>(R.id.v_line)
            val tvCostName = itemView.findViewById<TextView>(R.id.tv_cost_name)
            val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
            val tvRealPayableMoney = itemView.findViewById<TextView>(R.id.tv_real_payable_money)
            val tvDescription = itemView.findViewById<TextView>(R.id.tv_description)
            val tvRealUnitPrice = itemView.findViewById<TextView>(R.id.tv_real_unit_price)
            val tvSubsidy = itemView.findViewById<TextView>(R.id.tv_subsidy)
            // isLast belongs to the adapter, not to a row: when it is true, the vertical line is
            // hidden on every row of this section.
            vLine.visibility = if (isLast) View.GONE else View.VISIBLE
            // The rows draw as one card: rounded top on the first, rounded bottom on the last,
            // plain white in between. The single-row check must come first so a lone visible row
            // gets the fully rounded background rather than the top-only one.
            val firstShown = list.indexOfFirst { it.isShow }
            val lastShown = list.indexOfLast { it.isShow }
            when {
                // A lone row takes the first row's top margin, the last row's 15 bottom padding
                // and no bottom margin. blankLine is shown only on rows that have a visible row
                // before them.
                firstShown == lastShown -> {
                    //只有一条
                    cltMain.setBackgroundResource(R.drawable.bg_circle_white_15)
                    cltMain.setTopMargin(10.toPixelSize())
                    cltMain.setBottomMargin(0.toPixelSize())
                    cltMain.setPadding(15.toPixelSize(), 5.toPixelSize(), 11.toPixelSize(), 15.toPixelSize())
                    blankLine.setInvisible()
                }
                position == firstShown -> {
                    //第一条
                    cltMain.setBackgroundResource(R.drawable.bg_circle_white_up_15)
                    cltMain.setTopMargin(10.toPixelSize())
                    cltMain.setBottomMargin(0.toPixelSize())
                    cltMain.setPadding(15.toPixelSize(), 5.toPixelSize(), 11.toPixelSize(), 10.toPixelSize())
                    blankLine.setInvisible()
                }
                position == lastShown -> {
                    //最后一条
                    cltMain.setBackgroundResource(R.drawable.bg_circle_white_down_15)
                    // The last row drops its top margin so it sits flush under the row above. It
                    // also takes the 15 bottom margin that separates the card from what follows.
                    cltMain.setTopMargin(0.toPixelSize())
                    cltMain.setBottomMargin(15.toPixelSize())
                    cltMain.setPadding(15.toPixelSize(), 5.toPixelSize(), 11.toPixelSize(), 15.toPixelSize())
                    blankLine.setVisible(true)
                }
                else -> {
                    //中间部分
                    cltMain.setBackgroundColor(getColor(R.color.white))
                    cltMain.setTopMargin(0.toPixelSize())
                    cltMain.setBottomMargin(0.toPixelSize())
                    cltMain.setPadding(15.toPixelSize(), 5.toPixelSize(), 11.toPixelSize(), 10.toPixelSize())
                    blankLine.setVisible(true)
                }
            }
            tvCostName.text = costRecordBean.pay_item_name
            // action picks the status badge. 1 shows the le_service_refund text on the ef5a5a
            // background, 2 shows the le_service_add text on the 3abf31 background, and any other
            // value hides the badge.
            when (costRecordBean.action) {
                1 -> {
                    tvStatus.setBackgroundResource(R.drawable.bg_circle_ef5a5a)
                    tvStatus.text = getStringResource(R.string.le_service_refund)
                    tvStatus.setVisible(true)
                }
                2 -> {
                    tvStatus.setBackgroundResource(R.drawable.bg_circle_3abf31)
                    tvStatus.text = getStringResource(R.string.le_service_add)
                    tvStatus.setVisible(true)
                }
                else -> {
                    tvStatus.setGone()
                }
            }
            // The money, unit price and subsidy strings are set exactly as the bean holds them,
            // with no formatting here.
            tvRealPayableMoney.text = costRecordBean.show_real_payable_money
            // TextUtils.isEmpty counts both null and an empty title as empty, so either one hides
            // the description line.
            if (!TextUtils.isEmpty(costRecordBean.pay_item_title)) {
                tvDescription.text = costRecordBean.pay_item_title
                tvDescription.setVisible(true)
            } else {
                tvDescription.setGone()
            }
            tvRealUnitPrice.text = costRecordBean.show_real_unit_price
            tvSubsidy.text = costRecordBean.show_subsidy
        }
    }
}
