/*
 * Renders the single header row of a group chat detail screen: avatar, title, a formatted member
 * count with the online count, and an edit icon. The edit icon is shown for roles 1 and 6 and set
 * invisible for every other role. Taps are reported through block with code 0 for the avatar and 1
 * for the edit icon, both passing the same model.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class GroupChatDetailHeadAdapter(mContext: Context,
                                 val model: GroupChatDetailModel,
                                 private val role: Int,
                                 val block: (Int, GroupChatDetailModel) -> Unit) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_group_chat_detail_head
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder.itemView) {
            val avatar = findViewById<ChatAvatarImageView>(R.id.iv_avatar)
            val info = findViewById<TextView>(R.id.tv_info)
            val modify = findViewById<ImageView>(R.id.iv_modify)
            if (role == 1 || role == 6) {
                modify.show()
            } else modify.setInvisible()
            findViewById<TextView>(R.id.tv_group_title).apply {
                text = model.title
            }
            // total and online are converted to strings and filled into chat_people_num in that
            // order, so the format string's placeholders must expect them in that sequence.
            info.text = getFormattedString(R.string.chat_people_num,
                    mContext, model.total.toString(),
                    model.online.toString())
            // The title is passed along with the avatar and color, so ChatAvatarImageView receives
            // the group name as well as the image source.
            avatar.setAvatar(model.avatar, model.title, model.color)
            avatar.setOnClickListener {
                block.invoke(0, model)
            }
            modify.setOnClickListener {
                block.invoke(1, model)
            }
        }
    }
}
