/*
 * Carries a show-or-hide flag in an event that postEvent() broadcasts through EventBusCompat to
 * subscribers.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

class LebeiShowOrHideEvent(var isShow: Boolean) {

    companion object {

        fun postEvent(isShow: Boolean) {
            EventBusCompat.postEvent(LebeiShowOrHideEvent(isShow))
        }

    }
}
