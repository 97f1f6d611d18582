/*
 * Declares the service chat screen. The View extends BaseChatView, so it inherits the send,
 * download, delete and update callbacks. It adds message-list paging, incoming message events,
 * unread and mention counters, pay confirmation and account checks. It also exposes its adapter,
 * toolbar and chat service to whatever holds it. The Presenter covers the queue, sending, reading,
 * media, voice recording, order operations and message management.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.messages.MsgListAdapter
import com.zennorel.lemapay.im.messages.VoiceViewHolder
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.chat.widget.ChatToolbar
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.MessageImgsBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel

class LeServiceImContract {

    interface View : BaseChatView {

        fun getHotelItemDetailSuccess(model: HotelItemDetailBean)
        /**
         * There are three list results: the first load together with an Int position, older pages,
         * and newer ones. The newer list is read-only, while the other two are mutable.
         */
        fun initMessageLitsSuccess(messages: MutableList<MessageBean>, position: Int)
        fun loadMoreSuccess(messages: MutableList<MessageBean>)
        fun loadNewerSuccess(messages: List<MessageBean>)
        fun loadMessagesFail(code: Int, msg: String)
        fun showLoadingMessage()
        fun showOperationBar(messages: List<MessageBean>)
        /**
         * This is an abstract nullable property, so every implementer must provide it and every
         * reader must handle null.
         */
        val messageAdapter: MsgListAdapter<MessageBean>?

        fun getChatToolbar(): ChatToolbar
        fun forbidScrollToRefresh(value: Boolean)
        fun scrollToBottom()
        fun scrollToMessage(msgId: String)

        /**
         * The chat service is nullable too, so callers must handle its absence.
         */
        fun getChatService(): LemaService?
        fun changeQueue(queueId: String)
        /**
         * These four events each carry the affected MessageBean, while onMessagesUpdate takes a
         * batch.
         */
        fun onMessageReceive(message: MessageBean)
        fun onMessageRecalled(message: MessageBean)
        fun onMessageRemoved(message: MessageBean)
        fun onMessageEdited(message: MessageBean)
        fun onMessagesUpdate(list: List<MessageBean>)
        fun refreshMessageList()
        fun updateUnreadCount(count: Int)
        fun updateAtMeCount(count: Int)

        fun setEditTextContent(content: String?)
        fun onChatEnd()

        /**
         * Pay callbacks carry the msg id alongside the body, unlike the order screens' callbacks.
         */
        fun confirmPay(bean: ConfirmPayBean, msgId: String)
        fun onConfirmPaySuccess(bean: ConfirmPayBean, msgId: String)
        fun updateMessageStatus(message: MessageBean)

        fun checkAppVersionSuccess(version: CheckVersion)

        fun previewMessageImgs(bean: MessageImgsBean)

        fun checkAccountSuccess(model: CheckAccountModel)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun readAllMessages()
        fun onInputting()
        fun loadNewerMessages()
        fun syncMessages()
        fun pullMessageList()
        fun initQueue(queueId: String)

        fun sendMessage(message: MessageBean)
        fun sendMessageWithExtra(message: MessageBean, remark: String)
        fun orderPaySuccess(pay_id: String, msg_id: String)
        /**
         * A batch send takes a target count next to the list, while sendMessages takes the list
         * alone.
         */
        fun sendBatchMessages(messages: List<MessageBean>, targetCount: Int)
        fun updateUserInfo(info: UserInfoBean)
        fun handleOrderOperation(operation: OrderOperationBean)
        fun submitOrderOperations(operations: List<OrderOperationBean>)

        fun sendLocationMessage(id: String, lat: String, log: String)


        fun receiveMessage(message: MessageBean)
        fun onUnknownMessage()

        fun sendMessages(list: List<MessageBean>)
        fun clearDraft()
        fun setQueueType(type: Int)

        fun previewImages(message: MessageBean)


        fun saveOperation(message: MessageBean)

        fun quoteMessage(message: MessageBean)

        fun checkAccount(uid: String)
        fun checkOperationMessage(queue_id: String)
        fun clearUnread()
        fun locateAtMe()

        /**
         * readToMessage accepts null, unlike markMessageRead and markRead, which need a message.
         */
        fun readToMessage(message: MessageBean?)
        fun markMessageRead(message: MessageBean)

        fun markRead(message: MessageBean)

        fun deleteMessage(message: MessageBean)

        fun loadMessageMedia(message: MessageBean)

        fun locateReplySource(message: MessageBean)
        /**
         * The two download requests have the same signature, and the inherited
         * onFileDownloadSuccess is the declared place for a downloaded File.
         */
        fun downloadFile(message: MessageBean)
        fun downloadMessageFile(message: MessageBean)
        fun resendMessage(message: MessageBean)

        fun withdrawMessage(message: MessageBean)

        fun onRecordStart()
        fun stopVoiceRecord()

        /**
         * Playback takes the VoiceViewHolder as well as the message, so the presenter receives the
         * list row being played.
         */
        fun playVoice(holder: VoiceViewHolder, message: MessageBean)

        /**
         * Bulk deletion carries an Int type next to the list, while deleteMessage handles one
         * message without it.
         */
        fun deleteMessages(messages: List<MessageBean>, type: Int)
        fun addFriend(friend_uid: String)
        fun refreshBlackStatus()
        /**
         * Both getters return non-null values, so an implementation needs a queue id and a type to
         * hand back whenever asked.
         */
        fun getQueueId(): String
        fun getQueueType(): Int

    }
}
