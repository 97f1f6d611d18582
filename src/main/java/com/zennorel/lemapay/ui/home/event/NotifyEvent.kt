/*
 * Carries an integer tag, exposed as type, in an event that postEvent() broadcasts through
 * EventBusCompat.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

class NotifyEvent(tag: Int) {

    val type = tag

    companion object {

        fun postEvent(tag: Int) {
            EventBusCompat.postEvent(NotifyEvent(tag))
        }

    }
}
