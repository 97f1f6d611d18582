/*
 * An empty marker event; post() sends a new instance to default EventBus subscribers.
 */
package com.zennorel.lemapay.ui.member.model

import org.greenrobot.eventbus.EventBus

class CreateVipCardSuccessEvent {
    companion object {
        fun post() {
            EventBus.getDefault().post(CreateVipCardSuccessEvent())
        }
    }
}
