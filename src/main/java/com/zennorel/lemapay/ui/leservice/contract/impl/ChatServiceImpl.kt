package com.zennorel.lemapay.ui.leservice.contract.impl

import android.text.TextUtils
import android.util.Log

import com.zennorel.business.base.RxSimpleThrowable
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.im.messages.VoiceViewHolder
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.contract.LeServiceImContract
import com.zennorel.lemapay.ui.leservice.model.MessageImgsBean
import com.zennorel.lemapay.ui.leservice.model.MessageListBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.checkMsgId
import com.zennorel.lemapay.ui.leservice.model.event.OrderConfirmEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import com.zennorel.lemapay.ui.leservice.model.toMessageList
import com.zennorel.lemapay.ui.leservice.model.transform
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ChatServiceImpl : BaseMvpBridgePresenterImpl<LeServiceImContract.View>(), LeServiceImContract.Presenter {

    /**
     * This is the time of the last input event sent, in epoch milliseconds.
     */
    var lastInputTime: Long = 0

    /** 输入状态事件 */
    var inputEmitter: FlowableEmitter<Long>? = null

    /** 消息已读事件 */
    var readEmitter: FlowableEmitter<MessageBean>? = null

    /** @消息已读事件 */
    var atMessageEmitter: FlowableEmitter<MessageBean>? = null

    /** 收到新消息事件 */
    var receiveEmitter: FlowableEmitter<MessageBean>? = null

    private var queueType: Int = 0

    var mQueueId: String = ""
        private set

    private var friendUid: String = ""

    private var inputDisposable: Disposable? = null

    private var queueDisposable: Disposable? = null

    var mRecentMessage: RecentMessage? = null

    val mSPUtils: SPUtils by lazy(SpUtilsProvider)

    private val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()

    /**
     * This is the seq of the last message handled as read, and 0 means none yet.
     */
    var readSeqId = 0

    private var markReadDisposable: Disposable? = null

    init {
        initInputSubscribe()
        ininMessageReadDispose()
        ininMessageAtDispose()
        initMessageReceiveSubscribe()
    }

    private fun getLastValidMsgId(): String = mView?.messageAdapter?.lastValidMessage?.msgId ?: "0"

    private fun getLastValidAddtime(): Long = mView?.messageAdapter?.lastValidMessage?.addtime ?: 0L

    private fun applyOrderOperation(operation: OrderOperationBean, orderInfo: OrderInfoBean): Boolean {
        // An operation applies only when both order_id and change_log_id match, and then four
        // fields are copied onto the stored order.
        return if (operation.order_id == orderInfo.order_id && operation.change_log_id == orderInfo.change_log_id) {
            orderInfo.order_sn = operation.order_sn
            orderInfo.can_pay = operation.can_pay
            orderInfo.status = operation.status
            orderInfo.show_status = operation.show_status
            true
        } else {
            false
        }
    }

    private fun applyOrderOperations(operations: List<OrderOperationBean>, orderInfo: OrderInfoBean): Boolean {
        var isChanged = false
        // Every matching operation is applied in list order, so the last match wins.
        for (operation in operations) {
            if (operation.order_id == orderInfo.order_id && operation.change_log_id == orderInfo.change_log_id) {
                orderInfo.order_sn = operation.order_sn
                orderInfo.can_pay = operation.can_pay
                orderInfo.status = operation.status
                orderInfo.show_status = operation.show_status
                isChanged = true
            }
        }
        return isChanged
    }

    override fun onInputting() {
        inputEmitter?.onNext(System.currentTimeMillis())
    }

    /** 从会话列表切换 */
    fun switchQueue(queue_id: String) {
        if (mQueueId != queue_id) {
            setQueueId(queue_id)
            mView?.changeQueue(queue_id)
        }
    }

    override fun readAllMessages() {
        // This clears the per-queue "browse_message_" key that readToMessage sets.
        mSPUtils.put("browse_message_$mQueueId", "")
    }

    override fun checkAccount(uid: String) {
        mView?.loading()
        val checkAccount = ApiManager.payService.checkAccount(null, uid)
            .compose(applyNetworkSchedulers())
            .subscribe({
                if (it.data.is_exists == 1) {
                    mView?.checkAccountSuccess(it.data)
                } else {
                    mView?.showMessage(it.msg)
                }
                mView?.unloading()
            }, {
                it.handleHttpError {
                    mView?.showError(it.message)
                    mView?.unloading()
                }
            })
        addSubscription(checkAccount)
    }

    override fun orderPaySuccess(pay_id: String, msg_id: String) {
        bridgeSubscribe(ApiManager.leServices.orderPaySuccess(pay_id, msg_id)
            .compose(applyNetworkSchedulersF()), {
            LogUtils.d("charco", "orderPaySuccess = $msg_id")
        }, {
            it.printStackTrace()
        })
    }

    override fun onRecordStart() {
        // Any running timer is stopped first, so only one interval sends input events. The first
        // tick fires at once, then every 3 s.
        stopVoiceRecord()
        inputDisposable = Flowable.interval(0L, 3L, TimeUnit.SECONDS)
            .subscribe({
                IMWebSocket.instance.sendInputEvent(getQueueId())
            }, {
                it.printStackTrace()
            })
    }

    override fun checkOperationMessage(queue_id: String) {
        // The key is uid plus queue id, and its value is a comma-separated list of msg ids.
        // saveOperation overwrites it with one id, and clearDraft clears it. Ids with no stored
        // message are skipped.
        val ids = mSPUtils.getString(UserManager.instance.userId + queue_id, "")
        if (!TextUtils.isEmpty(ids)) {
            val flowable = Flowable.just(ids)
                .map {
                    val messages = mutableListOf<MessageBean>()
                    for (msgId in it.split(",")) {
                        val message = MessageHelper.INSTANCE.queryMessage(msgId)
                        if (message != null) {
                            message.transform(context)
                            UserInfoCache.getInstance().attachUsers(message)
                            messages.add(message)
                        }
                    }
                    messages
                }.compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, {
                mView?.showOperationBar(it)
                mView?.setEditTextContent(mRecentMessage!!.draft_text)
                LogUtils.d("charco", "message operation = ${it.size}")
            }, {
                it.printStackTrace()
            })
        } else {
            mView?.setEditTextContent(mRecentMessage!!.draft_text)
        }
    }

    override fun initQueue(queue_id: String) {
        // Clearing mRecentMessage makes the next recent-message emission go through the first-load
        // path in setQueueId. That happens only when the queue id actually changes.
        mRecentMessage = null
        readSeqId = 0
        switchQueue(queue_id)
        mView?.forbidScrollToRefresh(false)
        mView?.updateUnreadCount(0)
    }

    override fun pullMessageList() {
        var isPullMessageFromDB = false
        val subscribe = Flowable.just(getQueueId())
            .map<List<MessageBean>> {
                val dbMessages = pullMessagesFromDb(mView?.messageAdapter?.lastMessage)
                // Only a non-empty, gapless database result is used. Because it may be stale,
                // checkMessageVersion afterwards asks the server for newer versions of those ids.
                if (dbMessages != null && dbMessages.isNotEmpty()) {
                    isPullMessageFromDB = true
                    LogUtils.d("charco", "pullMessageFromDB = ${dbMessages.size}")
                    dbMessages
                } else {
                    pullMessages(mView?.messageAdapter?.lastValidMessage)
                }
            }
            .compose(messageObservableTransformer())
            .subscribe({
                mView?.loadMoreSuccess(it as MutableList<MessageBean>)
                if (isPullMessageFromDB) {
                    checkMessageVersion(it)
                }
            }, {
                it.handleHttpError {
                    mView?.loadMessagesFail(it.code, it.message)
                }
            })
        addSubscription(subscribe)
    }

    override fun clearDraft() {
        mSPUtils.put(UserManager.instance.userId + mQueueId, "")
    }

    override fun clearUnread() {
        val message = mRecentMessage
        if (message != null) {
            // Clearing the unread state marks everything up to last_seq_id as read.
            message.last_read_seq_id = message.last_seq_id
            message.unread_count = 0
            readSeqId = message.last_seq_id
            RecentMessageHelper.getInstance().updateDb(message)
        }
    }

    override fun onUnknownMessage() {
        mView?.loading()
        val api = ApiManager.lemapPayService.checkVersion()
            .compose(applyNetworkSchedulers())
            .subscribe({
                mView?.unloading()
                if (it.data.state == 1) {
                    mView?.checkAppVersionSuccess(it.data)
                }
            }, {
                it.handleHttpError {
                    mView?.unloading()
                }
            })
        addSubscription(api)
    }

    fun filterDeletedMessages(bean: MessageListBean): MessageListBean {
        filterDeleted(bean.list)
        return bean
    }

    override fun receiveMessage(message: MessageBean) {
        receiveEmitter?.onNext(message)
    }

    fun checkMessageFault(message: MessageBean, count: Int) {
        val subscribe = Flowable.just(message)
            .map<List<MessageBean>> {
                pushMessagesFromNetwork(it.seq_id)
            }
            .compose(messageObservableTransformer())
            .subscribe({
                mView?.loadNewerSuccess(it)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun sendMessageWithExtra(message: MessageBean, remark: String) {
        mView?.loading()
        var orderIds = ""
        var changeLogIds = ""
        if (message.isType(6)) {
            orderIds = message.content.order.order_info.order_id
            changeLogIds = message.content.order.order_info.change_log_id
        } else if (message.isType(13)) {
            val orderList = message.content.order_list
            orderList.forEach { order ->
                if (order.select) {
                    // Selected orders are joined with commas, and the two strings stay aligned by
                    // position. For example, orders A (log 7) and B (log 9) give "A,B" and "7,9";
                    // with none selected, both stay empty.
                    if (orderIds.isNotEmpty()) {
                        orderIds += ","
                        changeLogIds += ","
                    }
                    orderIds += order.order_info.order_id
                    changeLogIds += order.order_info.change_log_id
                }
            }
        }
        val observable = ApiManager.leServices.servRefuse(orderIds, changeLogIds, remark, message.msg_id)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, { result ->
            mView?.unloading()
            if (message.isType(6)) {
                OrderRefuseEvent.post(orderIds, message.msg_id, result.data)
            } else {
                // For type 13 the joined ids are split back so one refuse event is posted per
                // order.
                for (orderId in orderIds.split(",")) {
                    OrderRefuseEvent.post(orderId, message.msg_id, result.data)
                }
                mView?.onMessageRemoved(message)
            }
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    override fun playVoice(holder: VoiceViewHolder, message: MessageBean) {
        mView?.getChatService()?.playRecord(holder, message)
    }

    override fun downloadFile(message: MessageBean) {
        mView?.getChatService()?.downloadFile(message)
    }

    override fun deleteMessages(messages: List<MessageBean>, type: Int) {
        mView?.getChatService()?.deleteMessages(messages, type)
    }

    override fun handleOrderOperation(operation: OrderOperationBean) {
        val subscribe = Flowable.just(operation)
            .map<List<MessageBean>> { bean ->
                val messages = mutableListOf<MessageBean>()
                for (message in MessageHelper.INSTANCE.queryChatOrderList(mQueueId)) {
                    if (message.isType(6)) {
                        if (applyOrderOperation(bean, message.content.order.order_info)) {
                            messages.add(message)
                        }
                    } else if (message.isType(13)) {
                        var isChanged = false
                        message.content.order_list?.forEach {
                            if (applyOrderOperation(bean, it.order_info)) {
                                isChanged = true
                            }
                        }
                        if (isChanged) {
                            messages.add(message)
                        }
                    }
                }
                messages
            }
            .filter { it.isNotEmpty() }
            .map {
                //刷新数据库
                for (message in it) {
                    // Messages are transformed before being written back.
                    message.transform(context)
                }
                MessageHelper.INSTANCE.updateMessages(it)
                it
            }
            .compose(applyNetworkSchedulersF())
            .subscribe({
                mView?.onMessagesUpdate(it)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun submitOrderOperations(operations: List<OrderOperationBean>) {
        val subscribe = Flowable.just(operations)
            .map<List<MessageBean>> { list ->
                val messages = mutableListOf<MessageBean>()
                for (message in MessageHelper.INSTANCE.queryChatOrderList(mQueueId)) {
                    if (message.isType(6)) {
                        if (applyOrderOperations(list, message.content.order.order_info)) {
                            messages.add(message)
                        }
                    } else if (message.isType(13)) {
                        var isChanged = false
                        message.content.order_list?.forEach {
                            if (applyOrderOperations(list, it.order_info)) {
                                isChanged = true
                            }
                        }
                        if (isChanged) {
                            messages.add(message)
                        }
                    }
                }
                messages
            }
            .filter { it.isNotEmpty() }
            .map {
                //刷新数据库
                for (message in it) {
                    message.transform(context)
                }
                MessageHelper.INSTANCE.updateMessages(it)
                it
            }
            .compose(applyNetworkSchedulersF())
            .subscribe({
                mView?.onMessagesUpdate(it)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun updateUserInfo(info: UserInfoBean) {
        val flowable = Flowable.just(info)
            .map {
                mView?.messageAdapter?.items?.forEach { message ->
                    if (message.from_uid == info.uid) {
                        message.user = it
                    }
                    // When a forward is present, the reply is not checked.
                    if (message.hasForward()) {
                        if (message.forward.from_uid == info.uid) {
                            message.forward.user = info
                        }
                    } else if (message.hasReply() && message.reply.from_uid == info.uid) {
                        message.reply.user = info
                    }
                }
                it
            }
        bridgeSubscribe(flowable, {
            mView?.refreshMessageList()
        }, {
            it.printStackTrace()
        })
    }

    override fun sendMessages(list: List<MessageBean>) {
        mView?.getChatService()?.postBatchMessages(getQueueId(), list)
    }

    override fun sendBatchMessages(messages: List<MessageBean>, count: Int) {
        mView?.getChatService()?.postBatchMessages(getQueueId(), messages)
    }

    override fun syncMessages() {
        LogUtils.d("charco", "latestMsg")
        mView?.messageAdapter?.firstValidMessage?.let {
            pullLatestMsg(it)
        }
    }

    override fun readToMessage(message: MessageBean?) {
        if (message != null) {
            mSPUtils.put("browse_message_$mQueueId", message.msg_id)
        }
    }

    fun normalizeMessages(it: MessageListBean) {
        val list = it.list
        if (list != null && list.isNotEmpty()) {
            LogUtils.d("charco", "pullMessageFromNetword = ${list.size}")
            markQueueType(it)
            // Messages are inserted before deleted ones are filtered, so storage keeps them. Input
            // is enabled only once a non-empty page reports no next page.
            MessageHelper.INSTANCE.insertMessagesSync(it.list)
            filterDeletedMessages(it)
            if (!it.have_next) {
                mView?.forbidScrollToRefresh(true)
            }
        }
    }

    override fun refreshBlackStatus() = Unit

    fun markQueueType(bean: MessageListBean): MessageListBean {
        for (message in bean.list) {
            message.queue_type = queueType
        }
        return bean
    }

    override fun markMessageRead(message: MessageBean) {
        readEmitter?.onNext(message)
    }

    fun filterDeleted(list: MutableList<MessageBean>) {
        if (list.isNotEmpty()) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val message = iterator.next()
                // queue_type is stamped on every entry, including the ones removed.
                message.queue_type = queueType
                if (message.isDeleted()) {
                    iterator.remove()
                }
            }
        }
    }

    override fun withdrawMessage(message: MessageBean) {
        // Confirms the order card's orders (confirm_to_sure); the returned operations reach the
        // cards through OrderConfirmEvent.
        mView?.loading()
        var orderIds = ""
        var changeLogIds = ""
        if (message.isType(6)) {
            orderIds = message.content.order.order_info.order_id
            changeLogIds = message.content.order.order_info.change_log_id
        } else if (message.isType(13)) {
            message.content.order_list.forEach { order ->
                if (order.select) {
                    if (orderIds.isNotEmpty()) {
                        orderIds += ","
                        changeLogIds += ","
                    }
                    orderIds += order.order_info.order_id
                    changeLogIds += order.order_info.change_log_id
                }
            }
        }
        val flowable = ApiManager.leServices.confirmOrder(message.msg_id, orderIds, changeLogIds)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.unloading()
            OrderConfirmEvent.post(orderIds, message.msg_id, it.data)
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    fun checkMessageVersion(list: List<MessageBean>) {
        val subscribe = Flowable.just(list)
            .filter { it.isNotEmpty() }
            .map { list.joinToString(",") { it.msg_id } }
            .filter { it.isNotEmpty() }
            .flatMap {
                ApiManager.leServices.checkMessagesVersion(mQueueId, it)
            }
            .map { it.data }
            .filter { it.list != null && it.list.isNotEmpty() }
            .map<List<MessageBean>> { it.list }
            .compose(messageObservableTransformer())
            .subscribe({
                Log.d("charco", "checkMessageVersion = ${it.size}")
                mView?.onMessagesUpdate(it)
                // Returned messages replace the shown copies and are then written back with
                // insertMessages(..., false).
                MessageHelper.INSTANCE.insertMessages(it, false)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun setQueueType(type: Int) {
        queueType = type
    }

    override fun resendMessage(message: MessageBean) {
        mView?.loading()
        var orderIds = ""
        var changeLogIds = ""
        if (message.isType(6)) {
            orderIds = message.content.order.order_info.order_id
            changeLogIds = message.content.order.order_info.change_log_id
        } else if (message.isType(13)) {
            val orderList = message.content.order_list
            orderList.forEach { order ->
                if (order.select) {
                    if (orderIds.isNotEmpty()) {
                        orderIds += ","
                        changeLogIds += ","
                    }
                    orderIds += order.order_info.order_id
                    changeLogIds += order.order_info.change_log_id
                }
            }
        }
        val flowable = ApiManager.leServices.confirmToPay(orderIds, changeLogIds, message.msg_id)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            val data = it.data
            if (data.must_password == 0) {
                orderPaySuccess(data.pay_id, message.msg_id)
            } else {
                mView?.confirmPay(data, message.msg_id)
            }
            mView?.onMessageRemoved(message)
            mView?.unloading()
        }, {
            it.handleHttpError {
                mView?.unloading()
                mView?.showError(it.message)
            }
        })
    }

    override fun deleteMessage(message: MessageBean) {
        mView?.loading()
        val flowable = ApiManager.leServices.getOrderInvoice(message.msg_id)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun previewImages(message: MessageBean) {
        val subscribe = Flowable.just(mQueueId)
            .map<List<MessageBean>> { MessageHelper.INSTANCE.queryChatMediaList(it) }
            .map { messages ->
                val imgsBean = MessageImgsBean()
                imgsBean.messages = messages
                messages.forEachIndexed { index, item ->
                    item.transform(context)
                    UserInfoCache.getInstance().attachUsers(item)
                    if (item.msg_id == message.msg_id) {
                        imgsBean.position = index
                    }
                }
                imgsBean
            }
            .compose(applyNetworkSchedulersF())
            .subscribe({
                mView?.previewMessageImgs(it)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun sendLocationMessage(id: String, lat: String, log: String) {
        mView?.loading()
        val observable = ApiManager.leServices.getHotelItemDetail(id, lat, log)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getHotelItemDetailSuccess(it.data)
            mView?.unloading()
        }, {
            it.handleHttpError {
                mView?.showError(it.message)
                mView?.unloading()
            }
        })
    }

    override fun locateAtMe() {
        mRecentMessage?.let {
            val flowable = Flowable.just(it)
                .filter { recent -> recent.at_msg_ids.isNotEmpty() }
                .map<MutableList<String>> { recent -> recent.at_msg_ids }
                .map { ids ->
                    val msgId = ids.first()
                    // The first @-id is taken and removed in place, and the rest is persisted. An
                    // empty list emits nothing, so the view does not scroll.
                    ids.removeAt(0)
                    RecentMessageHelper.getInstance().updateAtCount(mQueueId, ids)
                    msgId
                }
                .compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, { msgId ->
                mView?.scrollToMessage(msgId)
            }, { error ->
                error.printStackTrace()
            })
        }
    }

    override fun getQueueId(): String = mQueueId

    override fun getQueueType(): Int = queueType

    override fun loadMessageMedia(message: MessageBean) {
        atMessageEmitter?.onNext(message)
    }

    fun pushMessagesFromNetwork(seqId: Int): MutableList<MessageBean> {
        var seq = seqId
        val messages = mutableListOf<MessageBean>()
        var hasNext = true
        while (hasNext) {
            LogUtils.d("charco", "pushMessageFromNetwork seq_id = $seq")
            // This is a blocking call, so callers run it inside a Flowable map that
            // messageObservableTransformer moves onto the network scheduler.
            val body = ApiManager.leServices.pullLatestMsgSync(getQueueId(), seq, 100).execute().body()!!
            val bean = body.data.toMessageList()
            val list = bean.list
            // The seq advances by the page size; for example, seq 200 plus a full page of 100 asks
            // next from 300.
            seq += list.size
            if (list != null && list.isNotEmpty()) {
                markQueueType(bean)
                // Messages are stored before deleted ones are filtered, so the database keeps them
                // while the returned list does not.
                MessageHelper.INSTANCE.insertMessagesSync(list)
                filterDeleted(list)
                messages.addAll(list)
                LogUtils.d("charco", "pushMessageFromNetword = ${messages.size}")
                if (bean.have_next) {
                    continue
                }
            }
            hasNext = false
        }
        val lastMessage = messages.lastOrNull()
        if (lastMessage != null) {
            val recent = mRecentMessage
            // last_seq_id only ever moves forward here.
            if (recent != null && recent.last_seq_id < lastMessage.seq_id) {
                recent.last_seq_id = lastMessage.seq_id
                RecentMessageHelper.getInstance().updateDb(recent)
            }
        }
        return messages
    }

    override fun locateReplySource(message: MessageBean) {
        var isMessageDeleted = false
        var msgId = ""
        val subscribe = Flowable.just(message)
            .filter { message.hasReply() || message.isType(0) }
            .map<List<MessageBean>> {
                val messages = mutableListOf<MessageBean>()
                val items = mView?.messageAdapter?.items
                // The target id comes from the reply, or for type 0 from the "msg_id" field of its
                // data.
                if (message.hasReply()) {
                    msgId = message.reply.msg_id
                } else if (message.isType(0)) {
                    msgId = message.content.data.get("msg_id").asString
                }
                if (TextUtils.isEmpty(msgId)) {
                    return@map messages
                }
                var isExist = false
                if (items != null) {
                    for (item in items) {
                        if (msgId == item.msg_id) {
                            isExist = true
                        }
                    }
                }
                // If the target is already in the adapter, nothing is loaded and the view only
                // scrolls to it.
                if (!isExist) {
                    val target = MessageHelper.INSTANCE.queryMessage(msgId)
                    if (target != null) {
                        if (!target.isDeleted()) {
                            //往上拉取本地消息
                            var prevMessage = mView?.messageAdapter?.lastMessage
                            // Older local pages are appended until one of them contains the
                            // target.
                            while (!isExist) {
                                val tempMessages = MessageHelper.INSTANCE.pullMessage(getQueueId(),
                                    prevMessage?.addtime ?: 0L, prevMessage?.seq_id ?: 0)
                                messages.addAll(tempMessages)
                                for (temp in tempMessages) {
                                    if (temp.msg_id == msgId) {
                                        isExist = true
                                    }
                                }
                                prevMessage = tempMessages.firstOrNull()
                            }
                        } else {
                            //消息被删除了
                            isMessageDeleted = true
                        }
                    } else {
                        //本地没有，往上拉取网络消息
                        mView?.showLoadingMessage()
                        // With no local copy, pages of 100 are fetched from the server and
                        // reversed before use. Fetching stops when the target shows up, a page is
                        // empty, or the body or data is null.
                        var prevMessage = mView?.messageAdapter?.lastValidMessage
                        if (prevMessage != null) {
                            while (!isExist) {
                                val body = ApiManager.leServices.pullMessageListSync(getQueueId(),
                                    prevMessage?.addtime ?: 0L, prevMessage?.msg_id ?: "0", 100, 0)
                                    .execute().body()
                                if (body != null) {
                                    val data = body.data
                                    if (data != null) {
                                        val list = data.toMessageList()
                                        if (list != null) {
                                            list.list.reverse()
                                            if (list.list != null && list.list.isNotEmpty()) {
                                                prevMessage = list.list.first()
                                                normalizeMessages(list)
                                                messages.addAll(list.list)
                                                for (item in list.list) {
                                                    if (item.msg_id == msgId) {
                                                        isExist = true
                                                    }
                                                }
                                                continue
                                            }
                                            isExist = true
                                        }
                                    }
                                }
                                break
                            }
                        }
                    }
                }
                messages
            }
            .compose(messageObservableTransformer())
            .subscribe({
                mView?.unloading()
                if (it.isNotEmpty()) {
                    mView?.messageAdapter?.addToEnd(it, false)
                }
                mView?.scrollToMessage(msgId)
                if (isMessageDeleted) {
                    ToastUtils.showShort(R.string.message_has_been_deleted)
                }
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    override fun sendMessage(message: MessageBean) {
        message.friend_uid = friendUid
        val subscribe = getMessageObservable()
            .map { it }
            .compose(applyNetworkSchedulersF())
            .subscribe({
                mView?.getChatService()?.sendMessage(message)
            }, {
                it.handleHttpError {
                    message.setMessageStatus(4)
                    mView?.sendMessageFail(message, it.code, it.message)
                }
            })
        addSubscription(subscribe)
    }

    override fun loadNewerMessages() {
        mRecentMessage?.let {
            val flowable = Flowable.just(it)
                .flatMap<MessageBean> {
                    // Only a deleted message at the queue's last seq clears the unread state. A
                    // missing or live message goes to the error handler, which only prints.
                    val message = MessageHelper.INSTANCE.queryMessageOfSeqId(mQueueId, mRecentMessage!!.last_seq_id)
                    if (message != null && message.isDeleted()) {
                        Flowable.just(message)
                    } else {
                        Flowable.error(RxSimpleThrowable.create(message))
                    }
                }
                .compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, { message ->
                markRead(message)
                mRecentMessage!!.last_read_seq_id = message.seq_id
                mRecentMessage!!.unread_count = 0
                RecentMessageHelper.getInstance().updateDb(mRecentMessage!!)
                mView?.updateUnreadCount(0)
            }, { error ->
                error.printStackTrace()
            })
        }
    }

    fun retryMessage(message: MessageBean) {
        // Status 2 is resent through the batch path, status 7 is re-uploaded, and anything else is
        // resent normally.
        when (message.mMsgStatus) {
            2 -> mView?.getChatService()?.postBatchMessages(getQueueId(), mutableListOf(message))
            7 -> mView?.getChatService()?.sendFile(message)
            else -> mView?.getChatService()?.sendMessage(message)
        }
    }

    fun setQueueId(queue_id: String) {
        if (mQueueId != queue_id) {
            mQueueId = queue_id
            // The Room query keeps emitting on every table change, so the old queue's stream is
            // disposed first to stop it from overwriting the new queue's state.
            queueDisposable?.dispose()
            queueDisposable = null
            queueDisposable = recentMessageDao.searchRecentMessageF(queue_id)
                .map { it!! }
                .map { recent ->
                    if (mRecentMessage == null) {
                        if (recent.at_msg_ids.isNotEmpty()) {
                            mView?.messageAdapter?.items?.forEach { item ->
                                if (item.msg_id.checkMsgId() && recent.at_msg_ids.contains(item.msg_id)) {
                                    recent.at_msg_ids.remove(item.msg_id)
                                    if (recent.at_msg_ids.isEmpty()) {
                                        RecentMessageHelper.getInstance().updateAtCount(mQueueId, recent.at_msg_ids)
                                    }
                                }
                            }
                        }
                    }
                    recent
                }
                .compose(applyNetworkSchedulersF())
                .subscribe({ result ->
                    if (mRecentMessage == null) {
                        mRecentMessage = result
                        initMessageList()
                    } else if (result.last_seq_id >= mRecentMessage!!.last_seq_id) {
                        //若是新消息，刷新最新状态
                        mRecentMessage = result
                        checkAtMessageCount()
                        checkUnreadCount()
                    }
                }, {
                    it.printStackTrace()
                })
            addSubscription(queueDisposable)
        }
    }

    fun checkAtMessageCount() {
        mRecentMessage?.let {
            val flowable = Flowable.just(it)
                .map { recent -> recent.at_msg_ids.size }
                .compose(applyNetworkSchedulersF())
            bridgeSubscribe(flowable, { count ->
                mView?.updateAtMeCount(count)
            }, { error ->
                error.printStackTrace()
            })
        }
    }

    override fun downloadMessageFile(message: MessageBean) {
        mView?.loading()
        var orderIds = ""
        var changeLogIds = ""
        if (message.isType(6)) {
            orderIds = message.content.order.order_info.order_id
            changeLogIds = message.content.order.order_info.change_log_id
        } else if (message.isType(13)) {
            val orderList = message.content.order_list
            orderList.forEach { order ->
                if (order.select) {
                    if (orderIds.isNotEmpty()) {
                        orderIds += ","
                        changeLogIds += ","
                    }
                    orderIds += order.order_info.order_id
                    changeLogIds += order.order_info.change_log_id
                }
            }
        }
        val flowable = ApiManager.leServices.confirmToPay(orderIds, changeLogIds, message.msg_id)
            .filter { orderIds.isNotEmpty() && changeLogIds.isNotEmpty() }
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            val data = it.data
            if (data.must_password == 0) {
                orderPaySuccess(data.pay_id, message.msg_id)
            } else {
                mView?.onConfirmPaySuccess(it.data, message.msg_id)
            }
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    fun checkUnreadCount() {
        mRecentMessage?.let {
            LogUtils.d("charco", "checkUnreadCount = ${it.unread_count}")
            mView?.updateUnreadCount(it.unread_count)
        }
    }

    override fun markRead(message: MessageBean) {
        // Messages older than the last handled read are ignored. initQueue resets readSeqId
        // to 0 to reopen this gate.
        if (message.seq_id >= readSeqId) {
            // Each call cancels the pending timer, so within 500 ms only the last message reaches
            // the server. For example, calls at 0 ms and 300 ms send a single request at about 800
            // ms.
            markReadDisposable?.dispose()
            markReadDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .flatMap { ApiManager.leServices.markRead(message.queue_id, message.msg_id, message.addtime.toString()) }
                .compose(applyNetworkSchedulers())
                .subscribe({
                }, {
                    it.printStackTrace()
                })
        }
    }

    override fun saveOperation(message: MessageBean) {
        mSPUtils.put(UserManager.instance.userId + mQueueId, message.msg_id)
        MessageHelper.INSTANCE.updateMessage(message)
    }

    override fun quoteMessage(message: MessageBean) {
        mView?.loading()
        val subscribe = getMessageObservable()
            .flatMap {
                val params = buildMessageParams(message)
                params["msg_type"] = 12.toString()
                params["flight_msg_id"] = message.msg_id
                var flightIndex = "0"
                // The last selected ticket's index wins, and it is "0" when none is selected.
                // msg_type is overridden to 12.
                message.content.flight_tickets.forEachIndexed { index, flight ->
                    if (flight.select) {
                        flightIndex = index.toString()
                    }
                }
                params["flight_index"] = flightIndex
                ApiManager.leServices.sendMessage(params)
            }
            .map<MessageBean> { it.data }
            .compose(messageTransformer(message))
            .subscribe({
                mView?.unloading()
                mView?.updateMessageStatus(it)
            }, {
                it.handleHttpError {
                    mView?.unloading()
                    mView?.showError(it.message)
                }
            })
        addSubscription(subscribe)
    }

    fun buildMessageParams(message: MessageBean): MutableMap<String, String> {
        // A LinkedHashMap keeps parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        params["msg_type"] = message.msg_type.toString()
        params["queue_id"] = getQueueId()
        params["uuid"] = message.uuid
        // the operation, as LemaService.buildParams names it for every message it posts
        params["_ct"] = "im"
        params["_ac"] = "post"
        return params
    }

    fun pullLatestMsg(message: MessageBean) {
        val subscribe = Flowable.just(getQueueId())
            .filter { it.isNotEmpty() }
            .flatMap {
                Flowable.just(pushMessagesFromNetwork(message.seq_id))
            }
            .compose(messageObservableTransformer())
            .subscribe({
                mView?.loadNewerSuccess(it)
            }, {
                it.printStackTrace()
            })
        addSubscription(subscribe)
    }

    /** 从数据库往上拉取消息，seq_id 不连续时返回 null */
    fun pullMessagesFromDb(message: MessageBean?): MutableList<MessageBean>? {
        val messages = mutableListOf<MessageBean>()
        var lastMessage = message
        var hasMore = true
        // A null message starts the query from addtime 0 and seq 0.
        while (hasMore) {
            val list = MessageHelper.INSTANCE.pullMessage(getQueueId(), lastMessage?.addtime ?: 0L,
                lastMessage?.seq_id ?: 0)
            if (list.isNotEmpty()) {
                if (lastMessage != null) {
                    val firstValid = list.firstOrNull { it.msg_id.checkMsgId() }
                    // Pages are read newest first, so the first valid entry of a new page must sit
                    // exactly one seq below the previous page's oldest; for example, after seq 50
                    // the page must open at 49. Any gap returns null so the caller falls back to
                    // the network.
                    if (firstValid != null && lastMessage.seq_id - firstValid.seq_id != 1) {
                        return null
                    }
                }
                lastMessage = list.last()
                var lastSeqId = -1
                var isBroken = false
                // Walking from the last index down, each valid seq must be one above the one
                // before; for example, a page of 49, 48, 47 is read as 47, 48, 49. Removing by
                // index while walking down leaves the lower, unvisited indices where they were.
                for (index in list.size - 1 downTo 0) {
                    val item = list[index]
                    if (item.msg_id.checkMsgId()) {
                        if (lastSeqId == -1) {
                            lastSeqId = item.seq_id
                        } else if (item.seq_id - lastSeqId != 1) {
                            isBroken = true
                        } else {
                            lastSeqId = item.seq_id
                        }
                    }
                    if (isBroken) {
                        return null
                    }
                    // Deleted entries still take part in the continuity check above and are
                    // dropped only afterwards.
                    if (item.isDeleted()) {
                        list.removeAt(index)
                    }
                }
                messages.addAll(list)
                // More pages are read until more than 10 messages are held or a page comes back
                // empty.
                if (messages.size <= 10) {
                    continue
                }
            }
            hasMore = false
        }
        return messages
    }

    override fun stopVoiceRecord() {
        inputDisposable?.dispose()
        inputDisposable = null
    }

    /** queue id 为 "0" 时先拉取消息列表 */
    fun getMessageObservable(): Flowable<String> {
        // A queue id of "0" first pulls a page and hands it to the view. The current mQueueId is
        // emitted only if that page is non-empty; an empty page completes with no item, so
        // subscribers such as sendMessage do nothing.
        return if (mQueueId != "0") {
            Flowable.just(mQueueId)
        } else {
            ApiManager.leServices.pullMessageList(getQueueId(), getLastValidAddtime(), getLastValidMsgId(), 20)
                .flatMap<List<MessageBean>> { Flowable.just(it.data.toMessageList().list) }
                .compose(messageObservableTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mView?.loadMoreSuccess(it as MutableList<MessageBean>)
                }
                .filter { it.isNotEmpty() }
                .map {
                    mQueueId
                }
        }
    }

    fun pullMessages(lastMessage: MessageBean? = null): List<MessageBean> {
        val messages = mutableListOf<MessageBean>()
        var hasMore = true
        var prevMessage = lastMessage
        while (hasMore) {
            try {
                val pullMessageListSnyc = ApiManager.leServices.pullMessageListSync(getQueueId(),
                    prevMessage?.addtime ?: 0L, prevMessage?.msg_id ?: "", 20, 0)
                val body = pullMessageListSnyc.execute().body()!!
                val list = body.data.toMessageList()
                prevMessage = list.list.lastOrNull()
                normalizeMessages(list)
                messages.addAll(list.list)
                // Paging in 20s stops once more than 10 are held, the server reports no next page,
                // or a page is empty. For example, one full page of 20 ends it, while a page of 8
                // with have_next continues. Any exception returns what was collected so far.
                if (messages.size > 10 || !list.have_next || prevMessage == null) {
                    hasMore = false
                }
                list.list.size
            } catch (e: Exception) {
                e.printStackTrace()
                return messages
            }
        }
        return messages
    }

    fun ininMessageAtDispose() {
        val flowable = Flowable.create<MessageBean>({
            atMessageEmitter = it
        }, BackpressureStrategy.BUFFER)
            .filter {
                mRecentMessage != null && mRecentMessage!!.at_msg_ids.isNotEmpty()
            }
            .filter {
                // loadMessageMedia feeds this stream. Each @-message seen is removed from the
                // pending ids, and the remaining count is persisted.
                mRecentMessage!!.at_msg_ids.contains(it.msg_id)
            }
            .map {
                mRecentMessage!!.at_msg_ids.remove(it.msg_id)
                RecentMessageHelper.getInstance().updateAtCount(mQueueId, mRecentMessage!!.at_msg_ids)
                mRecentMessage!!.at_msg_ids.size
            }
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.updateAtMeCount(it)
        }, {
            it.printStackTrace()
        })
    }

    fun pushMessagesFromDb(message: MessageBean?): List<MessageBean>? {
        if (message == null) {
            return null
        }
        var seqId = message.seq_id
        var addtime = message.addtime
        val messages = mutableListOf<MessageBean>()
        var hasMore = true
        while (hasMore) {
            val list = MessageHelper.INSTANCE.pushMessage(getQueueId(), addtime, seqId)
            if (list.isNotEmpty()) {
                messages.addAll(list)
                seqId = list.last().seq_id
                addtime = list.last().addtime
                continue
            }
            hasMore = false
        }
        // Pages are read forward until one is empty, then reversed so the newest comes first. A
        // null message returns null.
        messages.reverse()
        filterDeleted(messages)
        return messages
    }

    fun ininMessageReadDispose() {
        val flowable = Flowable.create<MessageBean>({
            readEmitter = it
        }, BackpressureStrategy.BUFFER)
            .filter {
                mRecentMessage != null
            }
            .filter { it.msg_id.checkMsgId() }
            .throttleFirst(200L, TimeUnit.MILLISECONDS)
            .filter {
                // This passes only messages at or past the stored read point that differ from the
                // one handled last. throttleFirst above keeps just the first read within each 200
                // ms window.
                val isRead = it.seq_id >= mRecentMessage!!.last_read_seq_id && readSeqId != it.seq_id
                LogUtils.d("charco", "ininMessageReadDispose = read = $isRead")
                isRead
            }
            .map {
                // The unread count drops by one and is clamped at 0. Reading the queue's last seq
                // forces it to 0; for example, with unread 3 and last_seq 20, reading 18 gives 2
                // and reading 20 gives 0.
                var unreadCount = mRecentMessage!!.unread_count - 1
                if (unreadCount < 0) {
                    unreadCount = 0
                }
                if (it.seq_id == mRecentMessage!!.last_seq_id) {
                    LogUtils.d("charco", "ininMessageReadDispose 突然间变成0 = ${it.seq_id} count = $unreadCount")
                    unreadCount = 0
                }
                // readSeqId is set before markRead, so markRead's seq >= readSeqId check passes
                // for this message.
                readSeqId = it.seq_id
                LogUtils.d("charco", "ininMessageReadDispose = ${it.seq_id} count = $unreadCount")
                if (mRecentMessage!!.last_seq_id < it.seq_id) {
                    mRecentMessage!!.last_seq_id = it.seq_id
                }
                markRead(it)
                mRecentMessage!!.last_read_seq_id = it.seq_id
                mRecentMessage!!.unread_count = unreadCount
                unreadCount
            }
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            LogUtils.d("charco", "ininMessageReadDispose = $it")
            RecentMessageHelper.getInstance().updateDb(mRecentMessage!!)
            mView?.updateUnreadCount(it)
        }, {
            it.printStackTrace()
        })
    }

    fun messageTransformer(message: MessageBean): FlowableTransformer<MessageBean, MessageBean> {
        return FlowableTransformer { upstream ->
            upstream.map { result ->
                result.srcFilePath = message.srcFilePath
                UserInfoCache.getInstance().attachUsers(result)
                result.transform(context)
                result
            }
                .observeOn(defaultMainThreadScheduler())
                .subscribeOn(defaultNetworkScheduler())
        }
    }

    fun initInputSubscribe() {
        val flowable = Flowable.create<Long>({
            inputEmitter = it
        }, BackpressureStrategy.BUFFER)
            .filter {
                // Input events go out at most once every 3000 ms; onInputting and this check
                // share lastInputTime.
                System.currentTimeMillis() - lastInputTime > 3000
            }
        bridgeSubscribe(flowable, {
            IMWebSocket.instance.sendInputEvent(getQueueId())
            lastInputTime = System.currentTimeMillis()
        }, {
            it.printStackTrace()
        })
    }

    override fun addFriend(friend_uid: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.addFriend(friend_uid)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.onChatEnd()
            mView?.showMessage(R.string.chat_has_been_sent)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    fun initMessageList() {
        var unreadCount = 0
        var firstUnreadSeqId = -1
        mRecentMessage?.let { recent_message ->
            checkOperationMessage(recent_message.queue_id)
            val flowable = Flowable.just(recent_message.last_read_seq_id)
                .map { lastReadSeqId ->
                    val messages = pullMessagesFromDb(null) ?: pullMessages()
                    for (message in messages) {
                        // Unread messages are counted before deleted ones are filtered out, so
                        // deleted unread messages still count. firstUnreadSeqId only serves as a
                        // found-any flag here.
                        if (message.seq_id > lastReadSeqId) {
                            unreadCount++
                            if (firstUnreadSeqId == -1) {
                                firstUnreadSeqId = message.seq_id
                            }
                        }
                    }
                    messages
                }
                .map<List<MessageBean>> { messages -> messages.filterNot { it.isDeleted() } }
                .compose(messageObservableTransformer())
            bridgeSubscribe(flowable, {
                mView?.initMessageLitsSuccess(it as MutableList<MessageBean>, -1)
                if (firstUnreadSeqId != -1) {
                    mView?.updateUnreadCount(unreadCount)
                }
            }, {
                mView?.showError(it.message)
                mView?.unloading()
                // On failure the view falls back to a plain pullMessageList.
                pullMessageList()
            })
        }
    }

    fun initMessageReceiveSubscribe() {
        val flowable = Flowable.create<MessageBean>({
            receiveEmitter = it
        }, BackpressureStrategy.BUFFER)
            .filter {
                val items = mView?.messageAdapter?.items
                var isDiscontinuous = false   //是否不连续
                var isExist = false           //是否已存在
                if (items != null && items.isNotEmpty()) {
                    var lastMessage: MessageBean? = null
                    var hasNoPrevious = true
                    for (item in items) {
                        //1.连续性
                        if (item.msgId.checkMsgId()) {
                            if (lastMessage == null || lastMessage.seq_id < item.seq_id) {
                                lastMessage = item
                            }
                            if (it.seq_id - item.seq_id == 1) {
                                hasNoPrevious = false
                            }
                        }
                        //2.合法性
                        if (it.msg_id == item.msg_id) {
                            // A higher version of a held message is flagged as an edit instead of
                            // being treated as a duplicate.
                            if (it.version > item.version) {
                                it.is_edit = 1
                            } else {
                                isExist = true
                            }
                        }
                    }
                    // The incoming message counts as continuous only if some valid item in the
                    // adapter has a seq exactly one below it. For example, if the newest is 40 and
                    // 43 arrives, nothing sits at 42, so 43 is dropped here and checkMessageFault
                    // pulls onward from 40.
                    isDiscontinuous = hasNoPrevious
                    // Edits never trigger the gap fetch, even when discontinuous.
                    if (isDiscontinuous && lastMessage != null && !it.edit()) {
                        checkMessageFault(lastMessage, it.seq_id - lastMessage.seq_id)
                    }
                }
                // Kotlin binds && tighter than ||, so this passes new and continuous messages, or
                // any edit. With an empty adapter both flags stay false and everything passes.
                !isExist && !isDiscontinuous || it.edit()
            }
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            if (it.edit()) {
                mView?.onMessageEdited(it)
            } else {
                mView?.onMessageReceive(it)
            }
        }, {
            it.printStackTrace()
        })
    }

    fun messageObservableTransformer(): FlowableTransformer<List<MessageBean>, List<MessageBean>> {
        return FlowableTransformer { upstream ->
            upstream.map { messages ->
                UserInfoCache.getInstance().prefetchUsers(getQueueType(), getQueueId(), messages)
                // Users for the whole list are cached first, then attached per message. The work
                // runs on the network scheduler, and results arrive on the main thread.
                for (index in messages.size - 1 downTo 0) {
                    val message = messages[index]
                    UserInfoCache.getInstance().attachUsers(message)
                    message.transform(context)
                }
                messages
            }
                .observeOn(defaultMainThreadScheduler())
                .subscribeOn(defaultNetworkScheduler())
        }
    }

    companion object
}
