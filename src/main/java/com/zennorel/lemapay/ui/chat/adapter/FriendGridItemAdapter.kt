/*
 * Shows chat queues as avatar tiles with a title and, for type 2 entries, an online marker.
 * Tapping a tile opens ChatActivity with the converted queue and stores a QueueRecordModel for
 * that queue_id.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.widget.TextView
import android.view.View
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FriendGridItemAdapter(list: List<QueueInfoModel>) :
    BaseQuickAdapter<QueueInfoModel, BaseViewHolder>(R.layout.item_friend_display_grid_v, list) {


    init {
        setOnItemClickListener { _, _, position ->
            val item = list[position]
            ChatActivity.startChatActivity(mContext,item.transfer2Queue())
            // 点击后写入一条会话记录
            val queueRecordDao = AwesomeDataBase.getInstance(UIUtil.getContext()).queueRecordDao
            queueRecordDao.insert(QueueRecordModel(item.queue_id))
        }
    }

    override fun convert(holder: BaseViewHolder?, bean: QueueInfoModel) {
        holder ?: return
        val imgHead = holder.getView<ChatAvatarImageView>(R.id.img_head)
        val textView = holder.getView<TextView>(R.id.tv_title)
        imgHead.setAvatar(bean.choiceAvatar, bean.choiceName, bean.choiceColor)
        val onLine = holder.getView<View>(R.id.tv_online)
        // friend is read only for type 2 entries; other types hide the view.
        if(bean.type == 2){
            onLine.setVisible(bean.friend.isOnline)
        } else {
            // Non-type-2 entries hide the marker, so a recycled tile never keeps an earlier online
            // dot.
            onLine.setVisible(false)
        }
        textView.text = bean.title
    }
}
