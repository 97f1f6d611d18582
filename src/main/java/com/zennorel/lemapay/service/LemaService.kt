/*
 * Keeps the app's chat traffic running as an Android Service. Incoming socket messages enter
 * through the emitter that initReceiveFlow stores, then are cached, transformed, stored and posted
 * on EventBus. Outgoing messages are first stored locally and shown as sending, then either posted
 * straight to the server API or uploaded to an S3 bucket whose completion callback posts them.
 * Screens reach the service through ChatBinder and register per queue in mChatViewMap or in
 * mDemandViewList, and send, download and delete results are pushed back to them on the main
 * thread. In-flight work sits in mRequestMap and mTransferMap so cancelMessage, cancelUpload and
 * deleteMessages can stop it, while onSocketDataEvent turns other socket events into payment
 * screens, notifications or dialogs.
 */
package com.zennorel.lemapay.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.base.ResultBean
import com.zennorel.business.base.RxSimpleThrowable
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.compressImage
import com.zennorel.core.ext.getFileName
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.stripDots
import com.zennorel.core.util.NotificationHelper
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.aws.AwsUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.common.socket.model.event.SystemMsgEvent
import com.zennorel.lemapay.ext.awesomeUpload
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.messages.VoiceViewHolder
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.ext.isChatSoundEnabled
import com.zennorel.lemapay.ui.chat.ext.notifyMessage
import com.zennorel.lemapay.ui.chat.ext.isVibrateEnabled
import com.zennorel.lemapay.ui.chat.ext.notifyWithId
import com.zennorel.lemapay.ui.chat.ext.showMsgNotify
import com.zennorel.lemapay.ui.home.IntentActivity
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import com.zennorel.lemapay.ui.leservice.contract.impl.RetryWithDelay
import com.zennorel.lemapay.ui.leservice.model.AwsTokenBean
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.checkMsgId
import com.zennorel.lemapay.ui.leservice.model.toMessageList
import com.zennorel.lemapay.ui.leservice.model.toTipMessage
import com.zennorel.lemapay.ui.leservice.model.transform
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.PayScanSuccessActivity
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Also implements OnUploadCompletedListener, so the UploadListener that sendFile creates reports
 * S3 results to onUploadSuccess and onUploadFailed on this instance.
 */
class LemaService : Service(), OnUploadCompletedListener {
    /**
     * Companion state is static, so every instance of the service shares it and it outlives any
     * one of them.
     */
    companion object {
        const val TAG = "ChatService"
        /**
         * Counter appended to locally generated ids so that two ids made in the same millisecond
         * still differ.
         */
        private var messageCounter = 0
        /**
         * Chooses in onSocketDataEvent between a NotificationHelper notification and showMsgNotify
         * for the notice events.
         */
        private var useNotification = true
        private var mIsStopping: Boolean = false

        fun setMessageCounter(messageCounter: Int) {
            LemaService.messageCounter = messageCounter
        }

        fun setUseNotification(useNotification: Boolean) {
            LemaService.useNotification = useNotification
        }

        fun getMessageCounter(): Int {
            return messageCounter
        }

        /**
         * 生成消息id
         */
        fun generateMessageId(): String {
            // Example: with the clock at 1000 and the counter at 4, the counter becomes 5 and the
            // id is "message_create_id10005"; buildParams recognises this prefix and leaves such
            // ids out of send requests.
            setMessageCounter(getMessageCounter() + 1)
            return "message_create_id" + System.currentTimeMillis() + getMessageCounter()
        }

        fun setServiceStopping(isStopping: Boolean) {
            this.mIsStopping = isStopping
        }

        /**
         * Marks the service as stopping, stops it through the application context and closes the
         * socket; with no context available only the socket is closed.
         */
        fun stopService() {
            setServiceStopping(true)
            val context = UIUtil.getContext()
            context?.stopService(Intent(context, LemaService::class.java))
            IMWebSocket.instance.closeSocket()
            LogUtils.d(TAG, "stopService")
        }
    }


    /**
     * Open chat screen per queue id; putChatView replaces any earlier view for the same queue, and
     * results for a queue with no entry are not shown anywhere here.
     */
    val mChatViewMap: MutableMap<String, BaseChatView> by lazy { LinkedHashMap<String, BaseChatView>() }
    /**
     * Cached S3 credentials; sendFile reuses them while they stay valid and fetches and stores new
     * ones otherwise.
     */
    private var awsToken: AwsTokenBean? = null

    /**
     * Views that get send, download and delete callbacks for every queue, unlike mChatViewMap,
     * which is looked up by the message's queue id.
     */
    val mDemandViewList: MutableList<BaseChatView> by lazy { ArrayList<BaseChatView>() }
    /**
     * In-flight subscriptions: sends are keyed by the message uuid and file downloads by msg_id,
     * and cancelUpload and cancelMessage dispose by those same keys.
     */
    val mRequestMap: MutableMap<String, Disposable> by lazy { LinkedHashMap<String, Disposable>() }
    /**
     * Upload observers by message uuid; synchronized because sendFile writes it on an io thread
     * while onUploadSuccess and cancelUpload read it.
     */
    val mTransferMap: MutableMap<String, TransferObserver> by lazy { Collections.synchronizedMap(LinkedHashMap<String, TransferObserver>()) }


