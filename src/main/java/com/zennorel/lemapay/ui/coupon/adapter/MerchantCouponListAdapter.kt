/*
 * Binds MerchantCouponListModel rows for a merchant's coupon list. Each row shows a type icon,
 * status text, title, date and counts. Status drives the color of the state text and whether the
 * modify and stop buttons appear. Clicks on rb_modify and rb_stop go to the adapter's item-child
 * click listener, and the owner tells them apart by view id.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MerchantCouponListAdapter(list: List<MerchantCouponListModel>) :
    BaseQuickAdapter<MerchantCouponListModel, BaseViewHolder>(R.layout.adapter_merchant_coupon_list, list) {

    override fun convert(holder: BaseViewHolder?, model: MerchantCouponListModel?) {
        // With a null holder nothing is bound; with a null model the row's views are left
        // unchanged, but the button listeners below are still registered.
        if (holder == null) return
        if (model != null) holder.apply {
            // Types "1", "2" and "3" map to the discount, reduce and cash icons; any other value
            // falls back to the discount icon.
            getView<ImageView>(R.id.iv_coupon_type).setImageResource(
                when (model.coupon_type) {
                    "1" -> R.drawable.ic_manage_discount
                    "2" -> R.drawable.ic_manage_reduce
                    "3" -> R.drawable.ic_manage_cash
                    else -> R.drawable.ic_manage_discount
                }
            )
            getView<TextView>(R.id.tv_coupon_name).text = model.coupon_type_text
            getView<TextView>(R.id.tv_state).text = model.status_text
            getView<TextView>(R.id.tv_discount_info).text = model.title
            getView<TextView>(R.id.tv_date).text = model.date_text
            getView<TextView>(R.id.tv_take_num).text = model.coupon_num
            getView<TextView>(R.id.tv_left_num).text = model.coupon_surplus_num
            getView<TextView>(R.id.tv_used_num).text = model.use_coupon_num

            // Status "0" is drawn in orange-brown, "1" in red and "-1" in green; other values keep
            // the previous text color of the recycled row.
            when (model.status) {
                "0" -> getView<TextView>(R.id.tv_state).setTextColor(getColor(R.color.color_d18516))
                "1" -> getView<TextView>(R.id.tv_state).setTextColor(getColor(R.color.color_ef5a5a))
                "-1" -> getView<TextView>(R.id.tv_state).setTextColor(getColor(R.color.color_00b386))
            }

            // Only status "-1" hides both action buttons; every other status, including unknown
            // ones, shows them.
            if (model.status == "-1") {
                getView<View>(R.id.rb_modify).setInvisible()
                getView<View>(R.id.rb_stop).setInvisible()
            } else {
                show(getView<View>(R.id.rb_modify))
                show(getView<View>(R.id.rb_stop))
            }
        }
        holder.addOnClickListener(R.id.rb_modify)
        holder.addOnClickListener(R.id.rb_stop)
    }

}
