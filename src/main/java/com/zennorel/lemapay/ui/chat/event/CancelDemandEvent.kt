/*
 * Carries a RecentMessage; as a data class, two events are equal exactly when their models are
 * equal. post wraps the model and posts it.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.util.EventBusCompat

data class CancelDemandEvent(val model : RecentMessage){
    companion object {
        fun post(model: RecentMessage) {
            EventBusCompat.postEvent(CancelDemandEvent(model))
        }
    }
}
