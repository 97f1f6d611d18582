package com.zennorel.lemapay.common.socket.model.event

import android.content.Context
import android.content.Intent
import com.zennorel.lemapay.common.socket.model.SystemMsgModel
import com.zennorel.lemapay.ui.chat.ext.notifyWithId
import com.zennorel.lemapay.ui.chat.ext.showMsgNotify
import com.zennorel.lemapay.util.EventBusCompat

/**
 * A system message (app_id 3) from the IM socket or a push, or the count of unread tips (num).
 */
class SystemMsgEvent() {

    lateinit var systemModel: SystemMsgModel

    var num: Int = 0

    constructor(systemModel: SystemMsgModel) : this() {
        this.systemModel = systemModel
    }

    constructor(num: Int) : this() {
        this.num = num
    }

    /**
     * Plays the prompt in the screen in front; with showNotification its window shows content.
     */
    fun showNotification(content: String, showNotification: Boolean, intent: Intent?) {
        showMsgNotify(this, content, showNotification, intent)
    }

    /**
     * A bill notice: a system notification that opens the bill, or else the prompt in the app.
     */
    fun showBillNotification(context: Context, showNotification: Boolean, billId: String, type: Int, content: String) {
        notifyWithId(this, context, showNotification, billId, type, content)
    }

    companion object {
        fun post(event: SystemMsgEvent) {
            EventBusCompat.postEvent(event)
        }
    }
}
