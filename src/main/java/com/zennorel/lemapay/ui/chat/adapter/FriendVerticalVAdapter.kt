/*
 * Shows queue entries as a vertical list with an avatar, a title character and, for type 2
 * entries, the friend's last-seen text. Tapping a row opens ChatActivity for that entry and
 * inserts its queue_id into the queue record table. updateOnlineState changes the online flag of
 * the first type 2 entry whose friend uid matches, then redraws the whole list.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class FriendVerticalVAdapter(context: Context, list: List<QueueInfoModel>) :
        BaseContactVAdapter(context, list.size, LinearLayoutHelper()) {
    private var queueList = list

    init {
        setOnItemClickLisnter { position, _ ->
            mList[position].apply {
                ChatActivity.startChatActivity(context, this.transfer2Queue())
                // The record is inserted right after the activity is started, on the thread that
                // handled the click.
                AwesomeDataBase.getInstance(UIUtil.getContext()).queueRecordDao.insert(QueueRecordModel(queue_id))
            }
        }
    }

    override fun updateOnlineState(friend_id: String, is_online: Int) {
        for (i in queueList) {
            // Only type 2 entries are matched against friend_id, and the break stops at the first
            // match, so a later entry with the same uid keeps its old flag.
            if (i.type == 2 && i.friend.uid == friend_id) {
                i.friend.is_online = is_online
                notifyDataSetChanged()
                break;
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_friend_display_v
    }
    /**
     * Returns the same list used for binding, so the click handler's position indexes the entry
     * shown at that row.
     */
    val mList get() = queueList
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = queueList[position]
        val avatar = holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_avatar)
        val titleChar = holder.itemView.findViewById<TextView>(R.id.tv_title_vertical)
        val info = holder.itemView.findViewById<TextView>(R.id.tv_info)

        avatar?.setAvatar(item.choiceAvatar, item.choiceName, item.choiceColor)
        titleChar?.text = item.titleChar

        // Only type 2 rows get last-seen text; for other types the info view is cleared.
        if (item.type == 2 && info != null) {
            // isOnline() is passed with last_seen, so the text reflects any flag set earlier by
            // updateOnlineState.
            info.text = getLastSeenText(item.friend.last_seen, item.friend.isOnline(), mContext)
        } else {
            info?.text = ""
        }
    }
}
