/*
 * Maps a Long to the markRead request built from the message given at construction.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MarkReadRequest(
        private val message: MessageBean
) : Function<Long, Observable<ResultBean<Any>>> {

    /**
     * The Long input is ignored. queue_id, msg_id and addtime as a String all come from the stored
     * message.
     */
    override fun apply(t: Long) = ApiManager.leServices.markRead(message.queue_id,
            message.msg_id, message.addtime.toString())
}
