/*
 * Binds CouponBean rows for the coupon center list and, when showInstructions is set, keeps one
 * bill_id's instructions expanded at a time. The expansion state lives in selectedBillId and
 * selectedPosition. A click on the instructions toggle updates them and calls notifyItemChanged,
 * and the next convert pass reads selectedBillId to choose the text color, the arrow drawable and
 * whether the notice is visible. Taps on tv_pull go to the adapter's item-child click listener.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.widget.ProgressBar
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class CouponCenterAdapter(private val showInstructions: Boolean) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_coupon_center) {

    /**
     * Position of the last tapped row, or -1 before any tap; it lets a newly opened row collapse
     * the previously expanded one.
     */
    var selectedPosition = -1
    /**
     * The bill_id of the expanded row; convert compares each item's bill_id against it.
     */
    var selectedBillId = ""

    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.setText(R.id.tv_amount, item.amount)
            .setText(R.id.tv_shop_name, item.shop_name)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_date, item.date_text)
            .setText(R.id.tv_rate, item.rate_text)

        val unit_ = helper.getView<TextView>(R.id.tv_unit)
        val tv_off = helper.getView<TextView>(R.id.tv_off)
        val progress_bar = helper.getView<ProgressBar>(R.id.progress_bar)
        progress_bar.progress = item.rate.toInt()

        // Type 2 shows amount_unit in tv_off; every other type shows it in tv_unit, and the unused
        // view is hidden.
        when (item.coupon_type) {
            2 -> {
                show(tv_off)
                unit_.setInvisible()
                tv_off.text = item.amount_unit
            }
            else -> {
                tv_off.setInvisible()
                show(unit_)
                unit_.text = item.amount_unit
            }
        }

        val iv_icon = helper.getView<ChatAvatarImageView>(R.id.iv_icon)
        iv_icon.setAvatar(item.avatar, item.first_name, item.color)

        val tvDisable = helper.getView<TextView>(R.id.tv_disable)
        val tvPull = helper.getView<TextView>(R.id.tv_pull)

        tvPull.text = item.surplus_status_text
        tvDisable.text = item.surplus_status_text

        // Statuses 0 and 2 show tv_disable, and 1 and 3 show tv_pull (1 is selected with white
        // text, 3 is unselected in red); other values leave both views as the row's previous
        // binding set them.
        when (item.surplus_status) {
            0 -> {
                show(tvDisable)
                tvPull.setInvisible()
            }
            1, 3 -> {
                tvDisable.setInvisible()
                show(tvPull)
                tvPull.isSelected = item.surplus_status == 1
                tvPull.setTextColor(if (item.surplus_status == 1) getColor(R.color.white) else getColor(R.color.color_ef5a5a))
            }
            2 -> {
                show(tvDisable)
                tvPull.setInvisible()
            }
        }

        val instructions = helper.getView<TextView>(R.id.tv_show_coupon_instructions)
        if (showInstructions) {
            // Click events throttled to one per 500 ms
            RxView.clicks(instructions).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
                // Example: tapping row 4 while row 1 is expanded sets selectedBillId to row 4's
                // bill, refreshes row 1 so it collapses, then records and refreshes row 4 so it
                // expands. Tapping row 4 again clears the selection, and the refresh of row 4 then
                // collapses it.
                if (selectedBillId != item.bill_id) {
                    selectedBillId = item.bill_id
                    if (selectedPosition != -1) {
                        // 刷新之前选中的条目为原始样式，即收起
                        notifyItemChanged(selectedPosition)
                    }
                } else {
                    selectedBillId = ""
                    selectedPosition = -1
                }
                // adapterPosition is read when the click happens, so it reflects the row's current
                // place in the list.
                selectedPosition = helper.adapterPosition
                notifyItemChanged(helper.adapterPosition)
            })
            val notice = helper.getView<TextView>(R.id.tv_coupon_instructions)
            notice.text = item.notice_text
            if (selectedBillId == item.bill_id) {
                instructions.setTextColor(getColor(R.color.color_ef5a5a))
                instructions.setRightDrawableRes(R.drawable.ic_coupon_instructions_up)
                show(notice)
            } else {
                instructions.setTextColor(getColor(R.color.color_999999))
                instructions.setRightDrawableRes(R.drawable.ic_coupon_instructions_down)
                notice.setInvisible()
            }
            show(instructions)
        } else {
            instructions.setInvisible()
        }

        // Registers tv_pull so that BaseQuickAdapter sends its clicks to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.tv_pull)
    }
}
