/*
 * Data class holding a uid and a queue id; its companion object is empty.
 */
package com.zennorel.lemapay.ui.chat.event

/**
 * 聊天底部输入框 EventBus
 */
data class UserInputEvent(val uid: String, val queue_id: String) {

    companion object{

    }

}
