/*
 * Binds each membership list row to a MemberShipListModel, filling the name, account code and join
 * time texts and drawing the avatar from the item's avatar, first name and color.
 */
package com.zennorel.lemapay.ui.member.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.member.model.MemberShipListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AllMemberShipListAdapter : BaseQuickAdapter<MemberShipListModel, BaseViewHolder>(R.layout.item_membership_list) {

    override fun convert(helper: BaseViewHolder, item: MemberShipListModel) {
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_account, item.code)
            .setText(R.id.tv_join_time, item.addtime_text)
        // The avatar view gets the first name and color as well as the avatar value, so it can
        // draw something even when the avatar is absent.
        helper.getView<ChatAvatarImageView>(R.id.iv_avatar_icon)
            .setAvatar(item.avatar, item.first_name, item.color)
    }
}
