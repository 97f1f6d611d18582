/*
 * Filter whose answer comes only from NetworkUtils.isConnected; the message list passed in is
 * never read.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean
import com.blankj.utilcode.util.NetworkUtils

import io.reactivex.functions.Predicate

object NetworkConnectedPredicate : Predicate<List<MessageBean>> {
    override fun test(t: List<MessageBean>): Boolean {
        return NetworkUtils.isConnected()
    }
}
