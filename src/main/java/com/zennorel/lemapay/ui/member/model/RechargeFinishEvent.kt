/*
 * Posts a fresh RechargeFinishEvent to the default EventBus for its registered subscribers.
 */
package com.zennorel.lemapay.ui.member.model

import org.greenrobot.eventbus.EventBus

class RechargeFinishEvent {
    companion object{
        fun post(){
            EventBus.getDefault().post(RechargeFinishEvent())
        }
    }
}
