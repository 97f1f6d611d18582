/*
 * Each call sends a new event instance through the default EventBus to its subscribers.
 */
package com.zennorel.lemapay.ui.member.model

import org.greenrobot.eventbus.EventBus

/**
 * 通知刷新充值界面
 */
class RefreshRechargeActEvent {
    companion object{
        fun post(){
            EventBus.getDefault().post(RefreshRechargeActEvent())
        }
    }
}
