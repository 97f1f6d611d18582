/*
 * Draws the single bottom block of a completed recharge. It shows the handler's name, the accept
 * and recharge times, an optional certificate image and an optional remark, plus review and
 * reception rows that appear only for VIP recharges. Tapping the image runs the block passed in by
 * the caller.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailModel

class RechargeSuccessBottomAdapter(
    mContext: Context,
    private var detailModel: RechargeDetailModel,
    val block: () -> Unit
) : SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.recharge_bottom_adapter_layout

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvPeopleName = holder.itemView.findViewById<TextView>(R.id.tv_people_name)
        val tvReviewTime = holder.itemView.findViewById<TextView>(R.id.tv_review_time)
        val tvCompleteTime = holder.itemView.findViewById<TextView>(R.id.tv_complete_time)
        val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.avatarView)
        val tvMarkText = holder.itemView.findViewById<TextView>(R.id.tv_mark_text)
        val rlAvatarLayout = holder.itemView.findViewById<RelativeLayout>(R.id.ll_avatar_layout)
        val rlRemark = holder.itemView.findViewById<RelativeLayout>(R.id.rel_remark)
        val rlReview = holder.itemView.findViewById<RelativeLayout>(R.id.rel_review)
        val rlReception = holder.itemView.findViewById<RelativeLayout>(R.id.rel_reception)

        tvPeopleName.text = detailModel.cw_name
        tvReviewTime.text = detailModel.cw_accept_time
        tvCompleteTime.text = detailModel.recharge_time

        // With a non-empty certificate, the image loads into the avatar view using ic_app_default
        // as its placeholder. With null or empty, the whole avatar layout is made invisible.
        if (!detailModel.cw_certificate.isNullOrEmpty()) {
            rlAvatarLayout.show()
            detailModel.cw_certificate.loadImage(ivAvatar, R.drawable.ic_app_default)
        } else {
            rlAvatarLayout.setInvisible()
        }

        // The remark follows the same rule: it is shown with its text only when non-empty, and
        // otherwise the remark row is made invisible.
        if (!detailModel.cw_remark.isNullOrEmpty()) {
            rlRemark.show()
            tvMarkText.text = detailModel.cw_remark
        } else {
            rlRemark.setInvisible()
        }

        // isRechargeVip toggles the review and reception rows together, so one never shows without
        // the other.
        if (detailModel.isRechargeVip) {
            rlReview.show()
            rlReception.show()
        } else {
            rlReview.setInvisible()
            rlReception.setInvisible()
        }

        // block takes no arguments, so the caller must already hold whatever it needs, such as the
        // certificate from its own model.
        ivAvatar.setOnClickListener {
            block()
        }
    }
}
