/*
 * Identity mapping step that returns the incoming message list itself, so later steps see the same
 * object.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean

import io.reactivex.functions.Function

object PassThroughMapper : Function<List<MessageBean>, List<MessageBean>> {
    override fun apply(t: List<MessageBean>): List<MessageBean> {
        return t
    }
}
