package com.zennorel.lemapay.util

import org.greenrobot.eventbus.EventBus

class EventBusCompat {
    companion object {

        fun postEvent(data: Any) {
            EventBus.getDefault().b(data)
        }

        //注册事件
        fun registerSubscriber(any: Any) {
            // d runs only when a returns false for this object; unregisterSubscriber mirrors this,
            // reaching e only when a returns true.
            val isRegister = EventBus.getDefault().a(any)
            if (!isRegister) {
                EventBus.getDefault().d(any)
            }
        }

        //取消注册事件
        fun unregisterSubscriber(any: Any) {
            val isRegister = EventBus.getDefault().a(any)
            if (isRegister) {
                EventBus.getDefault().e(any)
            }
        }

    }
}
