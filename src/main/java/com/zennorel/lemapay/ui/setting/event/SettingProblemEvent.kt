/*
 * Marker event with no data; post() creates one and sends it through EventBusCompat.
 */
package com.zennorel.lemapay.ui.setting.event

import com.zennorel.lemapay.util.EventBusCompat

class SettingProblemEvent {

    companion object {
        fun post() {
            EventBusCompat.postEvent(SettingProblemEvent())
        }
    }
}
