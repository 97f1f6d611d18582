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

    /**
     * Extends BaseChatView, so implementers must also handle the send, download, delete and batch
     * update callbacks.
     */
    interface View : BaseChatView {

        fun getHotelItemDetailSuccess(model: HotelItemDetailBean)
        fun setMessageList(list: MutableList<MessageBean>)
        fun addMessage2(message: MessageBean)
        /**
         * addMessageList takes a page number, while prependMessages and appendMessages take plain
         * lists without one.
         */
        fun addMessageList(messages: MutableList<MessageBean>, page: Int)
        fun prependMessages(messages: List<MessageBean>)
        fun appendMessages(messages: List<MessageBean>)
        /**
         * The adapter and chat service accessors may return null, so callers must handle their
         * absence.
         */
        fun getMessageAdapter(): MsgListAdapter?
        fun removeMessages(messages: List<MessageBean>)

        fun getChatToolbar(): ChatToolbar
        fun setInputEnabled(enabled: Boolean)
        fun scrollToBottom2()
        fun scrollToPosition2(position: Int)

        fun getChatService(): LemaService?
        fun onMessageReceived(message: MessageBean)
        fun onMessageRevoked(message: MessageBean)
        fun refreshMessage(message: MessageBean)
        fun setUnreadCount(count: Int)

        fun showErrorTip(errorCode: Int, errorMessage: String)
        fun showNoticeText(noticeText: String?)
        fun showTip(text: String)
        fun onQueueClosed()
        fun onChatEnd()

        /**
         * Refund and pay results carry the order id alongside the body, unlike the order screens'
         * callbacks.
         */
        fun onConfirmToRefund(body: ConfirmPayBean, orderId: String)
        fun onPayResult(body: ConfirmPayBean, orderId: String)
        fun updateMessageStatus(message: MessageBean)

        fun onCheckVersionSuccess(data: CheckVersion)

        fun onUploadSuccess(filePath: String)

        fun showMessageImages(model: MessageImgsBean)

        fun onCheckAccountSuccess(body: CheckAccountModel)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun connectChat()
        fun loadChatHistory()
        fun checkQueueStatus()
        fun syncMessages()
        fun getQueueInfo()
        fun queryQueueState(status: String)

        fun sendMessage(message: MessageBean)
        fun sendMessageWithExtra(message: MessageBean, extra: String)
        fun sendText(text: String, userInfo: String)
        /**
         * targetCount is passed separately from the list, so it is not tied to the list's size.
         */
        fun sendBatchMessages(messages: List<MessageBean>, targetCount: Int)
        fun sendQuickReply(reply: String)
        fun sendUserCard(user: UserInfoBean)
        fun handleOrderOperation(operation: OrderOperationBean)
        fun submitOrderOperations(operations: List<OrderOperationBean>)

        fun sendLocationMessage(location: String, title: String, address: String)


        fun playVoiceMessage(message: MessageBean)
        fun syncHotelFastData()

        fun forwardMessages(messages: List<MessageBean>)
        fun loadMoreMessages()
        fun loadPage(page: Int)

        fun saveMessageImage(message: MessageBean)


        fun previewMessage(message: MessageBean)

        /**
         * Accepts a null message, unlike every other per-message action in this presenter.
         */
        fun quoteMessage(message: MessageBean?)

        fun getUserInfo(userID: String)
        /**
         * Reading is marked up to a last message id, not message by message.
         */
        fun markAsRead(lastMsgId: String)
        fun leaveQueue()
        fun endChat()

        fun selectMessage(message: MessageBean)
        fun copyMessage(message: MessageBean)

        fun collectMessage(message: MessageBean)

        fun deleteMessage(message: MessageBean)

        fun translateMessage(message: MessageBean)

        fun cancelMessageSend(message: MessageBean)
        fun openMessageFile(message: MessageBean)
        fun downloadMessageFile(message: MessageBean)
        fun resendMessage(message: MessageBean)

        fun withdrawMessage(message: MessageBean)

        fun startVoiceRecord()
        fun stopVoiceRecord()

        fun playVoice(holder: VoiceViewHolder, message: MessageBean)

        fun downloadFile(filePath: String)
        /**
         * The queue id is a String and the queue type an Int, while createQueue takes its type as
         * a String.
         */
        fun getQueueId(): String
        fun getQueueType(): Int

    }
}
