/*
 * Binds MeCouponBean rows for the membership card center. Each row shows amount, shop, title and
 * date, and the date is colored from date_text_color. coupon_type decides which unit view shows
 * amount_unit, and status chooses between the tappable tv_pull and the tv_unready label. Clicks on
 * tv_pull go to the adapter's item-child click listener.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.graphics.Color
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MembershipCardCenterAdapter : BaseQuickAdapter<MeCouponBean, BaseViewHolder>(R.layout.item_me_coupon_item) {

    override fun convert(helper: BaseViewHolder, item: MeCouponBean) {
        helper.setText(R.id.tv_amount, item.amount)
            .setText(R.id.tv_shop_name, item.shop_name)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_date, item.date_text)
            .setTextColor(R.id.tv_date, Color.parseColor(item.date_text_color))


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
        val tv_unready = helper.getView<TextView>(R.id.tv_unready)
        // Status 1 puts status_text on the visible tv_pull, and status 0 puts it on the visible
        // tv_unready; other values leave both views as the row's previous binding set them.
        when(item.status){
            1 ->{
                tvPull.text = item.status_text
                show(tvPull)
                tv_unready.setInvisible()
            }
            0 ->{
                tv_unready.text = item.status_text
                tvPull.setInvisible()
                show(tv_unready)
            }
        }

        helper.addOnClickListener(R.id.tv_pull)

    }

}
