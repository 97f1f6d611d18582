/*
 * Binds coupon rows for choosing a discount against a known payment amount. Each row shows the
 * face value, title and date, plus a use button whose background and clickability depend on the
 * coupon's threshold. Its label depends on whether the coupon is the one already chosen. Taps on
 * the button reach whatever item-child click listener the adapter's owner registers.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * amount is compared with each coupon's threshold_amount, and selectId is matched against bill_id
 * to mark the coupon currently in use.
 */
class SelectCouponAdapter(private val amount: Double, private val selectId: String) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_select_coupon) {
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.setText(R.id.tv_amount, item.amount)
                .setText(com.ccj.poptabview.R.id.tv_title, item.title)
                .setText(R.id.tv_date, item.date_text)
        // The date colour is only applied when a colour string is present; otherwise the layout's
        // default colour stays.
        if (!TextUtils.isEmpty(item.date_text_color)) {
            helper.getView<TextView>(R.id.tv_date).setTextColor(Color.parseColor(item.date_text_color))
        }
        val tvUnit = helper.getView<TextView>(R.id.tv_unit)
        val tvOff = helper.getView<TextView>(R.id.tv_off)
        val tvPull = helper.getView<TextView>(R.id.tv_pull)
        helper.addOnClickListener(R.id.tv_pull)
        // Coupon type 2 shows its unit in tv_off and hides tv_unit; every other type does the
        // reverse.
        if (item.coupon_type != 2) {
            tvPull.isClickable = true
            tvOff.setInvisible()
            tvUnit.show()
            tvUnit.text = item.amount_unit
        } else {
            tvOff.show()
            tvUnit.setInvisible()
            tvOff.text = item.amount_unit
        }

        // This runs after the type branch, so the threshold decides the button's final
        // clickability. For example, amount 50.0 with threshold_amount 100.0 leaves the button
        // unclickable with the grey oval, even though the earlier branch set it clickable.
        val background: Int =
                if (amount >= item.threshold_amount) {
                    tvPull.isClickable = true
                    R.drawable.bg_coupon_pull
                } else {
                    tvPull.isClickable = false
                    R.drawable.shape_oval_999999
                }
        tvPull.setBackgroundResource(background)
        //当前已使用
        if (item.bill_id == selectId) {
            tvPull.isSelected = false
            tvPull.setText(R.string.cancel_to_use)
            helper.setGone(R.id.tv_using, true)
        } else {
            tvPull.isSelected = true
            tvPull.setText(R.string.immediate_to_use)
            helper.setGone(R.id.tv_using, false)
        }
    }
}
