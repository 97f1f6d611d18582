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

        // the names callers use for the three calls above
        fun post(data: Any) = postEvent(data)
        fun register(any: Any) = registerSubscriber(any)
        fun reg(any: Any) = registerSubscriber(any)
        fun registerEventBus(any: Any) = registerSubscriber(any)
        fun bindEventBus(any: Any) = registerSubscriber(any)
        fun unregister(any: Any) = unregisterSubscriber(any)
        fun unRegister(any: Any) = unregisterSubscriber(any)
        fun unReg(any: Any) = unregisterSubscriber(any)
        fun unregisterEventBus(any: Any) = unregisterSubscriber(any)
        val instance get() = this
    }

    // EventBusCompat.a.a(event) / .b(subscriber) / .c(subscriber): post, register, unregister
    object a {
        @JvmStatic fun a(data: Any) = postEvent(data)
        @JvmStatic fun b(any: Any) = registerSubscriber(any)
        @JvmStatic fun c(any: Any) = unregisterSubscriber(any)
    }
}
