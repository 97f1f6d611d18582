/*
 * Wraps a result string in a ResultEvent and posts it through EventBusCompat, passing the string
 * unchanged.
 */
package com.zennorel.lemapay.ui.me.event

import com.zennorel.lemapay.util.EventBusCompat

class ResultEvent(val result: String) {
    companion object {
        fun postEvent(result: String) {
            val event =
                ResultEvent(result)
            EventBusCompat.postEvent(event)
        }
    }
}
