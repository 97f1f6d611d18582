/*
 * Sends one choice through the event bus inside a fresh ChoiceDispatchWrapper. postChoice pairs
 * the isNull flag with the IChoice, then postDispatch builds a wrapper holding that single
 * dispatch and the signature and posts it.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.ui.chat.model.ChoiceDispatch
import com.zennorel.lemapay.ui.chat.model.ChoiceDispatchWrapper
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.util.EventBusCompat

class ChoiceDispatchEvent {
    var wrapper: ChoiceDispatchWrapper = ChoiceDispatchWrapper()

    companion object {

        private fun postDispatch(signature: String?, trigger: ChoiceDispatch) {
            EventBusCompat.postEvent(ChoiceDispatchEvent().apply {
                wrapper = ChoiceDispatchWrapper().apply {
                    // Every wrapper built in this class has isClear set to false, so nothing here
                    // posts a clearing wrapper.
                    this.isClear = false
                    this.signature = signature
                    choices.add(trigger)
                }
            })
        }

        // signature defaults to null, and that null is copied into the wrapper unchanged.
        fun postChoice(isNull: Boolean, choice: IChoice, signature: String? = null) {
            postDispatch(signature, ChoiceDispatch(isNull, choice))
        }
    }
}
