/*
 * Binds member card rows to MemberModel items, showing the shop avatar, shop name and amount with
 * the name and amount painted fake-bold. Both the details label and the whole row open the card
 * detail screen for that item.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.widget.TextView
import android.view.View

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.member.MemberCardDetailActivity
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberCardListAdapter : BaseQuickAdapter<MemberModel, BaseViewHolder>(R.layout.adapter_membership_card_list) {
    override fun convert(holder: BaseViewHolder?, item: MemberModel) {
        if (holder != null) {
            holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_avatar_icon).setAvatar(item.avatar, item.shop_name, item.color)
            holder.setText(R.id.tv_name, item.shop_name).setText(R.id.tv_amount, item.amount_text)
            // Fake bold is set on the TextView's paint on every bind, so recycled rows stay bold.
            holder.itemView.findViewById<TextView>(R.id.tv_name).paint.isFakeBoldText = true
            holder.itemView.findViewById<TextView>(R.id.tv_amount).paint.isFakeBoldText = true
            // The details label and the row container start the same screen, passing both the id
            // and the full model.
            holder.itemView.findViewById<View>(R.id.tv_details).setOnClickListener {
                MemberCardDetailActivity.start(mContext, item.id, item)
            }
            holder.itemView.findViewById<View>(R.id.clt_item_main).setOnClickListener {
                MemberCardDetailActivity.start(mContext, item.id, item)
            }
        }
    }

}
