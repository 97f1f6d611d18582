/*
 * Shows a vertical list of queue entries, each with an avatar, a title and, for entries of type 2
 * only, a last-seen line built from the entry's friend. Tapping an entry opens the chat for that
 * queue and then stores the queue id as a QueueRecordModel in the local database. Online-status
 * updates come in through updateOnlineState, which changes the matching friend in place and
 * triggers a full rebind.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.blankj.utilcode.util.LogUtils

/**
 * The item count takes mList.size once, at construction. The list length must therefore stay
 * fixed for this adapter's lifetime; only fields of its items are changed in place.
 */
class QueueInfoVerticalVAdapter(mContext: Context, val mList: List<QueueInfoModel>) : BaseContactVAdapter(mContext, mList.size, LinearLayoutHelper()) {

    init {
        // The position comes from the base adapter's click callback. The chat is started before
        // the record is inserted, and both steps use the same list entry.
        setOnItemClickLisnter { position, itemView ->
            val info = mList[position]
            ChatActivity.startChatActivity(mContext, QueueSearchType(info.queue_id,info.type))
            AwesomeDataBase.getInstance(UIUtil.getContext()).queueRecordDao.insert(QueueRecordModel(mList[position].queue_id))
        }
    }


    /**
     * Only entries of type 2 are checked, and the && stops the check before reading model.friend
     * for other types. The loop breaks at the first match, so if the same friend appears twice,
     * only the earlier entry gets the new state.
     */
    override fun updateOnlineState(friend_id: String, is_online: Int) {
        var hasChanged = false
        for (index in mList.indices) {
            val model = mList[index]
            if (model.type==2&&model.friend.uid == friend_id) {
                model.friend.is_online = is_online
                hasChanged = true
                LogUtils.d("chatdebug", "FriendHorizontalVAdapter updateOnline index=$index, ${model.title}")
                break
            }
        }
        // A full rebind runs only when a matching friend was found; otherwise the list stays
        // untouched.
        if (hasChanged) {
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResource(): Int = R.layout.item_queue_info_display_v

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = mList[position]
        val ivMessage = holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_message)
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title_vertical)
        val tvInfo = holder.itemView.findViewById<TextView>(R.id.tv_info)
        // Safe calls leave a row blank instead of crashing when the layout lacks one of these ids.
        ivMessage?.setAvatar(model.choiceAvatar, model.choiceName, model.choiceColor)
        tvTitle?.text = model.title

        val isFriend : Boolean = model.type==2
        // The info line is hidden for entries that are not type 2, and its text is set only for
        // type 2, so a recycled hidden row may still hold older text.
        tvInfo?.setVisible(isFriend)
        if (isFriend){
            tvInfo?.text = getLastSeenText(model.friend.last_seen, model.friend.isOnline(),mContext)
        }
    }
}
