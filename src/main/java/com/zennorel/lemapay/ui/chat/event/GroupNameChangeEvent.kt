/*
 * Carries a nullable group title. post always passes its argument, so the constructor's
 * empty-string default does not apply there.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 群名称修改的 EventBus 事件
 */
class GroupNameChangeEvent(val title: String? = "") {

    companion object {
        fun post(title: String?) {
            EventBusCompat.postEvent(GroupNameChangeEvent(title))
        }
    }

}
