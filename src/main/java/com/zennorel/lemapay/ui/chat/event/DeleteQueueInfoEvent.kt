/*
 * Holds a queue id and a Long time; its companion object declares no members.
 */
package com.zennorel.lemapay.ui.chat.event

/**
 * 删除队列 EventBus
 */
data class DeleteQueueInfoEvent(val queue_id: String, val time: Long) {

    companion object

}
