/*
 * Keeps one app-wide WebSocket connection, built with Scarlet over OkHttp, and turns each text
 * frame it receives into app events, database updates and notifications. start builds the
 * connection and two RxJava subscriptions on the io scheduler. Text frames go to onDataReceive,
 * which parses JSON, sends a receipt when one is asked for, and dispatches on the app_id and type
 * pair. Connection events update SOCKET_STATUS, start or stop the 30-second heartbeat and arm a
 * 10-second reconnect timer. closeSocket tears all of this down, and start calls it before
 * building a new connection. Server time is kept as an offset that bindClientId records after the
 * server sends a client id.
 */
package com.zennorel.lemapay.common.socket

import android.annotation.SuppressLint
import com.zennorel.business.base.ResultBean
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.database.helper.UserInfoHelper
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.socket.model.SwitchAccountMoneyBean
import com.zennorel.lemapay.common.socket.model.SystemMsgModel
import com.zennorel.lemapay.common.socket.model.event.DeviceApplyLoginEvent
import com.zennorel.lemapay.common.socket.model.event.DeviceApplyResultEvent
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.common.socket.model.event.MessageReadEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.common.socket.model.event.SocketStateEvent
import com.zennorel.lemapay.common.socket.model.event.SwitchAccountMoneyEvent
import com.zennorel.lemapay.common.socket.model.event.SystemMsgEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.service.LemaFirebaseMessagingService
import com.zennorel.lemapay.ui.chat.event.DeleteQueueInfoEvent
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.chat.event.MessageDeleteEvent
import com.zennorel.lemapay.ui.chat.event.ReadQueueInfoEvent
import com.zennorel.lemapay.ui.chat.event.UserInputEvent
import com.zennorel.lemapay.ui.chat.event.UserOnlineEvent
import com.zennorel.lemapay.ui.chat.ext.notifySystemMsg
import com.zennorel.lemapay.ui.chat.ext.showPasswordNotify
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.PinModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.home.event.BanLoginEvent
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.contract.impl.RetryWithDelay
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.OrderStatusBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderRedDotEvent
import com.zennorel.lemapay.ui.leservice.model.event.UserInfoEvent
import com.zennorel.lemapay.ui.setting.event.DeviceDataChangeChatEvent
import com.zennorel.lemapay.ui.setting.event.DeviceDataChangeEvent
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.storedvaluecard.model.RechargeCardSuccessEvent
import com.blankj.utilcode.util.LogUtils.d
import com.tinder.scarlet.Event
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Message
import com.tinder.scarlet.MessageAdapter
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.State
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.yzy.voice.VoicePlay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Process-wide socket client, reached through instance. Its mutable fields are written from the io
 * scheduler threads that run the subscriptions and from RxJava timers.
 */
class IMWebSocket {
    companion object {
        /**
         * Lazily returns the single object that Holder creates, so every caller shares one
         * connection and one set of timers.
         */
        val instance: IMWebSocket by lazy { Holder.INSTANCE }

        const val TAG = "websocket"

        /**
         * Plain-text heartbeat frame that startHeartbeat sends through the heartbeat getter. It is
         * not JSON.
         */
        private var HEARTBEAT_REQUSET = "~H#C~"

        /**
         * Plain-text heartbeat reply. onDataReceive compares each frame with it before any JSON
         * parsing, because JSONObject would throw on this string.
         */
        private var HEARTBEAT_RESPONSE = "~H#S~"

        //状态1消息回执上行,客户端收到了消息
        private val message_receipt_event_object by lazy {
            // One shared object reused by every sendMessageReceipt call, which overwrites its id
            // key before each send.
            JSONObject().also {
                it.put("ac", 50001)
            }
        }

        //状态2消息回执上行,客户端进入后台
        private val background_event_object by lazy {
            // Sent unchanged by sendAppBackgroundEvent.
            JSONObject().also {
                it.put("ac", 50002)
            }
        }

        //状态3消息回执上行/用户进入前台
        private val front_event_object by lazy {
            // Sent unchanged by sendAppFrontEvent.
            JSONObject().also {
                it.put("ac", 50003)
            }
        }

        //状态4消息回执上行/用户正在输入
        private val input_event_object by lazy {
            // sendInputEvent puts queue_id onto this same object, so the last queue_id stays in it
            // and is replaced on the next call.
            JSONObject().also {
                it.put("ac", 50004)
            }
        }

        /**
         * Defaults to true. In this class it is only read, by the 300005 branch, which passes it
         * to showPasswordNotify.
         */
        var isBackGround = true

    }

