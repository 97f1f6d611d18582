/*
 * Binds each QueueInfoModel to a group list row: the avatar view gets the avatar, title and color,
 * while the title text shows titleChar rather than title.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChatGroupAdapter : BaseQuickAdapter<QueueInfoModel, BaseViewHolder>(R.layout.item_chat_group_list) {
    override fun convert(holder: BaseViewHolder?, bean: QueueInfoModel) {
        holder?.apply {
            getView<ChatAvatarImageView>(R.id.avatar_img)
                .setAvatar(bean.avatar, bean.title, bean.color)

            setText(R.id.tv_title, bean.titleChar)
        }
    }
}
