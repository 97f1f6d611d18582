/*
 * Lists group queues as a linear vlayout section, with one row per QueueInfoModel showing an
 * avatar, a title and an optional info line. The item count is taken from mList.size at
 * construction, so mList must keep that size. A tap opens ChatActivity for that queue and then
 * stores a QueueRecordModel for its queue_id through queueRecordDao.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class GroupVerticalVAdapter(
    context: Context,
    val mList: List<QueueInfoModel>
): SimpleVLayoutAdapter(context, mList.size, LinearLayoutHelper()) {

    init {
        setOnItemClickLisnter { position, view ->
            ChatActivity.startChatActivity(context, QueueSearchType(mList[position].queue_id))
            // The record is inserted on the click path itself, after startChatActivity returns.
            // The database instance is obtained with the context from UIUtil.getContext, not with
            // the adapter's context.
            AwesomeDataBase.getInstance(UIUtil.getContext()).queueRecordDao.insert(QueueRecordModel(mList[position].queue_id))
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_group_vertical
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder.itemView) {
            val groupModel = mList[position]
            // Each view lookup uses a safe call, so a layout that lacks the id skips that step
            // instead of throwing.
            findViewById<ChatAvatarImageView>(R.id.iv_avatar)?.run {
                setAvatar(groupModel.avatar, groupModel.title, groupModel.color)
            }

            findViewById<TextView>(R.id.tv_title)?.run {
                text = groupModel.titleChar
            }

            findViewById<TextView>(R.id.tv_info)?.run {
                text = groupModel.infoChar
            }

            // When infoChar is empty, the info line is hidden, so a group without info text shows
            // only its avatar and title.
            findViewById<TextView>(R.id.tv_info)?.run {
                setVisible(groupModel.infoChar.isNotEmpty())
            }
        }
    }
}
