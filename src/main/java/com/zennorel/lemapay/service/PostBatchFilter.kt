/*
 * RxJava predicate that passes only non-empty message lists, so empty batches are dropped.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Predicate

/**
 * 过滤掉，空列表
 */
object PostBatchFilter : Predicate<List<MessageBean>> {

    override fun test(it: List<MessageBean>): Boolean = it.isNotEmpty()

}
