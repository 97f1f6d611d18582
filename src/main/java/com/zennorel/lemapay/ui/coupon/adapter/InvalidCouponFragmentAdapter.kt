/*
 * Binds MeCouponBean rows in the invalid coupon list. The amount, shop, title and date are shown,
 * and coupon_type chooses which unit view carries amount_unit. The avatar is drawn from avatar,
 * first_name and color. status_text is written to tv_pull, whose clicks go to the adapter's
 * item-child click listener.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InvalidCouponFragmentAdapter : BaseQuickAdapter<MeCouponBean, BaseViewHolder>(R.layout.invalid_coupon_item) {

    override fun convert(helper: BaseViewHolder, item: MeCouponBean) {
        helper.setText(R.id.tv_amount, item.amount)
            .setText(R.id.tv_shop_name, item.shop_name)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_date, item.date_text)

        val unit_ = helper.getView<TextView>(R.id.tv_unit)
        val tv_off = helper.getView<TextView>(R.id.tv_off)

        // Type 2 places amount_unit in tv_off and hides tv_unit; any other type does the reverse.
        when (item.coupon_type) {
            2  ->{
                show(tv_off)
                unit_.setInvisible()
                tv_off.text = item.amount_unit
            }
            else ->{
                tv_off.setInvisible()
                show(unit_)
                unit_.text = item.amount_unit
            }
        }

        val av_icon = helper.getView<ChatAvatarImageView>(R.id.iv_icon)
        av_icon.setAvatar(item.avatar, item.first_name, item.color)

        val tvPull = helper.getView<TextView>(R.id.tv_pull)
        // tv_pull is always visible here and shows status_text, with no status-based switching.
        tvPull.text = item.status_text

        helper.addOnClickListener(R.id.tv_pull)

    }

}
