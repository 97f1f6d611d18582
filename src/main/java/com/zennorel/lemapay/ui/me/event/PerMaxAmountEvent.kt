/*
 * Carries a maxAmount string in a data class and posts it through EventBusCompat to subscribers.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

data class PerMaxAmountEvent(var maxAmount: String){
    companion object{
        fun postEvent(maxAmount: String) = EventBusCompat.postEvent(PerMaxAmountEvent(maxAmount))
    }
}