    /**
     * Initialization-on-first-use holder: INSTANCE is created when instance is first read.
     */
    private object Holder {
        val INSTANCE = IMWebSocket()
    }

    /**
     * Subscription to incoming text frames, created in start. closeSocket disposes it and sets it
     * to null.
     */
    var data_subscribe: Disposable? = null
    /**
     * Subscription to Scarlet connection events, created in start. closeSocket disposes it and
     * sets it to null.
     */
    var event_subscribe: Disposable? = null

    /**
     * Service proxy that Scarlet builds in start. Every send uses ?. on it, so sends made before
     * the first start are silently skipped.
     */
    var mIMSocketService: IMSocketService? = null
    /**
     * Listener stored by start, so that restart and the reconnect timer can start again with the
     * same receiver for chat messages.
     */
    var mListener: OnMessageListener? = null
    /**
     * Guard flag: start returns at once while it is true. closeSocket clears it.
     */
    var start = false
    /**
     * Lifecycle handed to Scarlet. closeSocket pushes a graceful Stopped state into it and then
     * drops the reference.
     */
    var mLifecycle: CustomSocketLifecycle? = null

    /**
     * Server time in seconds, as reported by the last successful bind. It is used together with
     * CURRENCY_TIMESTAMP to shift local time onto server time.
     */
    var SERVER_TIMESTAMP = System.currentTimeMillis()
    /**
     * Local time in seconds, recorded at the moment SERVER_TIMESTAMP was stored.
     */
    var CURRENCY_TIMESTAMP = System.currentTimeMillis()

    /**
     * Grows by one on each getTimestamp call, so that two calls within the same second still
     * return different values.
     */
    var timestamp_count = 0

    /**
     * Connection address with the account tail already appended, but without the uuid query.
     * checkSocketConnectStatus reuses it.
     */
    var WEB_SOCKET_ADDRESS = ""

    /**
     * Number of times the bind failure handler has started a new bind. New binds stop once it
     * reaches 3.
     */
    var retry_time = 0

    /**
     * Sends the client id to the server, but only when an account is logged in. On success it
     * records the server and local clocks in seconds, which getServerTimestamp and getTimestamp
     * later use.
     */
    fun bindClientId(clientId: String) {
        if (AccountUtils.getAccount() == null) {
            return
        }
        d("websocket", "绑定客户端Id = $clientId")
        //绑定客户端Id
        ApiManager.leServices.bindClient(clientId)
            .retryWhen(RetryWithDelay())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(Consumer<ResultBean<Any>> {
                //服务器时间戳
                SERVER_TIMESTAMP = it.timestamp
                //客户端时间戳
                CURRENCY_TIMESTAMP = System.currentTimeMillis() / 1000
                d("websocket", "绑定客户端Id成功 = $clientId")
            }, Consumer<Throwable> {
                // Runs after RetryWithDelay has given up. It starts a whole new bind chain, up to
                // three times in total, counted in retry_time across all bindClientId calls.
                if (retry_time < 3) {
                    retry_time++
                    bindClientId(clientId)
                }
                d("websocket", "绑定客户端Id失败${it.message}")
            })
    }


    /**
     * Sends a receipt only when need_ack is exactly 1. A non-integer need_ack or a missing id
     * throws JSONException, and onDataReceive catches it, so the frame is then dropped.
     */
    @Throws(JSONException::class)
    fun checkNeedAck(jsonObject: JSONObject) {
        if (jsonObject.has("need_ack") && jsonObject.getInt("need_ack") == 1) {
            val msgId = jsonObject.getString("id")
            sendMessageReceipt(msgId)
        }
    }


