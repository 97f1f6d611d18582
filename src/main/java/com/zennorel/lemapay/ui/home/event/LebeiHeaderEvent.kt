/*
 * Carries an integer height in an event that postEvent() sends through EventBusCompat to
 * subscribers.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

class LebeiHeaderEvent(var height: Int) {

    companion object {

        fun postEvent(height: Int) {
            EventBusCompat.postEvent(LebeiHeaderEvent(height))
        }

    }
}
