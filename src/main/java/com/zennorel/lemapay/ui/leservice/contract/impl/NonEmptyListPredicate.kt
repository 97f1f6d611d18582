/*
 * Filter that passes a message list only when it has at least one item.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean

import io.reactivex.functions.Predicate

object NonEmptyListPredicate : Predicate<List<MessageBean>> {
    override fun test(t: List<MessageBean>): Boolean {
        return t.isNotEmpty()
    }
}
