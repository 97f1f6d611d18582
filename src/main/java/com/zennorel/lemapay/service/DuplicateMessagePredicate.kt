/*
 * Checks each incoming message event against the stored message with the same msg_id; keeping a
 * newer or edited message also writes it to the database as a side effect.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import io.reactivex.functions.Predicate

object DuplicateMessagePredicate : Predicate<MessageEvent> {
    override fun test(it: MessageEvent): Boolean {
        val bean = it.bean

        val localBean = MessageHelper.INSTANCE.queryMessage(bean.msg_id)
        if (localBean != null) {
            if (!bean.edit() && localBean.version >= bean.version) {
                // 1.新消息没被编辑过并且本地消息版本不低于新消息
                //丢弃这个新消息
                return false
            } else {
                // 2.新消息被编辑过或者本地消息版本较旧,插入数据库
                MessageHelper.INSTANCE.insertMessage(bean)
            }
        }

        // A message with no stored copy also passes, and it is not inserted at this step.
        return true
    }
}
