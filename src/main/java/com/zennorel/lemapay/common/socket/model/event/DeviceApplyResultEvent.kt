/*
 * Carries a token and a device id as mutable fields, and its companion helper posts them through
 * EventBusCompat.
 */
package com.zennorel.lemapay.common.socket.model.event

import com.zennorel.lemapay.util.EventBusCompat

class DeviceApplyResultEvent(var token: String, var device_id: String) {
    companion object {
        fun post(token: String, device_id: String) {
            EventBusCompat.postEvent(DeviceApplyResultEvent(token, device_id))
        }
    }
}
