/*
 * Holds a queue id and its new read status; its companion object is empty.
 */
package com.zennorel.lemapay.ui.chat.event

/**
 * 队列阅读状态改变 EventBus
 */
data class ReadQueueInfoEvent(val queue_id: String, val read_status: Int) {

    companion object

}
