/*
 * Passes a recent message only when its last_seq_id is below the bean's seq_id. For example, 41
 * against 42 passes, while 42 or higher is dropped.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Predicate

internal class SeqBehindFilter(private val bean: MessageBean) : Predicate<RecentMessage> {
    override fun test(it: RecentMessage): Boolean {
        return it.last_seq_id < bean.seq_id
    }
}
