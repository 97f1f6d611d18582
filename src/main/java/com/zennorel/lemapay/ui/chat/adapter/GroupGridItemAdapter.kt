/*
 * Shows each QueueInfoModel as an avatar tile through BaseQuickAdapter, and opens ChatActivity for
 * the tapped tile's queue_id.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GroupGridItemAdapter(
    list: MutableList<QueueInfoModel>
): BaseQuickAdapter<QueueInfoModel, BaseViewHolder> (R.layout.item_group_display_grid_v,list) {

    init {
        setOnItemClickListener { _, _, position ->
            ChatActivity.startChatActivity(mContext, QueueSearchType(list[position].queue_id))
        }
    }

    override fun convert(holder: BaseViewHolder?, bean: QueueInfoModel) {
        holder?.run {
            // Nothing is bound when holder is null. Otherwise only the avatar view is set, from
            // avatar, title and color.
            getView<ChatAvatarImageView>(R.id.iv_avatar).setAvatar(bean.avatar, bean.title, bean.color)
        }
    }
}
