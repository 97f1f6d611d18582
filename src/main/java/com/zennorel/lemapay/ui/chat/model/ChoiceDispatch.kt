package com.zennorel.lemapay.ui.chat.model

import com.zennorel.lemapay.ui.chat.view.IChoice

/**
 * A choice paired with whether it is added or removed.
 */
data class ChoiceDispatch(
    /**
     * Whether this choice is added (true) or removed (false)
     */
    var add: Boolean,
    /**
     * The dispatched choice
     */
    var choice: IChoice
)
