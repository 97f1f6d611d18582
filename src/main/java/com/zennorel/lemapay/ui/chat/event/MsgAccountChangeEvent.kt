/*
 * Carries a SwitchAccountModel, an item type and a bill_id; post builds the event from all three
 * and passes it to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import androidx.annotation.NonNull
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.EventBusCompat

class MsgAccountChangeEvent(
    @NonNull val model: SwitchAccountModel,
    @NonNull val itemType: Int,
    val bill_id: String
) {

    companion object {
        fun post(@NonNull model: SwitchAccountModel, @NonNull itemType: Int, bill_id: String) {
            EventBusCompat.postEvent(MsgAccountChangeEvent(model, itemType, bill_id))
        }
    }
}
