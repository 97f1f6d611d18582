/*
 * Empty marker event that post() sends on EventBus's default bus.
 */
package com.zennorel.lemapay.ui.pay.model

import org.greenrobot.eventbus.EventBus

class CommentSuccessEvent {
    companion object {
        fun post() =
            EventBus.getDefault().post(CommentSuccessEvent())
    }
}
