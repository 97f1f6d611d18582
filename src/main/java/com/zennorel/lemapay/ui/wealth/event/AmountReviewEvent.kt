/*
 * Event with no payload, posted through EventBusCompat from its companion's post.
 */
package com.zennorel.lemapay.ui.wealth.event

import com.zennorel.lemapay.util.EventBusCompat

class AmountReviewEvent {
    companion object {
        fun post(){
            EventBusCompat.postEvent(AmountReviewEvent())
        }
    }
}
