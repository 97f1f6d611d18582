/*
 * Sends a message to a uid, loads recent messages by uuid and loads a draft. The view exposes a
 * nullable LemaService.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.service.LemaService

/**
 * 聊天键盘契约，管理聊天键盘的视图和逻辑
 */
object KeyBordChatContract {
    interface Presenter : BaseMvpPresenter<KeyBordChatContract.View> {

        fun sendMessage(uid: String, message: RecentMessage)
        fun loadRecentMessage(uuid: String)
        fun loadDraft()
    }

    interface View : BaseMvpView {
        /**
         * May return null, so callers must check the result before use.
         */
        fun getChatService(): LemaService?
    }
}
