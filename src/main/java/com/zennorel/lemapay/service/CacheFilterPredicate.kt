/*
 * Lets a message event pass an RxJava filter only when MessageCache reports that its bean is not
 * up to date.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.ui.leservice.cache.MessageCache
import io.reactivex.functions.Predicate

object CacheFilterPredicate : Predicate<MessageEvent> {
    override fun test(it: MessageEvent): Boolean {
        return !MessageCache.sharedInstance().isUpToDate(it.bean)
    }
}
