/*
 * Defines an empty marker event that postEvent() broadcasts through EventBusCompat.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

class MeRefreshEvent {

    companion object {

        fun postEvent() {
            EventBusCompat.postEvent(MeRefreshEvent())
        }

    }
}
