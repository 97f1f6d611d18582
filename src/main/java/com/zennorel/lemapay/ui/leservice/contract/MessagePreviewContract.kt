/*
 * Previews one message, or a list starting at a given position. The view inherits the BaseChatView
 * callbacks and exposes the chat service, which may be null.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.service.LemaService

class MessagePreviewContract {

    interface View : BaseChatView {

        fun getService(): LemaService?

    }

    interface Presenter : BaseMvpPresenter<View> {

        fun previewMessages(messages: List<MessageBean>, firstMessagePosition: Int)

        fun previewSingleMessage(message: MessageBean)
    }
}
