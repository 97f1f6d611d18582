/*
 * Predicate that ignores its string input and looks up the cached recent message for queueId.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

internal class OnlineStateFilter(
    private val holder: Ref.ObjectRef<RecentMessage?>,
    private val queueId: String,
    private val onlineState: Int
) : Predicate<String> {
    override fun test(it: String): Boolean {
        // The holder is written even when the test fails, so a later stage reads whatever this
        // lookup found.
        holder.element = RecentMessageCache.getInstance().getFriendMessage(queueId)
        val message = holder.element
        // Passes only when a cached message exists and its friend_online differs from onlineState.
        return message != null && message.friend_online != onlineState
    }
}
