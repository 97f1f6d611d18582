/*
 * Mapper that copies the nickname, remark name, avatar and online flag from the user info onto the
 * recent message in the shared holder, then returns that same message. The holder must already
 * contain a message, as UserInfoRecentFilter ensures when it passes, because a null element throws
 * at the first !!.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class UserInfoRecentUpdater(
    private val holder: Ref.ObjectRef<RecentMessage?>,
    private val info: UserInfoBean
) : Function<String, RecentMessage> {
    override fun apply(it: String): RecentMessage {
        holder.element!!.nickname = info.nickname
        holder.element!!.remark_name = info.remark_name
        holder.element!!.avatar = info.avatar
        holder.element!!.friend_online = info.is_online
        return holder.element!!
    }
}
