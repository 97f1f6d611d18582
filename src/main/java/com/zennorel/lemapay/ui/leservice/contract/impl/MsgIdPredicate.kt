/*
 * RxJava filter step that keeps a message only when checkMsgId, called on its msg_id, returns
 * true.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.model.checkMsgId

import io.reactivex.functions.Predicate

object MsgIdPredicate : Predicate<MessageBean> {
    override fun test(bean: MessageBean): Boolean {
        return bean.msg_id.checkMsgId()
    }
}
