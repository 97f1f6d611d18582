package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import kotlin.jvm.internal.Ref

internal class InitialMessageApplier(
        private val message: RecentMessage,
        private val chatService: ChatServiceImpl,
        private val lastIndex: Ref.IntRef,
        private val loadMode: Ref.IntRef
) : Function1<List<MessageBean>, Unit> {

    override fun invoke(messages: List<MessageBean>) {
        chatService.mView?.unloading()
        chatService.mView?.initMessageLitsSuccess(messages as MutableList<MessageBean>, lastIndex.element)
        // The flag is cleared before the size check, so loadMore runs only on a queue's first
        // load, and only below 10 messages.
        if (chatService.mSPUtils.getBoolean("autopull${message.queue_id}", true)) {
            chatService.mSPUtils.put("autopull${message.queue_id}", false)
            if (messages.size < 10) {
                run { chatService.pullMessageList() }
            }
        }
    }
}
