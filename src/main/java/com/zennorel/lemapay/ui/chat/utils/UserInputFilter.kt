/*
 * Predicate that ignores its Long input and passes only when AccountUtils.isOwner returns false
 * for the queue id.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.AccountUtils
import io.reactivex.functions.Predicate

internal class UserInputFilter(private val queueId: String) : Predicate<Long> {
    override fun test(it: Long): Boolean {
        return !AccountUtils.isOwner(queueId)
    }
}
