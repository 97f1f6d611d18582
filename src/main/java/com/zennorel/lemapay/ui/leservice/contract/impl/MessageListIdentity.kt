/*
 * RxJava Function that passes a MessageBean list through, returning the same list instance.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Function

internal object MessageListIdentity : Function<List<MessageBean>, List<MessageBean>> {

    override fun apply(messages: List<MessageBean>): List<MessageBean> = messages
}
