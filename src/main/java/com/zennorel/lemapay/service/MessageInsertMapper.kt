/*
 * Gives a message a msg_id from LemaService when its id is null or empty, then inserts it and
 * returns the same, now mutated, instance.
 */
package com.zennorel.lemapay.service

import android.text.TextUtils
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Function

object MessageInsertMapper : Function<MessageBean, MessageBean> {
    override fun apply(it: MessageBean): MessageBean {
        if (TextUtils.isEmpty(it.msg_id)) {
            it.msg_id = LemaService.generateMessageId()
        }
        MessageHelper.INSTANCE.insertMessage(it)
        return it
    }
}
