/*
 * Payload-free event whose companion post sends a new instance through EventBusCompat.
 */
package com.zennorel.lemapay.ui.wealth.event

import com.zennorel.lemapay.util.EventBusCompat

class RechargeReviewEvent {
    companion object {
        fun post(){
            EventBusCompat.postEvent(RechargeReviewEvent())
        }
    }
}
