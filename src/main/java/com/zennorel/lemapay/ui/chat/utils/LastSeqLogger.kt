/*
 * Consumer that logs the queue id and sequence id of the message it was built with, and does not
 * use the integer it receives.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.im.chat.MessageBean
import com.blankj.utilcode.util.LogUtils
import io.reactivex.functions.Consumer

internal class LastSeqLogger(private val bean: MessageBean) : Consumer<Int> {
    override fun accept(integer: Int?) {
        LogUtils.d("helper", "uplpadLastSeq queue_id = ${bean.queue_id}  meq_id = ${bean.seq_id}")
    }
}
