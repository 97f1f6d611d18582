/*
 * Wraps a DeviceOtherAuthModel in an event; post() builds that event and sends it through
 * EventBusCompat.
 */
package com.zennorel.lemapay.ui.setting.event

import com.zennorel.lemapay.ui.setting.model.DeviceOtherAuthModel
import com.zennorel.lemapay.util.EventBusCompat

class DeviceOtherAuthEvent(var model: DeviceOtherAuthModel) {

    companion object {
        fun post(model: DeviceOtherAuthModel) {
            EventBusCompat.postEvent(DeviceOtherAuthEvent(model))
        }
    }
}
