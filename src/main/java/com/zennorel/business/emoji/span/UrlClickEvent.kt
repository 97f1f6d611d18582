package com.zennorel.business.emoji.span

import org.greenrobot.eventbus.EventBus

/**
 * A tap on a link in a message.
 */
class UrlClickEvent(val url: String) {
    companion object {
        fun dispatch(url: String) {
            EventBus.getDefault().post(UrlClickEvent(url))
        }
    }
}
