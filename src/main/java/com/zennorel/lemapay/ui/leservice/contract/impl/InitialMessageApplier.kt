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
        chatService.getView()?.unloading()
        chatService.getView()?.addMessageList(messages as MutableList<MessageBean>, loadMode.element)
        // The flag is cleared before the size check, so queueInfo is read only on a queue's first
        // load, and only below 10 messages.
        if (chatService.mSPUtils.getBoolean("autopull${message.queue_id}", true)) {
            chatService.mSPUtils.put("autopull${message.queue_id}", false)
            if (messages.size < 10) {
                run { chatService.queueInfo }
            }
        }
    }
}