    /**
     * Runs on WaitingToRetry. It schedules a fresh start on the saved address with the saved
     * listener. start is cleared first so that start() passes its guard. Connected, Disconnected,
     * a connection failure and closeSocket all cancel it.
     */
    fun checkSocketConnectStatus() {
        stopCheckConnectStatus()
        // Fires once after 10 seconds. The empty error handler keeps a timer error from reaching
        // the RxJava global handler.
        mCheckStatusDisposable = Observable.timer(10, TimeUnit.SECONDS).subscribe({
            start = false
            start(WEB_SOCKET_ADDRESS, mListener)
        }, {

        })
    }

    /**
     * Stops the connection and every timer. Pushing Stopped into the lifecycle is what makes
     * Scarlet close the socket, and the subscriptions are disposed afterwards. mIMSocketService is
     * kept, so later sends go to the stopped service.
     */
    fun closeSocket() {
        // The GRACEFUL reason passes a normal close to the underlying WebSocket instead of an
        // abrupt cancel.
        mLifecycle?.lifecycleRegistry?.onNext(
            Lifecycle.State.Stopped.WithReason(
                ShutdownReason.GRACEFUL
            )
        )
        mLifecycle = null
        event_subscribe?.dispose()
        data_subscribe?.dispose()
        event_subscribe = null
        data_subscribe = null
        start = false
        stopHearbeat()
        stopCheckConnectStatus()
        d("websocket", "closeSocket")
    }

    /**
     * 服务器时间戳
     */
    fun getServerTimestamp(): Long {
        // Shifts local seconds by the offset seen at bind time. For example, if the server sent
        // 1000 while the local clock read 990, then at local time 995 the method returns 1000 +
        // 995 − 990 = 1005.
        val time = SERVER_TIMESTAMP + System.currentTimeMillis() / 1000 - CURRENCY_TIMESTAMP
        d("charco", "getServerTimestamp = $time")
        return time
    }

    /**
     * 服务器时间戳加上递增计数,每次调用结果都不同
     */
    fun getTimestamp(): Long {
        // With the same clocks as above, two calls in the same local second return 1006 and then
        // 1007, because the counter adds 1 and then 2.
        timestamp_count++
        val time =
            SERVER_TIMESTAMP + System.currentTimeMillis() / 1000 - CURRENCY_TIMESTAMP + timestamp_count
        d("charco", "getTimestamp = $time")
        return time
    }

    /**
     * Starts with & so it can be appended to an address that already carries a query string. start
     * adds a fresh value on each connection, so every connection URL is distinct.
     */
    fun getUuid(): String {
        return "&uuid=${UUID.randomUUID()}"
    }


    /**
     * Closes first, because start returns at once while the start flag is still set. It then
     * reconnects to the given address with the listener saved earlier.
     */
    fun restart(webSocket: String, socketSign: String = "") {
        closeSocket()
        start(webSocket, mListener, socketSign)
    }

    /**
     * 发送客户端进入后台
     */
    fun sendAppBackgroundEvent() {
        d("websocket", "sendAppBackgroundEvent")
        // Does nothing when start has never built a service.
        mIMSocketService?.sendText(background_event_object.toString())
    }

    /**
     * 发送客户端进入前台
     */
    fun sendAppFrontEvent() {
        d("websocket", "sendAppFrontEvent")
        mIMSocketService?.sendText(front_event_object.toString())
    }

    fun sendInputEvent(queueId: String) {
        d("websocket", "sendInputEvent = $queueId")
        // put changes the shared input object itself and returns it, so the serialized text
        // carries this call's queue_id.
        mIMSocketService?.sendText(input_event_object.put("queue_id", queueId).toString())
    }

    /**
     * 发送消息回执
     */
    @Throws(JSONException::class)
    fun sendMessageReceipt(msgId: String) {
        // Sets the id on the shared receipt object, then serializes it for this one send.
        message_receipt_event_object.put("id", msgId)
        mIMSocketService?.sendText(message_receipt_event_object.toString())
    }

    /**
     * Id of the last JSON frame handled. It only catches a frame repeated back-to-back with the
     * same id.
     */
    var mLastEventId = ""

