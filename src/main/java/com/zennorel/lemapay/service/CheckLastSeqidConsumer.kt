/*
 * Sets a recent-message record's last read sequence id to the captured message's seq_id, then
 * passes the updated record to RecentMessageHelper's notifyRecentMessageOut.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import io.reactivex.functions.Consumer

class CheckLastSeqidConsumer(private val message: MessageBean) : Consumer<RecentMessage> {
    override fun accept(it: RecentMessage) {
        it.last_read_seq_id = message.seq_id
        RecentMessageHelper.getInstance().notifyRecentMessageOut(it)
    }
}
