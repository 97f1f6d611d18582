/*
 * Filter deciding by the constructor's message, not the tested one: true if it hasReply or
 * isType(0).
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean

import io.reactivex.functions.Predicate

class ReplyMessagePredicate(private val bean: MessageBean) : Predicate<MessageBean> {
    override fun test(t: MessageBean): Boolean {
        return bean.hasReply() || bean.isType(0)
    }
}
