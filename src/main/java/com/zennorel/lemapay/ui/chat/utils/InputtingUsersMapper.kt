/*
 * Turns a Long value into the typing-indicator text for one queue. A value of 0 adds the cached
 * user to the per-queue set of inputting users in RecentMessageHelper, and any other value removes
 * them. The text is then rebuilt from the whole set.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.text.SpannableStringBuilder
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.blankj.utilcode.util.LogUtils
import io.reactivex.functions.Function

internal class InputtingUsersMapper(private val queueId: String, private val userId: String) : Function<Long, SpannableStringBuilder?> {
    override fun apply(it: Long): SpannableStringBuilder? {
        LogUtils.d("helper", "userInputtingMessage map count=" + it)
        val queue = QueueInfoCache.getInstance().getQueueInfo(queueId)
        // Returns null when the user is not cached, before the shared set is touched.
        val user = UserInfoCache.getInstance().fetchUserInfo(userId) ?: return null
        // The queue's set is created on first use, so the later !! reads cannot meet null.
        if (RecentMessageHelper.inputtingUsers[queueId] == null) {
            RecentMessageHelper.inputtingUsers[queueId] = HashSet()
        }
        // For example, 0 followed by 7 adds the user and then removes them, leaving the set as it
        // was.
        if (it == 0L) {
            RecentMessageHelper.inputtingUsers[queueId]!!.add(user)
        } else {
            RecentMessageHelper.inputtingUsers[queueId]!!.remove(user)

        }
        val userSet = RecentMessageHelper.inputtingUsers[queueId]!!
        val userNames = StringBuilder()
        var index = 0
        userSet.forEach {
            userNames.append(it.getShowName())
            // Separators go only between names, so two users give "A、B" with no trailing mark.
            if (index < userSet.size - 1) {
                userNames.append("、")
            }
            index++
        }
        val span = SpannableStringBuilder()
        // An empty set yields an empty builder, not null.
        if (userNames.isNotEmpty()) {
            // queue type 3 also lists the names of the inputting users
            if (queue.type == 3) {
                span.append(userNames.toString()).append("  ")
            }
            span.append(R.string.person_inputting.getStringResource())
        }
        return span
    }
}
