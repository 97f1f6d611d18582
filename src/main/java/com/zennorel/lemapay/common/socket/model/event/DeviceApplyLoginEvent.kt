/*
 * Wraps a device id in an event object, and its companion helper posts that event through
 * EventBusCompat.
 */
package com.zennorel.lemapay.common.socket.model.event

import com.zennorel.lemapay.util.EventBusCompat

class DeviceApplyLoginEvent(val device_id: String) {

    companion object {
        fun post(device_id: String) {
            EventBusCompat.postEvent(DeviceApplyLoginEvent(device_id))
        }
    }
}