    /**
     * Emitter of the current receive flow; connectWebSocket's listener pushes socket messages into
     * it, and it is replaced each time initReceiveFlow builds a new flow.
     */
    private var emitter: FlowableEmitter<MessageEvent>? = null
    private val recentMessageDao: RecentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()

    private var receiveDisposable: Disposable? = null


    private var serviceCheckDisposable: Disposable? = null

    fun addDemandView(view: BaseChatView) {
        mDemandViewList.add(view)
    }

    fun removeDemandView(view: BaseChatView) {
        mDemandViewList.remove(view)
    }

    fun putChatView(queueId: String, view: BaseChatView) {
        mChatViewMap[queueId] = view
    }

    fun getChatView(queueId: String): BaseChatView? {
        return mChatViewMap[queueId]
    }

    fun removeChatView(queueId: String) {
        mChatViewMap.remove(queueId)
    }

    fun getEmitter(): FlowableEmitter<MessageEvent>? {
        return emitter
    }

    fun setEmitter(emitter: FlowableEmitter<MessageEvent>?) {
        this.emitter = emitter
    }

    /**
     * Builds the pipeline every incoming socket message goes through: the cache and database work
     * runs on an io thread, then EventBus delivery and notification run on the main thread.
     */
    fun initReceiveFlow() {
        LogUtils.d("charco", "initReceiveFlow")
        // Drops the previous flow so that only one pipeline, and one emitter, is live at a time.
        receiveDisposable?.dispose()
        // The emitter is set only once the flow is subscribed, which subscribeOn schedules on an
        // io thread; BUFFER keeps every message that arrives faster than the map step drains them.
        receiveDisposable = Flowable.create<MessageEvent>({ emitter ->
            setEmitter(emitter)
        }, BackpressureStrategy.BUFFER)
            .filter { t -> t.bean != null }
            .filter { t -> !TextUtils.isEmpty(t.bean.queue_id) }
            .map { event ->
                val message = event.bean
                // Caches the sender's user info under from_uid for the screens that show this
                // message.
                UserInfoCache.getInstance().putUserInfo(message.from_uid, message.user)
                // The sender's role in a chat with a service or a group (the name its rows show there) is attached before the
                // message goes to the screens, as for the messages a chat loads; a role not yet known is asked for here, and
                // a failed request leaves the message as it came rather than losing it.
                runCatching { UserInfoCache.getInstance().attachUsers(message) }
                message.transform(applicationContext)
                // The result of insertMessageSync decides, later on the main thread, whether a
                // notification is raised for this message.
                event.add_unread_count = MessageHelper.INSTANCE.insertMessageSync(message)
                //处理接收消息文件
                handleReceivedMessage(message)
                event
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event: MessageEvent ->
                LogUtils.d("charco", "接收消息 = " + event.bean)
                //负责通知到各个界面更新消息数据等
                EventBus.getDefault().post(event)
                // Only messages that insertMessageSync reported as adding to the unread count
                // raise a notification.
                if (event.add_unread_count) {
                    val types = !LemaPayApplication.getInstance().isGoogleAvailable()
                    event.notifyMessage(this, types)
                }
            }, { e: Throwable ->
                LogUtils.d("charco", "接收消息异常 = " + e.localizedMessage)
                // An error terminates the Flowable and its emitter, so a fresh flow is built;
                // later socket messages reach the new emitter once it is subscribed.
                initReceiveFlow()
            })
    }

    fun getAwsToken(): AwsTokenBean? {
        return awsToken
    }

    fun setAwsToken(awsToken: AwsTokenBean?) {
        this.awsToken = awsToken
    }

    /**
     * Only a logged-in account with a non-empty websocket address opens the socket, but the
     * EventBus registration that feeds onSocketDataEvent happens for any logged-in user.
     */
    private fun connectWebSocket() {
        if (LemaPayApplication.getInstance().isLogin()) {
            val account = UserManager.instance.currentAccount
            if (account != null && !TextUtils.isEmpty(account.websocket)) {
                IMWebSocket.instance.start(account.websocket, object : IMWebSocket.OnMessageListener {
                    override fun onMessageReceive(message: MessageEvent) {
                        // While the receive flow is not yet subscribed the emitter is null and the
                        // message is not passed on.
                        getEmitter()?.onNext(message)
                    }
                })
            }
            // EventBus refuses a second registration of the same subscriber, so the check lets
            // this method run more than once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    /**
     * Only moves the queue's stored last_seq_id forward: with 10 stored, a message with seq_id 12
     * updates it and one with 8 is filtered out. Errors are ignored.
     */
    private fun checkLastSeqId(message: MessageBean) {
        recentMessageDao.searchRecentMessageExt(message.queue_id, false)
            .filter { it!!.last_seq_id < message.seq_id }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ MessageHelper.INSTANCE.updateLastSeqid(message) }, { })
    }

    /**
     * 以下是消息发送、接收相关
     */


    fun getFileFromLocal(message: MessageBean): Observable<File> {
        // Emits the local source file when the path is set and the file exists, and completes
        // empty otherwise, so a merge with the network source falls through to the download.
        val messageBeanObservable = Observable.just(message)
        return messageBeanObservable.flatMap {
            val path = message.srcFilePath
            if (!TextUtils.isEmpty(path) && File(path).exists()) {
                Observable.just(File(path))
            } else {
                Observable.empty<File>()
            }
        }
    }

    /**
     * Downloads a file message into the app's external files directory under the file's real name
     * and records the resulting path in srcFilePath.
     */
    fun getFileFromNetwork(queueId: String, message: MessageBean): Observable<File> {
        return Observable.just(message)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The status change is stored and shown on the main thread before the download
                // starts, so the chat view reflects it while the request runs.
                message.setMessageStatus(7)
                MessageHelper.INSTANCE.updateMessage(message)
                getChatView(queueId)?.onMessageUpdate(message)
            }
            .observeOn(Schedulers.io())
            .flatMap {
                ApiManager.leServices.downloadFile(message.mediaFilePath)
            }.flatMap { body ->
                val dir = UIUtil.getContext().getExternalFilesDir(null)
                val file = File(dir, message.content.file.realname)
                // Canonical paths resolve ".." and links, so a real name such as "../x" that lands
                // outside the directory, or one resolving to the directory itself, ends the stream
                // with an IOException and nothing is written.
                if (!isInsideDir(dir, file)) {
                    // The response body is closed even though it is not read.
                    body.close()
                    Observable.error<File>(IOException("Invalid file name: " + message.content.file.realname))
                } else {
                    // Both streams are closed by use after the copy, also when the copy throws.
                    body.use { file.outputStream().use { out -> body.byteStream().copyTo(out) } }
                    message.srcFilePath = file.absolutePath
                    Observable.just(file)
                }
            }
    }

    /**
     * True only when the canonical target lies strictly below the canonical directory;
     * File.startsWith compares whole path segments, so a sibling "files2" does not count as inside
     * "files".
     */
    private fun isInsideDir(dir: File?, file: File): Boolean {
        val base = (dir ?: File("")).canonicalFile
        val target = file.canonicalFile
        return target != base && target.startsWith(base)
    }

    /**
     * Like getFileFromLocal but emits the message itself, for voice playback.
     */
    fun getVoiceFromLocal(message: MessageBean): Observable<MessageBean> {
        return Observable.just(message).flatMap {
            val path = message.srcFilePath
            if (!TextUtils.isEmpty(path) && File(path).exists()) {
                Observable.just(message)
            } else {
                Observable.empty<MessageBean>()
            }
        }
    }

    /**
     * Downloads a voice file into the cache directory under the MD5 of its media path plus ".amr",
     * so one media path always maps to the same cache file; retries follow RetryWithDelay.
     */
    fun getVoiceFromNetwork(message: MessageBean): Observable<MessageBean> {
        return ApiManager.leServices.downloadFile(message.mediaFilePath).retryWhen(RetryWithDelay())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                message.setMessageStatus(7)
                // Status 7 is only shown here, not stored, unlike in getFileFromNetwork.
                mChatViewMap[message.queue_id]?.onMessageUpdate(message)
            }
            .observeOn(Schedulers.io())
            .flatMap { t ->
                val file = File(UIUtil.getContext().cacheDir, EncryptUtils.encryptMD5ToString(message.mediaFilePath) + ".amr")
                t.use { file.outputStream().use { out -> t.byteStream().copyTo(out) } }
                Observable.just(file)
            }
            .flatMap { file ->
                message.srcFilePath = file.absolutePath
                Observable.just(message)
            }
    }

    /**
     * Delivers a file message's local copy if it exists, otherwise downloads it; isHead sends the
     * result to the demand views with a toast instead of to the queue's chat view.
     */
    fun downloadFile(message: MessageBean, isHead: Boolean = false) {
        val cache = getFileFromLocal(message)
        val network = getFileFromNetwork(message.queue_id, message)
        val disposable =
            Observable.merge(cache, network).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .firstElement()
                .subscribe({ file ->
                    if (!isHead) {
                        getChatView(message.queue_id)?.onFileDownloadSuccess(message, file)
                    } else {
                        ToastUtils.showLong(R.string.save_success, file.absoluteFile)
                        mDemandViewList.forEach {
                            it.onFileDownloadSuccess(message, file)
                        }
                    }
                    // Stores the message after success, now carrying the srcFilePath of whichever
                    // branch produced the file.
                    MessageHelper.INSTANCE.updateMessage(message)
                }, {
                    // On failure the chat view gets the message with whatever status the download
                    // left on it.
                    getChatView(message.queue_id)?.onMessageUpdate(message)
                })
        // Keyed by msg_id, which is the key cancelMessage disposes by.
        mRequestMap[message.msg_id] = disposable
    }

    /**
     * Plays a voice message from its cached file, downloading it first when needed, and sets
     * status 9 on it before playback.
     */
    fun playRecord(holder: VoiceViewHolder, message: MessageBean) {
        val cache = getVoiceFromLocal(message)
        val network = getVoiceFromNetwork(message)
        Observable.merge(cache, network).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .firstElement()
            .subscribe({
                it.setMessageStatus(9)
                mChatViewMap[message.queue_id]?.onMessageUpdate(it)
                holder.playVoice(message)
            }, { e ->
                e.handleHttpError {
                    ToastUtils.showShort(R.string.play_voice_fail.getStringResource(this@LemaService))
                }
            })
    }

    /**
     * Builds the fields every send request shares; msg_id is added only for a server-assigned id,
     * so "message_create_id10005" from generateMessageId is left out, while a server id is sent
     * and updataContentJson is called on the message.
     */
    fun buildParams(message: MessageBean): MutableMap<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()
        params["msg_type"] = message.msg_type.toString()
        params["queue_id"] = message.queue_id
        params["_ct"] = "im"
        params["_ac"] = "post"
        if (!TextUtils.isEmpty(message.uuid)) {
            params["uuid"] = message.uuid
        }
        if (!TextUtils.isEmpty(message.msg_id) && !message.msg_id.startsWith("message_create_id")) {
            params["msg_id"] = message.msg_id
            message.updataContentJson()
        }
        return params
    }

    /**
     * Stores the outgoing message and tells the demand views and the queue's chat view that it is
     * sending, then moves back to an io thread for the network steps the caller chains on.
     */
    fun createMessageFlowable(message: MessageBean): Flowable<MessageBean> {
        return Flowable.just(message).map { t ->
            MessageHelper.INSTANCE.insertMessage(t)
            t
        }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
            mDemandViewList.forEach { demand ->
                demand.onMessageSending(message)
            }
            mChatViewMap[message.queue_id]?.onMessageSending(message)
        }.observeOn(Schedulers.io())
    }

    /**
     * Uploads a media message to S3: the thumbnail for a video whose thumbnail is not yet
     * uploaded, a compressed copy for an image, otherwise the source file. Success here only means
     * the transfer started; completion arrives through UploadListener in onUploadSuccess.
     */
    fun sendFile(message: MessageBean) {
        val disposable = createMessageFlowable(message)
            .flatMap {
                // 复用未过期的 AWS 凭证，否则重新获取
                val tokenFlowable: Flowable<AwsTokenBean> = if (getAwsToken() != null && getAwsToken()!!.credentials.expire - IMWebSocket.instance.getServerTimestamp() >= 300) {
                    Flowable.just(getAwsToken())
                } else {
                    ApiManager.leServices.getAwsToken().map { setAwsToken(it.data);it.data }
                }
                tokenFlowable
            }.map {
                val transferUtility = AwsUtil.getTransferUtility(UIUtil.getContext(), it)
                transferUtility
            }.flatMap {
                // Without a connection the chain errors with the message, which handleSendFailure
                // turns into a failed send.
                if (NetworkUtils.isConnected()) {
                    val tempFile = when {
                        message.isType(2) -> message.srcFilePath.compressImage()
                        message.isType(7) && !message.isUploadThumb() -> {
                            message.thumbPathFilePath
                        }
                        else -> message.srcFilePath
                    }
                    val file = File(tempFile)

                    // For a message that is not type 3 the key is "files/", the MD5 of the
                    // uploaded file's content, a dot and the value stripDots gives for its path.
                    val fileName = if (message.msg_type == 3) {
                        "voices/"
                    } else {
                        "files/"
                    } + EncryptUtils.encryptMD5File2String(tempFile) + "." + (if (message.isType(3)) "amr" else tempFile.stripDots())

                    LogUtils.d(TAG, "upload_key = $fileName")
                    val observer = it.upload(
                        getAwsToken()!!.bucket,
                        fileName,
                        file
                    )

                    // Stored under the uuid so cancelUpload can cancel the transfer and
                    // onUploadSuccess can find the file that was actually uploaded.
                    mTransferMap[message.uuid] = observer
                    // This bucket-qualified key is what onUploadSuccess later receives as
                    // resourceKey.
                    val destination = "${getAwsToken()!!.bucket}/$fileName"
                    observer.setTransferListener(UploadListener(destination, message, this))
                    Flowable.just(observer)
                } else {
                    Flowable.error<MessageBean>(RxSimpleThrowable.create(message))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ o ->
                LogUtils.d(TAG, "transferObserver = $o")
            }, { e: Throwable ->
                handleSendFailure(e, message)
            })

        // Keyed by uuid, matching cancelUpload and the removal in handleSendFailure.
        mRequestMap[message.uuid] = disposable
    }

    /**
     * Images with a local file and types 3, 4 and 7 go through the S3 upload in sendFile; the rest
     * are posted directly, with the request chosen by msg_type and the text request used for any
     * type not listed.
     */
    fun sendMessage(message: MessageBean) {
        if (message.isType(2) && !TextUtils.isEmpty(message.srcFilePath)
            || message.isType(3) || message.isType(4)
            || message.isType(7)
        ) {
            sendFile(message)
            return
        }
        val flowable = createMessageFlowable(message)
            .flatMap {
                when (message.msg_type) {
                    1 -> {
                        buildTextFlowable(message)
                    }
                    2 -> {
                        buildImageMessageFlowable(message)
                    }
                    3 -> {
                        buildVoiceFlowable(message)
                    }
                    4 -> {
                        buildFileFlowable(message)
                    }
                    5 -> {
                        buildLocationFlowable(message)
                    }
                    8 -> {
                        buildUserCardFlowable(message)
                    }
                    14 -> {
                        buildProductFlowable(message)
                    }
                    else -> {
                        buildTextFlowable(message)
                    }
                }
            }

        // Hands the request to the shared completion path that uploaded messages also reach
        // through onUploadSuccess.
        downloadFileFlow(message, flowable)
    }

    /**
     * Completes a send: the server's copy of the message replaces the local row, keeps the local
     * file paths and resend flag, and is reported to the views; any error goes to
     * handleSendFailure.
     */
    fun downloadFileFlow(message: MessageBean, flowable: Flowable<ResultBean<MessageBean>>) {
        val disposable = flowable.map {
            checkLastSeqId(it.data)
            it
        }.compose(createResultTransformer(message))
            .subscribe({ bean ->
                bean.is_resend = message.is_resend
                if (!TextUtils.isEmpty(message.srcFilePath)) {
                    bean.srcFilePath = message.srcFilePath
                }
                if (!TextUtils.isEmpty(message.thumbPathFilePath)) {
                    bean.thumbPathFilePath = message.thumbPathFilePath
                }
                // An edited message is reported only to its queue's chat view; any other message
                // also goes to every demand view.
                if (!bean.edit()) {
                    mChatViewMap[message.queue_id]?.sendMessageSuccess(bean)
                    mDemandViewList.forEach {
                        it.sendMessageSuccess(bean)
                    }
                } else {
                    mChatViewMap[message.queue_id]?.sendMessageSuccess(bean)
                }
                // The local row is deleted before the server copy is inserted, so the message ends
                // up stored once, with its server data.
                MessageHelper.INSTANCE.deleteMessage(message)
                MessageHelper.INSTANCE.insertMessage(bean)
                mRequestMap.remove(message.uuid)
            }, {
                handleSendFailure(it, message)
            })
        // Stored under the uuid so cancelUpload can stop it; it is removed again on success and in
        // handleSendFailure.
        mRequestMap[message.uuid] = disposable
    }

    /**
     * Turns a send response into the message the screens show by copying local state (show_time,
     * file path and, for voice, the waveform) onto the server's copy and setting status 3; the
     * subscribeOn here places the whole upstream chain, including the local insert, on an io
     * thread.
     */
    fun createResultTransformer(message: MessageBean): FlowableTransformer<ResultBean<MessageBean>, MessageBean> {
        return object : FlowableTransformer<ResultBean<MessageBean>, MessageBean> {
            override fun apply(upstream: Flowable<ResultBean<MessageBean>>): Flowable<MessageBean> {
                return upstream.map {
                    val serverMessage = it.data
                    UserInfoCache.getInstance().putUserInfo(serverMessage.from_uid, serverMessage.user)
                    serverMessage.transform(applicationContext)
                    serverMessage.show_time = message.show_time
                    serverMessage.setMessageStatus(3)
                    serverMessage.srcFilePath = message.srcFilePath
                    if (serverMessage.msg_type == 3) {
                        serverMessage.content.voice.waveform_data = message.content.voice.waveform_data
                    }
                    serverMessage
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * 消息发送失败
     */
    fun handleSendFailure(e: Throwable, message: MessageBean) {
        // Inside the block that handleHttpError runs, the message gets status 4 and is reported to
        // its chat view and every demand view, then stored, before the code-specific handling.
        e.handleHttpError { apiError ->
            message.setMessageStatus(4)
            mChatViewMap[message.queue_id]?.sendMessageFail(message, apiError.code, apiError.message)
            mDemandViewList.forEach {
                it.sendMessageFail(message, apiError.code, apiError.message)
            }
            MessageHelper.INSTANCE.updateMessage(message)
            when (apiError.code) {
                -30001, -30002, -30003, -30004 -> {
                    MessageHelper.INSTANCE.insertMessage(
                        apiError.message.toTipMessage(
                            applicationContext,
                            message.queue_id,
                            message.queue_type
                        )
                    )
                }
                else -> {
                    if (AwesomeQlyApplication.getInstance().isDebugEnabled()) {
                        ToastUtils.showShort(apiError.message)
                    }
                    // Other codes only refresh the queue's recent-message entry; the toast appears
                    // only when debug is enabled.
                    MessageHelper.INSTANCE.notifyRecentMessage(message.queue_id)
                }
            }
        }
        // Runs whether or not handleHttpError invoked the block, so a failed request does not stay
        // in mRequestMap.
        mRequestMap.remove(message.uuid)
    }

    /**
     * Posts an image message after its S3 upload; srcFilePath here is the resource key from
     * onUploadSuccess, not a local path.
     */
    private fun buildImageFlowable(
        srcFilePath: String,
        message: MessageBean
    ): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        if (!TextUtils.isEmpty(message.text)) {
            params["text"] = message.text
        }
        if (message.isType(2)) {
            params["image"] = srcFilePath
        }
        return ApiManager.leServices.sendMessage(params)
    }

    private fun buildTextFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        params["text"] = message.text
        if (message.hasReply()) {
            params["reply"] = message.reply.msg_id
        }
        return ApiManager.leServices.sendMessage(params)
    }

    private fun buildLocationFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        params["address"] = message.content.location.address
        params["lat"] = message.content.location.lat.toString()
        params["lng"] = message.content.location.lng.toString()
        return ApiManager.leServices.sendMessage(params)
    }

    /**
     * With a local file the image goes through awesomeUpload and the returned filename is sent;
     * without one, the name of the image thumbnail already in the message content is sent.
     */
    private fun buildImageMessageFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        if (!TextUtils.isEmpty(message.srcFilePath)) {
            return message.srcFilePath.awesomeUpload(1, message.content?.original ?: false).flatMap {
                val params = buildParams(message)
                params["image"] = it.data.filename
                if (!TextUtils.isEmpty(message.text)) {
                    params["text"] = message.text
                }
                ApiManager.leServices.sendMessage(params)
            }
        }
        val params = buildParams(message)
        if (!TextUtils.isEmpty(message.text)) {
            params["text"] = message.text
        }
        message.content?.image?.let {
            params["image"] = it.thumb.name
        }
        return ApiManager.leServices.sendMessage(params)
    }

    /**
     * Uploads the voice file, records the upload in uploadFileDao with an MD5 of its filename and
     * its local path, then sends the returned filename.
     */
    private fun buildVoiceFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        return message.srcFilePath.awesomeUpload(2).flatMap {
            it.data.md5_name = EncryptUtils.encryptMD5ToString(it.data.filename)
            it.data.path = message.srcFilePath
            val dao = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao()
            dao.saveUploadFile(it.data)
            val params = buildParams(message)
            params["voice"] = it.data.filename
            message.srcFilePath = message.srcFilePath
            ApiManager.leServices.sendMessage(params)
        }
    }

    /**
     * Uploads a local file, records it in uploadFileDao only when its url is not stored yet, and
     * sends the returned filename with the local file's name; without a local file the names
     * already in the message content are sent.
     */
    private fun buildFileFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        if (!TextUtils.isEmpty(message.srcFilePath)) {
            return message.srcFilePath.awesomeUpload(3).flatMap {
                val dao = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao()
                if (dao.queryUploadFile(it.data.url) == null) {
                    it.data.md5_name = EncryptUtils.encryptMD5ToString(it.data.filename)
                    it.data.path = message.srcFilePath
                    dao.saveUploadFile(it.data)
                }
                val params = buildParams(message)
                params["file"] = it.data.filename
                params["file_realname"] = message.srcFilePath.getFileName()
                if (!TextUtils.isEmpty(message.text)) {
                    params["text"] = message.text
                }
                ApiManager.leServices.sendMessage(params)
            }
        }
        val params = buildParams(message)
        if (!TextUtils.isEmpty(message.text)) {
            params["text"] = message.text
        }
        message.content?.file?.let {
            params["file"] = it.name
            params["file_realname"] = message.content.file.realname
        }
        return ApiManager.leServices.sendMessage(params)
    }

    private fun buildUserCardFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        params["card_uid"] = message.content.user_card.uid
        return ApiManager.leServices.sendMessage(params)
    }

    private fun buildProductFlowable(message: MessageBean): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        params["product_id"] = message.content.product.id
        return ApiManager.leServices.sendMessage(params)
    }

    /**
     * Posts a file, voice or video message after its S3 upload, with thumbPathFilePath holding the
     * resource key: type 4 sends it as file, any type other than 7 as voice, and 7 as video with
     * the thumbnail key set earlier in onUploadSuccess.
     */
    private fun buildMediaFlowable(
        thumbPathFilePath: String,
        message: MessageBean
    ): Flowable<ResultBean<MessageBean>> {
        val params = buildParams(message)
        if (!TextUtils.isEmpty(message.text)) {
            params["text"] = message.text
        }
        if (message.isType(4)) {
            params["file"] = thumbPathFilePath
            params["file_realname"] = message.fileName
        } else if (!message.isType(7)) {
            params["voice"] = thumbPathFilePath
        } else {
            params["video"] = thumbPathFilePath
            params["thumb"] = message.content.video.thumb.name
        }
        // The returned message gets the local source path so the sender keeps pointing at its
        // local copy.
        return ApiManager.leServices.sendMessage(params).map {
            it.data.srcFilePath = message.srcFilePath
            it
        }
    }

    /**
     * Forwards a batch of messages to a queue in one request; an empty list is filtered out and
     * makes no request.
     */
    fun postBatchMessages(queueId: String, list: List<MessageBean>) {
        Flowable.just(list)
            .filter { it.isNotEmpty() }
            .flatMap { messages ->
                // forwards names the forwarded originals, each posted anew under the uuid at its place
                ApiManager.leServices.postBatch(queueId, messages.joinToString(",") { it.forward.msg_id }, messages.joinToString(",") { it.uuid })
            }
            .map {
                val messageList = it.data.toMessageList()
                messageList.list.forEach {
                    it.transform(this.applicationContext)
                    UserInfoCache.getInstance().putUserInfo(it.from_uid, it.user)
                }
                // Because checkLastSeqId only raises the stored value, this moves the queue to the
                // last returned message's seq_id when that is higher.
                messageList.list.lastOrNull()?.let { lastMessage -> checkLastSeqId(lastMessage) }
                messageList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("charco", "post_batch = $it")
                mChatViewMap[queueId]?.onPostBatchUpdate(it.list)
                // Server copies are stored before the local drafts they replace are deleted.
                MessageHelper.INSTANCE.insertMessages(it.list)
                MessageHelper.INSTANCE.deleteMessageList(list)
            }, { e ->
                e.handleHttpError {
                    // On error every local draft gets status 4, is shown and is stored.
                    list.forEach { message ->
                        message.mMsgStatus = 4
                    }
                    mChatViewMap[queueId]?.onPostBatchUpdate(list)
                    MessageHelper.INSTANCE.updateMessages(list)
                    Log.d("charco", "e = ${it.message}")
                }
            })
    }

    /**
     * For a received type 3 message, downloads the voice file into the cache and sets status 9;
     * any other type ends in an error that the empty handler drops, so nothing further happens for
     * it.
     */
    fun handleReceivedMessage(message: MessageBean) {
        Observable.just(message).flatMap {
            if (it.MsgType() == 3) {
                getVoiceFromNetwork(message)
            } else {
                Observable.error<MessageBean>(RxSimpleThrowable.create(message))
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ downloaded ->
                downloaded.setMessageStatus(9)
                mChatViewMap[message.queue_id]?.onMessageUpdate(downloaded)
            }, {
            })
    }

    /**
     * Lets a client bound in the same process call this service instance directly.
     */
    inner class ChatBinder : Binder() {
        fun getService(): LemaService = this@LemaService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return ChatBinder()
    }

    /**
     * initReceiveFlow runs first so the flow that sets the emitter is subscribed before the socket
     * starts delivering.
     */
    override fun onCreate() {
        super.onCreate()
        LogUtils.d(TAG, "onCreate ")
        initReceiveFlow()
        connectWebSocket()
        scheduleServiceCheck()
    }

    /**
     * Unregistering stops EventBus from calling onSocketDataEvent on a destroyed service.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        receiveDisposable?.dispose()
        serviceCheckDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * For a video whose thumbnail was just uploaded, registers the thumbnail with the server and
     * runs sendFile again for the same message; otherwise registers the uploaded file and then
     * sends the message that refers to it.
     */
    override fun onUploadSuccess(resourceKey: String, message: MessageBean) {
        if (message.isType(7) && !message.isUploadThumb()) {
            // This name is what the later registration and buildMediaFlowable send as the video's
            // thumb.
            message.content.video.thumb.name = resourceKey
            val srcFile = File(message.content.thumb_path)
            val fs = mutableMapOf<String, String>()
            fs["file"] = resourceKey
            fs["size"] = srcFile.length().toString()
            fs["width"] = message.content.video.thumb.width.toString()
            fs["height"] = message.content.video.thumb.height.toString()
            fs["type"] = srcFile.extension
            fs["hash"] = EncryptUtils.encryptMD5File2String(srcFile)
            fs["realname"] = srcFile.name
            fs["_ct"] = "upload"
            fs["_ac"] = "aws_callback"
            val disposable = ApiManager.leServices.postFormFields(fs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // sendFile runs again for this message only after the thumbnail is
                        // registered.
                        sendFile(message)
                    }, {
                        handleSendFailure(it, message)
                    }
                )
            // Replaces the finished upload's entry, so cancelUpload now stops the registration
            // request.
            mRequestMap[message.uuid] = disposable
            return
        }
        val srcFile = File(message.srcFilePath)
        // Size and hash describe the file sendFile uploaded, which for an image is its compressed copy.
        val uploadedFile = mTransferMap[message.uuid]?.absoluteFilePath?.let { File(it) } ?: srcFile
        val fs = mutableMapOf<String, String>()
        fs["file"] = resourceKey
        fs["size"] = uploadedFile.length().toString()
        if (message.isType(2)) {
            fs["width"] = message.getPhotoWidth().toString()
            fs["height"] = message.getPhotoHeight().toString()
        } else if (message.isType(3)) {
            fs["duration"] = message.getDuration().toString()
        } else if (message.isType(7)) {
            fs["width"] = message.content.video.video.width.toString()
            fs["height"] = message.content.video.video.height.toString()
            fs["duration"] = message.content.video.video.duration.toString()
            fs["video"] = resourceKey
            fs["thumb"] = message.content.video.thumb.name
        }
        // Type 3 is always "amr"; otherwise the source file's extension, or "jpg" when it has
        // none, so "photo.png" gives "png" and "photo" gives "jpg".
        fs["type"] = (if (message.isType(3)) "amr" else srcFile.extension).ifEmpty { "jpg" }
        fs["hash"] = EncryptUtils.encryptMD5File2String(uploadedFile)
        fs["realname"] = srcFile.name
        fs["_ct"] = "upload"
        fs["_ac"] = "aws_callback"
        // The upload is registered first and the message is sent only if that succeeds; the result
        // then goes through downloadFileFlow like a direct send.
        val flowable = ApiManager.leServices.postFormFields(fs)
            .flatMap {
                // Types other than 4, 7 and 3 go through buildImageFlowable.
                if (!message.isType(4) && !message.isType(7) && !message.isType(3)) {
                    buildImageFlowable(resourceKey, message)
                } else {
                    buildMediaFlowable(resourceKey, message)
                }
            }
        downloadFileFlow(message, flowable)
    }

    /**
     * Forwards the S3 transfer events of one message to the listener; filename is the
     * bucket-qualified key built in sendFile.
     */
    class UploadListener(
        private val filename: String,
        private val message: MessageBean,
        private var listener: OnUploadCompletedListener
    ) : TransferListener {
        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent))
        }

        override fun onStateChanged(id: Int, state: TransferState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + state + "," + filename)
            // Only COMPLETED triggers the send; other states are just logged.
            if (state == TransferState.COMPLETED) {
                listener.onUploadSuccess(filename, message)
            }
        }

        override fun onError(id: Int, ex: Exception) {
            listener.onUploadFailed(ex, message)
            Log.e(TAG, "Error during upload: $id", ex)
        }
    }

    /**
     * Upload errors fail the message through the same path as request errors.
     */
    override fun onUploadFailed(e: Exception, message: MessageBean) {
        handleSendFailure(e.fillInStackTrace(), message)
    }

    /**
     * Cancels a file download, which downloadFile keyed by msg_id, and stores status 8 on the
     * message.
     */
    fun cancelMessage(listBean: MessageBean) {
        listBean.mMsgStatus = 8
        mRequestMap[listBean.msg_id]?.dispose()
        mRequestMap.remove(listBean.msg_id)
        mChatViewMap[listBean.queue_id]?.onMessageUpdate(listBean)
        MessageHelper.INSTANCE.updateMessage(listBean)
    }

    /**
     * Cancels a send: disposes the request under the uuid, stores status 4 and, when a transfer
     * was started, cancels it by id with a transfer utility built from the cached token, which
     * sendFile set before creating that transfer.
     */
    fun cancelUpload(listBean: MessageBean) {
        listBean.mMsgStatus = 4
        mRequestMap[listBean.uuid]?.dispose()
        mRequestMap.remove(listBean.uuid)
        mChatViewMap[listBean.queue_id]?.onMessageUpdate(listBean)
        MessageHelper.INSTANCE.updateMessage(listBean)
        val observer = mTransferMap[listBean.uuid]
        observer?.let {
            val transferUtility = AwsUtil.getTransferUtility(UIUtil.getContext(), awsToken!!)
            transferUtility.cancel(it.id)
        }
    }

    /**
     * Splits the messages: those whose msg_id passes checkMsgId are deleted on the server in one
     * request with comma-joined ids, such as "a,b"; the rest that have a uuid are treated as local
     * drafts, so their uploads are cancelled and they are removed locally at once.
     */
    fun deleteMessages(messages: List<MessageBean>,
                       action: Int) {
        val sb = StringBuilder()
        val deleteMsgIDlist = mutableListOf<MessageDeleteBean>()
        messages.forEachIndexed { index, it ->
            if (it.msg_id.checkMsgId()) {
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(it.msg_id)
            } else if (!TextUtils.isEmpty(it.uuid)) {
                cancelUpload(it)
                deleteMsgIDlist.add(MessageDeleteBean().apply {
                    queue_id = it.queue_id
                    uuid = it.uuid
                    msg_id = it.msg_id
                })
            }
        }

        if (deleteMsgIDlist.isNotEmpty()) {
            MessageHelper.INSTANCE.deleteMessages(deleteMsgIDlist)
            // Only the chat view of the last message's queue is told about the removal.
            mChatViewMap[messages.last().queue_id]?.onMessageDelete(deleteMsgIDlist)
            mDemandViewList.forEach { view ->
                view.onMessageDelete(deleteMsgIDlist)
            }
        }

        if (sb.isNotEmpty()) {
            ApiManager.leServices.deleteMessage(
                sb.toString(),
                action
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    t.data.let {
                        // The server returns the deleted entries, and those are removed from the
                        // views and the database.
                        if (it.isNotEmpty()) {
                            mChatViewMap[it.last().queue_id]?.onMessageDelete(it)
                            mDemandViewList.forEach { view ->
                                view.onMessageDelete(it)
                            }
                            MessageHelper.INSTANCE.deleteMessages(it)
                        }
                    }
                }, { e: Throwable ->
                    e.handleHttpError {

                    }
                })
        }
    }

    /**
     * Disposes any earlier timer so repeated calls keep a single interval running.
     */
    fun scheduleServiceCheck() {
        serviceCheckDisposable?.dispose()
        serviceCheckDisposable = Observable.interval(30L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    /**
     * Handles the other socket events on the main thread, choosing the action by event.type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketDataEvent(event: SocketDataEvent) {
        when (event.type) {
            200003 -> {
                val socketData = event.data
                // A pay_status of "1" opens the success screen; any other value opens the
                // confirmation screen.
                if ("1" == socketData.pay_status) {
                    PayScanSuccessActivity.startFromSocket(this, socketData)
                } else {
                    PayConfirmActivity.startFromSocket(this, socketData)
                }
            }
            200006, 200007, 300001 -> {
                val intent = IntentActivity.getIntent(UIUtil.getContext(), event)
                // Only the NotificationHelper path puts the event on the intent; that notification
                // uses the event type as both its tag and its id.
                if (useNotification) {
                    intent.putExtra("extra_socket_data", event)
                    val noti = event.data.msg
                    val actionText = UIUtil.getString(R.string.common_warm_prompt)
                    val type = event.type
                    val sound = isChatSoundEnabled()
                    val useVibrator = isVibrateEnabled()
                    NotificationHelper(this)
                        .setTag("" + type)
                        .setLargeIcon(R.mipmap.ic_launcher)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setIntent(intent)
                        .setContent(noti)
                        .setTitle(actionText)
                        .setNotifyId(type)
                        .show(sound, useVibrator, true, true)
                } else {
                    val message = SystemMsgEvent()
                    val content = event.data.msg
                    showMsgNotify(message, content, false, intent)
                }
            }
            200008 -> {
                val activity = ActivityStack.newInstance().currentActivity
                // With no current activity the event is dropped.
                activity ?: return
                // A PayBusinessActivity shows the result itself; any other activity shows it in a
                // dialog.
                if (activity is PayBusinessActivity) {
                    activity.showPayResult(event.data.msg)
                } else {
                    activity.alertDialog(SocketDataDialogAction(event))
                }
            }
            300002 -> {
                val intent = SystemMsgEvent()
                notifyWithId(
                    intent, this@LemaService.applicationContext,
                    LemaFirebaseMessagingService.isAppForeground(), event.data.bill_id, event.type, event.data.msg
                )
            }
        }
    }
}
