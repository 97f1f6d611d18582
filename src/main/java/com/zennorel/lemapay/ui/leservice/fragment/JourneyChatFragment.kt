package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle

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
    fun updateQueueId(queue_id: String){
        // Clears the old messages first so the previous queue's messages don't mix with the newly
        // loaded queue.
        mAdapter.clear()
        mPresenter.initQueue(queue_id)
    }
}
