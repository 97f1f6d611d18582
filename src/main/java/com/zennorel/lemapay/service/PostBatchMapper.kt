/*
 * Turns a batch of messages into one batch-post request for a session: it joins each bean's
 * forwarded msg_id and uuid into two comma-separated strings, gives beans without a msg_id a
 * generated one, stores them all locally, then returns the API Flowable.
 */
package com.zennorel.lemapay.service

import android.text.TextUtils
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.functions.Function

class PostBatchMapper(private val sessionId: String)
    : Function<List<MessageBean>, Flowable<ResultBean<JsonObject>>> {

    override fun apply(it: List<MessageBean>): Flowable<ResultBean<JsonObject>> {
        // 这里 才新建消息
        val buffer = StringBuilder()
        val buffer2 = StringBuilder()
        // For beans with forward ids 7 and 9 and uuids u1 and u2, the strings become "7,9" and
        // "u1,u2"; the index check avoids a trailing comma.
        it.forEachIndexed { index, bean ->
            buffer.append(bean.forward.msg_id)
            buffer2.append(bean.uuid)
            if (index != it.size - 1) {
                buffer.append(",")
                buffer2.append(",")
            }
            // 生成本地消息
            if (TextUtils.isEmpty(bean.msg_id)) {
                bean.msg_id = LemaService.generateMessageId()
            }
        }
        // 这里插入本地数据库
        MessageHelper.INSTANCE.insertMessages(it)
        // 返回消息体
        return ApiManager.leServices.postBatch(sessionId, buffer.toString(), buffer2.toString())
    }
}
