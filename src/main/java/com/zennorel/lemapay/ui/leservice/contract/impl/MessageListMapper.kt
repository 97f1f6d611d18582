/*
 * Turns a JSON API result into a Flowable carrying the message list that toMessageList builds from
 * its data.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.model.toMessageList
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.functions.Function

object MessageListMapper : Function<ResultBean<JsonObject>,Flowable<List<MessageBean>>> {
    override fun apply(t: ResultBean<JsonObject>): Flowable<List<MessageBean>> {
        // Flowable.just emits that one list and then completes.
        return Flowable.just(t.data.toMessageList().list)
    }
}
