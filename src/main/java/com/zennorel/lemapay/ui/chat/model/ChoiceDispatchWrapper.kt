/*
 * Groups ChoiceDispatch entries with an isClear flag and optional signature; the choices list is
 * created on first read, so choices never returns null.
 */
package com.zennorel.lemapay.ui.chat.model

class ChoiceDispatchWrapper {
    var isClear: Boolean = false

    var signature: String? = null

    /**
     * The dispatched choices, created on first access.
     */
    private var choicesField: MutableList<ChoiceDispatch>? = null
    val choices: MutableList<ChoiceDispatch>
        get() {
            if (choicesField == null) {
                choicesField = ArrayList()
            }

            return choicesField!!
        }
}