    /**
     * Parses one text frame and routes it by app_id, then by type. Any exception, such as a
     * missing key, a bad JSON value or a Gson failure, is caught at the end, so a bad frame is
     * logged and skipped without stopping the stream.
     */
    fun onDataReceive(msg: String) {
        try {
            // The heartbeat reply only refreshes the receive time. It skips deduplication and the
            // receipt.
            if (HEARTBEAT_RESPONSE == msg) {
                LAST_RECEIVE_HEARTBEAT_TIME = System.currentTimeMillis()
                return
            }
            val jsonObject = JSONObject(msg)

            // Both keys are required: if either is missing, getInt throws and the whole frame
            // falls into the catch block.
            val app_id = jsonObject.getInt("app_id")
            val type = jsonObject.getInt("type")
            val msgId = jsonObject.optString("id")
            // For example, two frames in a row with id "42" mean the second is ignored. Frames
            // with no id, or with an empty one, are never ignored here.
            if (msgId.isNotEmpty() && mLastEventId == msgId) {
                return
            }
            mLastEventId = msgId
            // The receipt goes out before dispatch, so it is sent even if handling the frame later
            // throws.
            checkNeedAck(jsonObject)

            when (app_id) {
                // app_id 0 carries connection-level frames. Other types under it, and any app_id
                // not listed below, are ignored.
                0 -> {
                    when (type) {
                        -1 -> {
                            // A JSON-form heartbeat, which is treated like the plain reply.
                            LAST_RECEIVE_HEARTBEAT_TIME = System.currentTimeMillis()
                        }
                        1 -> {
                            //绑定客户端Id
                            val clientId =
                                jsonObject
                                    .getJSONObject("data")
                                    .getString("client_id")
                            // The server hands out this connection's client id here. Binding it is
                            // what sets the server-time offset.
                            bindClientId(clientId)
                        }
                    }
                }
                // app_id 1 and 2 share one table of chat and order types. Types not listed here
                // are ignored.
                1, 2 -> {
                    when (type) {
                        10001 -> {
                            // A missing or non-object data returns from onDataReceive entirely,
                            // not only from this branch.
                            val data = jsonObject.optJSONObject("data") ?: return
                            val message = GsonUtil.fromJson(data.toString(), MessageBean::class.java)
                            // Keeps the raw content string next to the parsed fields, because Gson
                            // may map content into a different shape.
                            message.content_json = data.optString("content")
                            mListener?.onMessageReceive(
                                MessageEvent(
                                    jsonObject.getInt("app_id"),
                                    message
                                )
                            )

                            // For app_id 2, a message whose msg_type is not 0 also marks the
                            // sender as online at the message's addtime.
                            if (jsonObject.getInt("app_id") == 2) {
                                if (message.msg_type != 0) {
                                    UserOnlineEvent.post(
                                        UserOnlineEvent(
                                            message.from_uid,
                                            message.addtime,
                                            1
                                        )
                                    )
                                }
                            }
                        }
                        10005, 10020 -> {
                            //好友变更
                            val friendModel = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                FriendModel::class.java
                            )
                            // Types 10005 and 10020 are handled the same way.
                            FriendChangeEvent.post(friendModel)
                        }
                        10007 -> {
                            val event = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                UserOnlineEvent::class.java
                            )
                            UserOnlineEvent.post(event)
                        }
                        10006 -> {
                            val data = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                MessageDeleteBean::class.java
                            )
                            MessageDeleteEvent.post(data)
                            // The event is posted before the row is deleted, so listeners may
                            // still see the message in the database.
                            MessageHelper.INSTANCE.deleteMessage(data)
                        }
                        10008 -> {
                            val data = jsonObject.getJSONObject("data")
                            // post returns the event it built. Its queue_id and msg_id then update
                            // the recent-message list and the stored messages.
                            val messageReadEvent =
                                MessageReadEvent.post(
                                    data.getString("queue_id"),
                                    data.getString("msg_id")
                                )
                            RecentMessageHelper.getInstance()
                                .setMessageRead(messageReadEvent.queue_id, messageReadEvent.msg_id)
                            MessageHelper.INSTANCE.readMessage(messageReadEvent)
                        }
                        10009 -> {
                            //会话免打扰
                            val pushBean = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                SessionModel::class.java
                            )
                            // Parses data as a SessionModel and hands it to the recent-message
                            // list.
                            RecentMessageHelper.getInstance().updateMuteState(pushBean)
                        }
                        10010 -> {
                            //修改备注成功
                            val pushBean = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                FriendRemarksEvent::class.java
                            )
                            // The remark is written to the recent list and to the stored user
                            // before listeners are told.
                            RecentMessageHelper.getInstance()
                                .updateRemarkName(pushBean.uid, pushBean.remark_name)
                            UserInfoHelper.INSTANCE.updataUserRemark(
                                pushBean.uid,
                                pushBean.remark_name
                            )
                            FriendRemarksEvent.post(pushBean)
                        }
                        10011 -> {
                            //推送用户信息
                            val userInfo =
                                GsonUtil.fromJson(
                                    jsonObject.getJSONObject("data").toString(),
                                    UserInfoBean::class.java
                                )
                            // The same user info goes to the recent list, the memory cache and the
                            // database before the event is posted.
                            RecentMessageHelper.getInstance().updateUserInfo(userInfo)
                            UserInfoCache.getInstance().putUserInfo(userInfo.uid, userInfo)
                            UserInfoHelper.INSTANCE.saveUserInfo(userInfo)
                            UserInfoEvent.post(userInfo)
                        }
                        10012 -> {
                            //对方正在输入
                            val inputEvent = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                UserInputEvent::class.java
                            )
                            RecentMessageHelper.getInstance()
                                .userInputtingMessage(inputEvent.queue_id, inputEvent.uid)
                            // Marks the typing user online with a time 30 seconds in the past, so
                            // it reads as recent activity rather than as the current second.
                            UserOnlineEvent.post(
                                UserOnlineEvent(
                                    inputEvent.uid,
                                    (System.currentTimeMillis() / 1000) - 30,
                                    1
                                )
                            )
                        }
                        10014 -> {
                            //删除会话
                            val data = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                DeleteQueueInfoEvent::class.java
                            )
                            // Passes the event's time along with queue_id, so the recent list can
                            // decide what to delete.
                            RecentMessageHelper.getInstance()
                                .deleteRecentMessage(data.queue_id, data.time)
                        }
                        10015 -> {
                            //设置消息未读
                            val data = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                ReadQueueInfoEvent::class.java
                            )
                            // Passes read_status for the queue on to the recent list.
                            RecentMessageHelper.getInstance()
                                .changeMessageUnreadCount(data.queue_id, data.read_status)
                        }
                        10016 -> {
                            val data = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                PinModel::class.java
                            )
                            // Applies the pin flag to the recent entry for queue_id.
                            RecentMessageHelper.getInstance().pinRecentMessage(data.queue_id, data.pin)
                        }
                        10018 -> {
                            //会话订单状态变化
                            val jsonObj = jsonObject.getJSONObject("data")
                            val queueId = jsonObj.optString("queue_id")
                            val orderStatus = jsonObj.optInt("order_status")
                            // optString gives an empty string when queue_id is absent, and then
                            // nothing is updated.
                            if (queueId.isNotEmpty()) {
                                RecentMessageHelper.getInstance()
                                    .changeDemandStatus(queueId, orderStatus)
                            }
                        }
                        20001 -> {
                            //订单小红点数据
                            val data = GsonUtil.parseList(
                                jsonObject.getJSONArray("data").toString(),
                                OrderStatusBean::class.java
                            )
                            OrderRedDotEvent.postEvent(data)
                        }
                    }
                }
                3 -> {
                    when (type) {
                        // Parses the whole frame, not only data, because SystemMsgModel is read
                        // from the top-level fields. Whether the app is in the background comes
                        // from LemaFirebaseMessagingService.
                        2, 300003 -> {
                            val systemMsgModel = GsonUtil.fromJson(
                                msg,
                                SystemMsgModel::class.java
                            )
                            notifySystemMsg(
                                SystemMsgEvent(systemMsgModel),
                                LemaPayApplication.getInstance(),
                                LemaFirebaseMessagingService.isAppBackground()
                            )
                        }
                        800001 -> {
                            val addModel = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                SwitchAccountModel::class.java
                            )
                            // Parses data as a SwitchAccountModel and adds it to the
                            // switch-account list.
                            SwitchAccountUtils.addSwitchAccount(addModel)
                        }
                        300004 -> {
                            val data = jsonObject.getJSONObject("data")
                            val module = data.optString("module")
                            val authority = data.optString("authority")
                            val pid = data.optString("pid")
                            // Missing keys become empty strings, which are passed on to
                            // updateAuthority unchanged.
                            AuthorityUtil.getInstance().updateAuthority(pid, module, authority)
                        }
                        300005 -> {
                            // Also parses the whole frame. Unlike type 2, it uses isBackGround for
                            // the background flag.
                            val systemMsgModel = GsonUtil.fromJson(
                                msg,
                                SystemMsgModel::class.java
                            )
                            val event =
                                SystemMsgEvent(systemMsgModel)
                            showPasswordNotify(event, UIUtil.getContext(), isBackGround)
                        }
                        300006 -> {
                            val tipCount =
                                jsonObject.getJSONObject("data").getInt("num")
                            // Posts only a count. A missing num throws and the frame is dropped.
                            SystemMsgEvent.post(SystemMsgEvent(tipCount))
                        }
                        300007 -> {
                            val jsonObj = jsonObject.getJSONObject("data")
                            // A review value of 1 adds the account. Any other value, or a missing
                            // one, removes the account with that uid.
                            val isOn = jsonObj.optInt("review", 0) == 1
                            val addModel =
                                GsonUtil.fromJson(jsonObj.toString(), SwitchAccountModel::class.java)
                            if (isOn) {
                                SwitchAccountUtils.addSwitchAccount(addModel, true)
                            } else {
                                SwitchAccountUtils.removeSwitchAccount(addModel.uid, true)
                            }
                        }
                        300008 -> {
                            //新设备登录安全限制
                            val data = jsonObject.getJSONObject("data")
                            val clientId = data.optString("device_id")
                            // An absent device_id is posted as an empty string.
                            DeviceApplyLoginEvent.post(clientId)
                        }
                        300009 -> {
                            //新设备登录安全限制结果处理
                            val data = jsonObject.getJSONObject("data")
                            val authToken = data.optString("token")
                            val clientId = data.optString("device_id")
                            // An absent token or device_id is posted as an empty string.
                            DeviceApplyResultEvent.post(authToken, clientId)
                        }
                        300010 -> {
                            //设备数据改变
                            val data = jsonObject.getJSONObject("data")
                            // login_num is required here. Its absence throws before either event
                            // is posted.
                            val deviceCount = data.getInt("login_num")

                            DeviceDataChangeChatEvent.post(deviceCount)
                            DeviceDataChangeEvent.post()
                        }
                        300011 -> {
                            // optString never returns null, so play always runs, with an empty
                            // string when payable_amount is absent.
                            val nickname = jsonObject.getJSONObject("data").optString("payable_amount")
                            nickname?.run {
                                VoicePlay.getInstance(UIUtil.getContext()).play(this)
                            }
                        }
                        300012 -> {
                            val switchAccount = GsonUtil.fromJson(
                                jsonObject.getJSONObject("data").toString(),
                                SwitchAccountMoneyBean::class.java
                            )
                            // Parses data as a SwitchAccountMoneyBean and posts it.
                            SwitchAccountMoneyEvent.post(switchAccount)
                        }
                        300014 -> {
                            val data = jsonObject.getJSONObject("data")
                            val pid = data.optString("current_pid")
                            // Posts current_pid, or an empty string when it is absent.
                            BanLoginEvent.post(pid)
                        }
                        300015 -> {
                            val data = jsonObject.getJSONObject("data")
                            val status = data.optInt("status")
                            val orderNumber = data.optString("card_no")
                            // status defaults to 0 and card_no to an empty string when absent.
                            RechargeCardSuccessEvent.post(status,orderNumber)
                        }

                        else -> {
                            // Any other app_id 3 type is forwarded generically. getString("data")
                            // returns the object's JSON text, which Gson then parses into
                            // SocketDataModel.
                            val pb = SocketDataEvent()
                            pb.type = type
                            pb.data = GsonUtil.fromJson(
                                jsonObject.getString("data"),
                                SocketDataModel::class.java
                            )
                            SocketDataEvent.post(pb)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only logged. The stream keeps running and later frames are still handled.
            e.printStackTrace()
            d(TAG, "Exception = ${e.localizedMessage}")
        }
    }


    /**
     * Disposed together with the heartbeat in stopHearbeat.
     */
    var mCheckDisposable: Disposable? = null
    /**
     * The pending 10-second reconnect timer set by checkSocketConnectStatus.
     */
    var mCheckStatusDisposable: Disposable? = null
    /**
     * The repeating heartbeat timer set by startHeartbeat.
     */
    var mHeartbeatDisposable: Disposable? = null

    /**
     * Text of the heartbeat frame sent on each heartbeat tick.
     */
    val heartbeat: String
        get() = HEARTBEAT_REQUSET

    /**
     * Local time in milliseconds of the last heartbeat sent. It is used to space sends at least 10
     * seconds apart.
     */
    var LAST_SEND_HEARTBEAT_TIME = 0L

    /**
     * Local time in milliseconds of the last heartbeat reply. In this class it is only written.
     */
    var LAST_RECEIVE_HEARTBEAT_TIME = 0L

    /**
     * Runs when Scarlet reports Connected. Any earlier timer is stopped first, so at most one
     * heartbeat timer runs.
     */
    fun startHeartbeat() {
        stopHearbeat()
        // The first tick comes at once, then one every 30 seconds. They are emitted on RxJava's
        // computation scheduler.
        mHeartbeatDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
            .filter({
                // Skips a tick if less than 10 seconds have passed since the last send. For
                // example, a restart 4 seconds after a send skips the immediate tick, and the next
                // send comes 30 seconds later.
                System.currentTimeMillis() - LAST_SEND_HEARTBEAT_TIME > 1000 * 10
            }).subscribe {
                LAST_SEND_HEARTBEAT_TIME = System.currentTimeMillis()
                mIMSocketService?.sendText(heartbeat)
                d(TAG, "发送心跳")
            }
    }

    /**
     * Cancels a pending reconnect. Calling it when no reconnect is pending has no effect.
     */
    fun stopCheckConnectStatus() {
        mCheckStatusDisposable?.dispose()
        mCheckStatusDisposable = null
    }

    /**
     * Disposing and nulling the fields makes repeated calls harmless.
     */
    fun stopHearbeat() {
        d(TAG, "停止心跳")
        mHeartbeatDisposable?.dispose()
        mHeartbeatDisposable = null
        mCheckDisposable?.dispose()
        mCheckDisposable = null
    }


    // 2 已连接, 3 连接中或连接失败, 4 已断开
    var SOCKET_STATUS = 4

    /**
     * Builds a new connection unless the start flag is already set. It stores the address and
     * listener for reconnects, then wires text frames to onDataReceive and connection events to
     * the status handling.
     */
    @SuppressLint("CheckResult")
    fun start(webSocketScheme: String, listener: OnMessageListener? = null, socketSign: String = "") {
        var webSocket = webSocketScheme
        if (start) {
            return
        }
        // An address that does not contain "os" gets the account's WebSocket tail for socketSign
        // appended. Addresses that already contain it are used as they are.
        if (!webSocket.contains("os")) {
            webSocket = "$webSocket${AccountUtils.getWebSocketTail(socketSign)}"
        }
        mListener = listener
        WEB_SOCKET_ADDRESS = webSocket
        // The uuid query goes only into the URL of this connection, and is not added to
        // WEB_SOCKET_ADDRESS.
        val uuid = getUuid()
        d(TAG, "start webSocket = $webSocket$uuid")
        start = true
        // Runs after the flag is set, so any earlier lifecycle, subscriptions and timers are torn
        // down before the new ones are created.
        closeSocket()
        mLifecycle = CustomSocketLifecycle()
        // A new OkHttp client is built for each start. newWebSocketFactory connects to the address
        // plus the uuid query.
        val okHttpClient = OkHttpClient.Builder().build()
        val factory = okHttpClient.newWebSocketFactory(
            webSocket + uuid
        )
        // TextMessageAdapter.Factory lets IMSocketService use String frames, and the RxJava2
        // adapter makes observeText and observeEvent return RxJava streams.
        mIMSocketService = Scarlet.Builder().webSocketFactory(factory)
            .lifecycle(mLifecycle!!)
            .addMessageAdapterFactory(TextMessageAdapter.Factory())
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .build()
            .create(IMSocketService::class.java)
        // Each incoming text frame is handled on an io thread.
        data_subscribe = mIMSocketService?.observeText()
            ?.observeOn(Schedulers.io())
            ?.subscribe({
                d(TAG, "websocket text = $it")
                onDataReceive(it)
            }, {
                d(TAG, "websocket e = ${it.message}")
            })
        // Status changes happen inside the when that builds the log text. Removing or simplifying
        // that log call would also remove the state updates, the heartbeat start and the reconnect
        // scheduling.
        event_subscribe = mIMSocketService?.observeEvent()
            ?.observeOn(Schedulers.io())
            ?.subscribe({ event ->
                d(TAG, "websocket event = ${when (event) {
                    is Event.OnLifecycle -> when (event) {
                        is Event.OnLifecycle.StateChange<*> -> when (event.state) {
                            Lifecycle.State.Started -> "\uD83C\uDF1D On Lifecycle Start"
                            Lifecycle.State.Destroyed -> "\uD83D\uDCA5 On Lifecycle Terminate"
                            is Lifecycle.State.Stopped -> "\uD83C\uDF1A On Lifecycle Stop"
                        }
                        Event.OnLifecycle.Terminate -> "\uD83D\uDCA5 On Lifecycle Terminate"
                    }
                    is Event.OnWebSocket -> when (event) {
                        Event.OnWebSocket.Terminate -> " On WebSocket Terminate"
                        is Event.OnWebSocket.Event<*> -> when (event.event) {
                            is WebSocket.Event.OnConnectionOpened<*> -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Opened"
                            is WebSocket.Event.OnMessageReceived -> "\uD83D\uDEF0\uFE0F On WebSocket Message Received"
                            is WebSocket.Event.OnConnectionClosing -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Closing"
                            is WebSocket.Event.OnConnectionClosed -> "\uD83D\uDEF0\uFE0F On WebSocket Connection Closed"
                            is WebSocket.Event.OnConnectionFailed -> {
                                SOCKET_STATUS = 3
                                stopHearbeat()
                                stopCheckConnectStatus()
                                "\uD83D\uDEF0\uFE0F On WebSocket Connection Failed"
                            }
                        }
                    }
                    is Event.OnStateChange<*> -> when (event.state) {
                        is State.WaitingToRetry -> {
                            checkSocketConnectStatus()
                            " WaitingToRetry"
                        }
                        is State.Connecting -> {
                            SOCKET_STATUS = 3
                            " Connecting"
                        }
                        is State.Connected -> {
                            stopCheckConnectStatus()
                            startHeartbeat()
                            SOCKET_STATUS = 2
                            EventBus.getDefault().post(SocketStateEvent(SOCKET_STATUS))
                            " Connected"
                        }
                        State.Disconnecting -> "\u23F3 Disconnecting"
                        State.Disconnected -> {
                            stopCheckConnectStatus()
                            stopHearbeat()
                            SOCKET_STATUS = 4
                            "\uD83D\uDEEC Disconnected"
                        }
                        State.Destroyed -> "\uD83D\uDCA5 Destroyed"
                    }
                    Event.OnRetry -> " On Retry"
                }}")
            }, {
                // Errors on the event stream are only logged. After an error this subscription
                // stops receiving events.
                d(TAG, "websocket e = ${it.message}")
            })

    }

    /**
     * Receives parsed chat messages of type 10001, for app_id 1 or 2, on the io thread.
     */
    interface OnMessageListener {
        fun onMessageReceive(event: MessageEvent)
    }


    /**
     * Converts between Scarlet messages and plain strings. fromMessage casts to Message.Text, so a
     * binary frame throws ClassCastException.
     */
    class TextMessageAdapter : MessageAdapter<String> {

        override fun fromMessage(message: Message): String {
            return (message as Message.Text).value
        }

        override fun toMessage(data: String): Message {
            return Message.Text(data)
        }

        class Factory : MessageAdapter.Factory {

            /**
             * Supports String only. Any other parameter or return type in IMSocketService fails
             * with IllegalArgumentException when Scarlet creates the service.
             */
            override fun create(type: Type, annotations: Array<Annotation>): MessageAdapter<*> {
                return if (type == String::class.java) {
                    TextMessageAdapter()
                } else {
                    throw IllegalArgumentException("$type is not supported.")
                }
            }
        }
    }

}
