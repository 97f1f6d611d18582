/*
 * Pairs a QueueSearchType with a MessageBean for updating the home queue list; post builds the
 * event from both values and hands it to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import androidx.annotation.NonNull
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.util.EventBusCompat

/**
 * 首页队列列表更新
 */
class RecentMessageBeanEvent(val queue: QueueSearchType, val bean: MessageBean) {

    companion object {
        fun post(queue: QueueSearchType, @NonNull model: MessageBean) {
            EventBusCompat.postEvent(RecentMessageBeanEvent(queue, model))
        }
    }

}
