/*
 * Declares the contract between the recent-conversation screen and its presenter. The presenter
 * loads, saves, sends, pins, marks read and deletes recent conversations. The view receives the
 * resulting lists, failures and do-not-disturb outcomes through its callbacks.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.service.LemaService

object RecentMessageContract {

    interface View : BaseMvpView {
        //显示设置免打扰
        fun onQueueSettingSuccess(status: Boolean)

        //显示设置免打扰
        fun onQueueSettingFail()

        //消息列表
        fun showRecentMessages(list: List<RecentMessage>)
        /**
         * Counterpart of showRecentMessages, for when the list cannot be loaded.
         */
        fun showLoadingFail()

        /**
         * The return type is nullable, so callers must handle a view that has no service.
         */
        fun getLemaService(): LemaService?
    }

    interface Presenter : BaseMvpPresenter<View> {
        //加载最近聊天记录
        fun loadRecentList()
        //从网络删除会话
        fun removeRecent(sessionId: String)
        fun removeFromTop(chatId: String)
        //保存本地聊天记录
        fun saveRecentMessage(recentMessage: RecentMessage)
        //发送最近消息, mesageId 用于更新本地消息状态
        fun sendRecentMessage(chatMessage: MessageBean, messageId: RecentMessage)
        //加载离线消息并且显示最近聊天列表, 本地如果是空本地切换到最近会话时触发
        fun loadMessages(chatId: String)
        //会话置顶
        fun setConversationTop(serverId: String, isTop: Boolean)
        //获取最近聊天记录, 从本地数据获取
        fun refreshRecentList()
        //会话已读
        fun markRead(serverId: String)
        fun deleteRecentMessage(data: RecentMessage)
    }

}
