/*
 * RxJava predicate that lets a list of messages through only when it holds at least one entry.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Predicate

object NonEmptyMessagesFilter : Predicate<MutableList<MessageBean>> {
    override fun test(it: MutableList<MessageBean>): Boolean {
        return it.isNotEmpty()
    }
}
