/*
 * Filter that passes a recent-message record only if its at_msg_ids list holds at least one id.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage

import io.reactivex.functions.Predicate

object NonEmptyAtMsgPredicate : Predicate<RecentMessage> {
    override fun test(t: RecentMessage): Boolean {
        return t.at_msg_ids.isNotEmpty()
    }
}
