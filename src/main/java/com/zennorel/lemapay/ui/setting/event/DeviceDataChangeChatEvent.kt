/*
 * Wraps a number in an event and posts it through EventBusCompat in one call.
 */
package com.zennorel.lemapay.ui.setting.event

import com.zennorel.lemapay.util.EventBusCompat

class DeviceDataChangeChatEvent(val num: Int) {

    companion object {
        fun post(num: Int) {
            EventBusCompat.postEvent(DeviceDataChangeChatEvent(num))
        }
    }

}
