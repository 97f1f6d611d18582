/*
 * RxJava mapping step that serializes a list of messages into a single string.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean

import io.reactivex.functions.Function

/**
 * Joins the messages as "msgId_version" pairs separated by commas.
 */
class MessageVersionJoiner(private val list: List<MessageBean>) : Function<List<MessageBean>,String> {
    override fun apply(t: List<MessageBean>): String {
        val buffer = StringBuffer()
        t.forEachIndexed { i, v ->
            buffer.append(v.msg_id)
            buffer.append("_")
            buffer.append(v.version)
            // The comma goes only between items: ids a and b with versions 1 and 2 give a_1,b_2,
            // and an empty list gives an empty string.
            if (i != t.size - 1) {
                buffer.append(',')
            }
        }
        return buffer.toString()
    }
}
