/*
 * Handles errors from opening a file message: inside the handleHttpError block it sets the bean's
 * status to 8, reports the error code, message and an error string to the chat view for the bean's
 * queue_id, then saves the bean locally.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

/**
 * 打开文件失败时的处理
 */
class OpenFileSubscriber(val service: LemaService, val bean: MessageBean)
    : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.handleHttpError {
            // 标记失败，更新状态
            bean.messageStatus = 8
            service.getChatView(bean.queue_id)?.sendMessageFail(bean, it.code, it.message)
            service.getChatView(bean.queue_id)?.showError(R.string.open_file_fail)
            MessageHelper.INSTANCE.updateMessage(bean)
        }
    }

}
