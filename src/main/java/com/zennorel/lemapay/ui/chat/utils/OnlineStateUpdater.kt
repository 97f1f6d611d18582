/*
 * Mapper that sets friend_online on the message in the shared holder and returns that same
 * message. The holder must be filled beforehand, as OnlineStateFilter does, because a null element
 * throws at the !!.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class OnlineStateUpdater(
    private val holder: Ref.ObjectRef<RecentMessage?>,
    private val onlineState: Int
) : Function<String, RecentMessage> {
    override fun apply(it: String): RecentMessage {
        holder.element!!.friend_online = onlineState
        return holder.element!!
    }
}
