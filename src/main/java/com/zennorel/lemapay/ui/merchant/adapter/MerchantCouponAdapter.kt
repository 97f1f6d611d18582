/*
 * Lists a merchant's coupons as a vlayout section. Each row shows amount, title, dates, a rate
 * progress bar and a claim button styled by surplus_status. Only one coupon's notice is expanded
 * at a time: selectedBillId holds the expanded coupon's bill_id and selectedPosition its row. A
 * throttled tap on the toggle updates both and rebinds the affected rows. Claim taps hand the
 * CouponBean to block, and setNewData swaps the list while keeping the selection fields.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class MerchantCouponAdapter(
    context: Context,
    private var coupons: List<CouponBean>,
    val block: (couponBean: CouponBean) -> Unit
) :
    SimpleVLayoutAdapter(context, coupons.size, LinearLayoutHelper()) {

    /**
     * Empty means no notice is expanded; bind compares it with each item's bill_id.
     */
    private var selectedBillId = ""
    /**
     * Row of the last toggled coupon, or -1 when none, used to collapse it when another is opened.
     */
    private var selectedPosition = -1

    override fun getItemViewType(position: Int): Int {
        return 2
    }

    override fun getItemCount(): Int {
        // Read from the current list so lists swapped in by setNewData are counted.
        return coupons.size
    }

    override fun getLayoutResource(): Int = R.layout.item_merchant_coupon

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = coupons[position]
        //优惠券
        val tvCouponText = holder.itemView.findViewById<TextView>(R.id.tv_coupon_text)
        // The section title appears only above the first coupon.
        tvCouponText.visibility = if (position == 0) View.VISIBLE else View.GONE
        val tvAmount = holder.itemView.findViewById<TextView>(R.id.tv_amount)
        tvAmount.text = item.amount
        //优惠卷名称
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = item.title
        //日期
        val tvDate = holder.itemView.findViewById<TextView>(R.id.tv_date)
        tvDate.text = item.date_text
        val tvRate = holder.itemView.findViewById<TextView>(R.id.tv_rate)
        tvRate.text = item.rate_text
        val tvUnit = holder.itemView.findViewById<TextView>(R.id.tv_unit)
        val tvOff = holder.itemView.findViewById<TextView>(R.id.tv_off)
        //进度条
        val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.progress = item.rate.toInt()
        // Type 2, a discount, shows amount_unit in tv_off; every other type shows it in tv_unit.
        if (item.coupon_type != 2) {
            tvOff.setGone()
            tvUnit.show()
            tvUnit.text = item.amount_unit
        } else {
            //折扣
            tvOff.show()
            tvUnit.setGone()
            tvOff.text = item.amount_unit
        }
        //不能优惠券
        val tvDisable = holder.itemView.findViewById<TextView>(R.id.tv_disable)
        //领取优惠卷
        val tvPull = holder.itemView.findViewById<TextView>(R.id.tv_pull)
        tvPull.text = item.surplus_status_text
        tvDisable.text = item.surplus_status_text
        // Statuses 0 and 2 show the status text as a disabled label. Statuses 1 and 3 show the
        // claim button, selected with white text only for 1 and red text for 3. Any other value
        // changes neither view.
        when (item.surplus_status) {
            0 -> {
                tvDisable.show()
                // Invisible rather than gone, so the button keeps its space in the row.
                tvPull.setInvisible()
            }
            1, 3 -> {
                tvDisable.setGone()
                tvPull.show()
                tvPull.isSelected = item.surplus_status == 1
                tvPull.setTextColor(if (item.surplus_status == 1) R.color.white.getColor() else R.color.color_ef5a5a.getColor())
            }
            2->{
                tvDisable.show()
                tvPull.setInvisible()
            }
        }

        //显示优惠券须知
        val tvShowCouponInstructions =
            holder.itemView.findViewById<TextView>(R.id.tv_show_coupon_instructions)
        // throttleFirst drops further taps within 500 ms of the one that passed, so a double tap
        // cannot toggle twice.
        RxView.clicks(tvShowCouponInstructions).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer {
            // If coupon A at row 1 is open and row 3 (B) is tapped, the id becomes B's and row 1
            // is rebound collapsed, then row 3 is rebound open.
            if (selectedBillId != item.bill_id) {
                selectedBillId = item.bill_id
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }
            } else {
                // Tapping the open coupon again clears the id, so the rebind below draws it
                // collapsed.
                selectedBillId = ""
                selectedPosition = -1
            }
            // Runs in both branches, so after a collapse selectedPosition still names this row
            // while no id is selected.
            selectedPosition = position
            notifyItemChanged(position)
        })
        //优惠券须知
        val tvCouponInstructions =
            holder.itemView.findViewById<TextView>(R.id.tv_coupon_instructions)
        tvCouponInstructions.text = item.notice_text
        // Colour, arrow and notice follow the selection only when notice text exists, otherwise
        // they show the collapsed state. The toggle itself stays visible either way.
        if (!TextUtils.isEmpty(item.notice_text)) {
            //匹配优惠券id
            if (selectedBillId == item.bill_id) {
                // Expanded look: red toggle, up arrow and the notice text shown.
                tvShowCouponInstructions.setTextColor(R.color.color_ef5a5a.getColor())
                tvShowCouponInstructions.setRightDrawableRes(R.drawable.ic_coupon_instructions_up)
                tvCouponInstructions.show()
            } else {
                tvShowCouponInstructions.setTextColor(R.color.color_999999.getColor())
                tvShowCouponInstructions.setRightDrawableRes(R.drawable.ic_coupon_instructions_down)
                tvCouponInstructions.setGone()
            }
        } else {
            tvShowCouponInstructions.setTextColor(R.color.color_999999.getColor())
            tvShowCouponInstructions.setRightDrawableRes(R.drawable.ic_coupon_instructions_down)
            tvCouponInstructions.setGone()
        }
        tvShowCouponInstructions.show()
        //领取
        tvPull.setOnClickListener {
            // Reachable only for statuses 1 and 3, since an invisible view takes no clicks.
            block.invoke(item)
        }
    }

    /**
     * Only the list is replaced; a coupon whose bill_id matches selectedBillId stays expanded in
     * the new list.
     */
    fun setNewData(list: List<CouponBean>) {
        this.coupons = list
        notifyDataSetChanged()
    }
}
