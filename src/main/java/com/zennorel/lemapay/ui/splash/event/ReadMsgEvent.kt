/*
 * Message event whose companion post() sends a fresh instance through EventBusCompat.
 */
package com.zennorel.lemapay.ui.splash.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 *@description : 调用app设置已读消息
 */
class ReadMsgEvent {

    companion object {
        fun post() {
            EventBusCompat.postEvent(ReadMsgEvent())
        }
    }
}
