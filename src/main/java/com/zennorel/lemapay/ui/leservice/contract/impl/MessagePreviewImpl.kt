/*
 * Presenter that forwards preview requests to the service object the view provides, passing either
 * a message list with a start index or one message with true; with no view or service the call
 * does nothing.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.contract.MessagePreviewContract

class MessagePreviewImpl : BaseMvpBridgePresenterImpl<MessagePreviewContract.View>(), MessagePreviewContract.Presenter {

    override fun previewMessages(messages: List<MessageBean>, preIndex: Int) {
        mView?.getService()?.deleteMessages(messages, preIndex)
    }

    override fun previewSingleMessage(message: MessageBean) {
        mView?.getService()?.downloadFile(message, true)
    }
}
