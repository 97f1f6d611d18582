/*
 * Passes a recent-message record only when its last read sequence id is strictly below the
 * captured message's seq_id; for example, 5 against 7 passes, but 7 against 7 does not.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Predicate

class CheckLastSeqidPredicate(private val message: MessageBean) : Predicate<RecentMessage> {
    override fun test(it: RecentMessage): Boolean {
        return it.last_read_seq_id < message.seq_id
    }
}
