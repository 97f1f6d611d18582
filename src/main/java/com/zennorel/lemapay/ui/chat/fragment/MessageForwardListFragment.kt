/*
 * Lets the user pick the recent conversation to forward to. The ids of the messages in
 * MessageCache's forward list are joined with commas and saved in the "message_operation"
 * SharedPreferences file, keyed by the user and the target queue. After that, ChatActivity opens
 * for the picked queue and the host activity closes. The ids are written before the chat screen is
 * launched. The list uses an adapter built without the key voice icon.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.view.View
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.adapter.RecentMessageAdapter
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.leservice.cache.MessageCache
import com.blankj.utilcode.util.SPUtils

class MessageForwardListFragment : RecentMessageListFragment() {

    private lateinit var recentMessage: RecentMessage

    companion object {
        fun newInstance(): MessageForwardListFragment {
            return MessageForwardListFragment()
        }
    }

    override fun onItemClicked(model: RecentMessage, view: View, position: Int) {
        // Kept in a lateinit field only from this click on, so reading it before any item is
        // clicked throws.
        recentMessage = model
        recentMessage.run {
            // Remember the ids of the forwarded messages for the target queue
            SPUtils.getInstance("message_operation").put(
                UserManager.instance.userId + queue_id, StringBuilder().apply {
                    val forwardMessages = MessageCache.sharedInstance().getForwardMessages()
                    forwardMessages.forEachIndexed { index, message ->
                        append(message.msg_id)
                        // The comma goes between ids and not after the last one, so ids a, b and c
                        // are stored as "a,b,c".
                        if (index != forwardMessages.size - 1) {
                            append(",")
                        }
                    }
                }.toString()
            )

            ChatActivity.startChatActivity(
                requireActivity(),
                QueueSearchType(queue_id, queue_type)
            )
            // Closes the picker's host activity once the chat screen has been started, so it does
            // not sit under the new chat.
            activity?.finish()
        }
    }

    override fun createAdapter(): RecentMessageAdapter {
        return RecentMessageAdapter(showKeyVoiceIco = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
