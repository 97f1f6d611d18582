/*
 * Chat callbacks shared by LeServiceImContract.View and MessagePreviewContract.View, which both
 * extend it. They cover sending, file downloads, deletions and message updates, one message or a
 * batch at a time.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import java.io.File

interface BaseChatView : BaseMvpView {
    fun sendMessageSuccess(message: MessageBean)
    /**
     * A failed send reports the message together with an Int code and a text.
     */
    fun sendMessageFail(message: MessageBean, code: Int, msg: String)
    fun onMessageSending(message: MessageBean)
    fun onFileDownloadSuccess(message: MessageBean, file: File)
    fun onMessageDelete(bean: List<MessageDeleteBean>)
    fun onPostBatchUpdate(list: List<MessageBean>)
    fun onMessageUpdate(messageBean: MessageBean)
}
