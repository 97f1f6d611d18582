package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.cache.MessageCache

class JourneyChatFragment : LeChatFragment() {
    companion object {
        fun newInstance(queue_id: String):JourneyChatFragment {
            val args = Bundle()
            args.putString(BaseImFragment.argumentsQueueIdKey,queue_id)
            val fragment = JourneyChatFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun queueType(): Int {
        return 1
    }
    override fun sendInputMessage() {

    }
    // The hotel ChooseDemandActivity held for this new request goes in as its first message, once
    // the chat has loaded; the cache lets it go so the next chat loads as usual.
    override fun initMessageLitsSuccess(messages: MutableList<MessageBean>, position: Int) {
        super.initMessageLitsSuccess(messages, position)
        MessageCache.sharedInstance().getMessage()?.takeIf { it.queue_id == mPresenter.getQueueId() }?.let {
            MessageCache.sharedInstance().setMessage(null)
            addAndSendMessage(it)
        }
    }
    fun updateQueueId(queue_id: String){
        // Clears the old messages first so the previous queue's messages don't mix with the newly
        // loaded queue.
        mAdapter.clear()
        mPresenter.initQueue(queue_id)
    }
}
