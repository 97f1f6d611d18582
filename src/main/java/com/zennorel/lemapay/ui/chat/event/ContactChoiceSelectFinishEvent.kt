/*
 * Reports a finished contact selection as a ContactChoiceCache tagged with a flag string, so
 * receivers can use matchesFlag to check whether the event is theirs.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.util.EventBusCompat

/**
 * 选择人员完成回调 EventBus
 */
data class ContactChoiceSelectFinishEvent(val choiceCache: ContactChoiceCache, val eventBusFlag: String) {

    /**
     * eventBusFlag is non-null, so a null eventFlag never matches.
     */
    fun matchesFlag(eventFlag: String?): Boolean {
        return eventBusFlag == eventFlag
    }

    companion object {
        /**
         * The flag comes first here, which is the reverse of the constructor's order.
         */
        fun post(eventBusFlag: String, choiceCache: ContactChoiceCache) {
            EventBusCompat.postEvent(ContactChoiceSelectFinishEvent(choiceCache, eventBusFlag))
        }
    }

}
