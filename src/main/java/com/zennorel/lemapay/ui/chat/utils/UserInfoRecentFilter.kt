/*
 * Predicate that ignores its string input and looks up the cached recent message keyed by the
 * user's uid. It stores the result in the shared holder for a later stage and passes only when a
 * message was found.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

internal class UserInfoRecentFilter(
    private val holder: Ref.ObjectRef<RecentMessage?>,
    private val info: UserInfoBean
) : Predicate<String> {
    override fun test(it: String): Boolean {
        holder.element = RecentMessageCache.getInstance().getFriendMessage(info.uid)
        return holder.element != null
    }
}
