/*
 * Calls deserialize on the incoming RecentMessage and returns that same instance, so whatever
 * deserialize does applies to the object that flows on.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.ext.deserialize
import io.reactivex.functions.Function

internal object SetQueueRecentMapper : Function<RecentMessage, RecentMessage> {
    override fun apply(it: RecentMessage): RecentMessage {
        it.deserialize()
        return it
    }
}
