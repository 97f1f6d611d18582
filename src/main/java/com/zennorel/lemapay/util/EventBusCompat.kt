package com.zennorel.lemapay.util

import org.greenrobot.eventbus.EventBus

class EventBusCompat {
    companion object {

        fun postEvent(data: Any) {
            EventBus.getDefault().post(data)
        }

        //注册事件
        fun registerSubscriber(any: Any) {
            // register runs only when isRegistered returns false for this object; unregisterSubscriber
            // mirrors this, reaching unregister only when isRegistered returns true.
            val isRegister = EventBus.getDefault().isRegistered(any)
            if (!isRegister) {
                EventBus.getDefault().register(any)
            }
        }

        //取消注册事件
        fun unregisterSubscriber(any: Any) {
            val isRegister = EventBus.getDefault().isRegistered(any)
            if (isRegister) {
                EventBus.getDefault().unregister(any)
            }
        }

    }
}
