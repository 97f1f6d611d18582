/*
 * Wraps a language string in an event that postEvent() broadcasts through EventBusCompat to
 * subscribers.
 */
package com.zennorel.lemapay.ui.home.event

import com.zennorel.lemapay.util.EventBusCompat

class LanguageChangeEvent(var language: String) {
    companion object {
        fun postEvent(language: String) {
            EventBusCompat.postEvent(LanguageChangeEvent(language))
        }
    }
}
