/*
 * Runs one client socket connection for instant messaging and turns the server's frames into
 * EventBus events. start opens the connection through initManager, which sets up a reader protocol
 * that uses a 2-byte length prefix, registers the shared adapter as receiver and connects. The
 * adapter posts connection state as SocketStateEvent codes and starts the heartbeat once
 * connected. It routes each received JSON frame by app_id and type to chat-message, friend-change
 * or payment events, or asks the backend to bind a client id. mManager is the handle that the
 * adapter, disconnect and isConnect all read, and it stays null until start runs.
 */
package com.zennorel.lemapay.common.socket

import android.content.Context
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.common.socket.model.DefaultPulseBean
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.common.socket.model.event.SocketStateEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.blankj.utilcode.util.LogUtils
import com.xuhao.android.common.basic.bean.OriginalData
import com.xuhao.android.common.interfacies.IReaderProtocol
import com.xuhao.android.common.interfacies.client.msg.ISendable
import com.xuhao.android.libsocket.sdk.OkSocket
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo
import com.xuhao.android.libsocket.sdk.client.OkSocketOptions
import com.xuhao.android.libsocket.sdk.client.OkSocketSSLConfig
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable
import com.xuhao.android.libsocket.sdk.client.connection.DefaultReconnectManager
import com.xuhao.android.libsocket.sdk.client.connection.IConnectionManager
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.nio.ByteOrder
import java.nio.charset.Charset

/**
 * IM系统
 */
class IMSocketManager {

    /**
     * Null until start is called; disconnect does not reset it to null.
     */
    var mManager: IConnectionManager? = null

    /**
     * Gets every callback from the connection; initManager registers it before connecting and
     * disconnect unregisters it.
     */
    private val adapter = object : SocketActionAdapter() {
        override fun onSocketConnectionSuccess(context: Context, info: ConnectionInfo, action: String) {
            EventBus.getDefault().post(SocketStateEvent(2))
            // The heartbeat is set up only after a successful connect, so each connect sets the
            // pulse payload again and restarts pulsing.
            val manager = mManager?.getPulseManager()
            manager?.also {
                it.setPulseSendable(DefaultPulseBean("~H#C~"))
                //开始心跳
                it.pulse()
            }
        }

        override fun onPulseSend(context: Context, info: ConnectionInfo, data: IPulseSendable) {
            LogUtils.d(TAG, "IM客户端发送心跳" + String(data.parse(), Charset.forName("utf-8")))
        }

        override fun onSocketDisconnection(context: Context, info: ConnectionInfo, action: String, e: Exception?) {
            if (e != null) {
                LogUtils.d(TAG, "IM异常断开:${e.message}")
            } else {
                LogUtils.d(TAG, "IM正常断开")
            }
            // State 4 is posted for abnormal and normal disconnection alike; the exception only
            // changes the log line.
            EventBus.getDefault().post(SocketStateEvent(4))
        }

        override fun onSocketConnectionFailed(context: Context, info: ConnectionInfo, action: String, e: Exception) {
            LogUtils.d(TAG, "IM连接失败")
            EventBus.getDefault().post(SocketStateEvent(3))
        }

        fun onSocketConnecting() {
            LogUtils.d(TAG, "IM正在连接")
            EventBus.getDefault().post(SocketStateEvent(1))
        }

        override fun onSocketReadResponse(context: Context, info: ConnectionInfo, action: String, data: OriginalData) {
            super.onSocketReadResponse(context, info, action, data)
            // The reader protocol has already removed the 2-byte header, so only the body is
            // decoded here, and it must be one UTF-8 JSON object.
            val json = String(data.bodyBytes, Charset.forName("UTF-8"))
            // A parse failure, a missing key or a Gson error is caught and printed, so a bad frame
            // is dropped, the connection keeps reading and the raw text is still logged below.
            try {
                JSONObject(json).apply {
                    val appId = getInt("app_id")
                    val type = getInt("type")
                    when (appId) {
                        APP_ID_SYSTEM -> {
                            when (type) {
                                -1 -> {
                                    // A system frame of type -1 answers the heartbeat; feeding the
                                    // pulse manager marks the pulse as answered.
                                    mManager?.getPulseManager()?.feed()
                                }
                                1 -> {
                                    // Type 1 carries a client_id from the server, which is passed
                                    // to the backend through bindClientId.
                                    bindClientId(getJSONObject("data").getString("client_id"))
                                }
                            }
                        }
                        // Both app ids share this handling; chat messages keep their app_id so
                        // listeners can tell the two apart, and any other type is ignored.
                        APP_ID_LE_SERVER, APP_ID_FRIEND -> {
                            when (type) {
                                10001 -> {
                                    MessageEvent.post(getInt("app_id"), GsonUtil.fromJson(getJSONObject("data").toString(), MessageBean::class.java))
                                }
                                10005 -> {//好友变更
                                    FriendChangeEvent.post(GsonUtil.fromJson(getJSONObject("data").toString(), FriendModel::class.java))
                                }
                            }
                        }
                        APP_ID_PAY -> {
                            val event = SocketDataEvent()
                            event.type = type
                            // Every payment frame is forwarded whatever its type, with the type
                            // number copied onto the event.
                            event.data = GsonUtil.fromJson(getString("data"), SocketDataModel::class.java)
                            SocketDataEvent.post(event)
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtils.d(TAG, "IM服务器消息 ＝ $json")
        }

        override fun onSocketWriteResponse(context: Context, info: ConnectionInfo, action: String, data: ISendable) {
            LogUtils.d(TAG, "IM客户端发送指令" + String(data.parse(), Charset.forName("utf-8")))
        }
    }

    //初始化管理器配置
    private fun initManager(ip: String, port: Int) {
        val info = ConnectionInfo(ip, port)
        // SSL is turned off only when HostStrategy.IM_HOST equals that exact string; any other
        // host gets a default SSL config. Pulses are sent every 10 seconds.
        val okOptions = OkSocketOptions.Builder().setReadPackageBytes(1024).setWritePackageBytes(2048).setPulseFrequency(10 * 1000L).setSSLConfig(
                if (HostStrategy.IM_HOST == "http://im-client.example/") {
                    null
                } else {
                    OkSocketSSLConfig.Builder()//开启ssl
                            .build()
                }
        ).setConnectionHolden(true).setCallbackInThread(true).setReconnectionManager(DefaultReconnectManager()).setReaderProtocol(object : IReaderProtocol {
            override fun getHeaderLength(): Int {
                return 2//包头固定长度：2字节
            }

            // The header is a big-endian 16-bit length that includes the 2 header bytes, so the
            // header 0x00 0x1A gives 26 − 2 = 24 body bytes; a missing or short header gives 0.
            override fun getBodyLength(header: ByteArray?, byteOrder: ByteOrder): Int {
                return if (header == null || header.size < headerLength) {
                    0
                } else {
                    ((0xff and header[0].toInt()) shl 8) + (0xff and header[1].toInt()) - headerLength
                }
            }
        }).build()

        // Each start opens a new manager and overwrites mManager, and the adapter is registered
        // before connect so it receives the connection callbacks.
        mManager = OkSocket.open(info).option(okOptions)
        mManager?.registerReceiver(adapter)
        mManager?.connect()
    }

    /**
     * Runs from the read callback. Subscribing and observing both happen on the io scheduler, and
     * the result is only logged, with no retry.
     */
    fun bindClientId(client_id: String) {
        ApiManager.leServices.bindClient(client_id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Consumer {
                    LogUtils.d(TAG, "绑定客户端Id成功")
                }, Consumer {
                    LogUtils.d(TAG, "绑定客户端Id失败" + it.message)
                })
    }

    /**
     * Does nothing before start.
     */
    fun disconnect() {
        if (mManager != null) {
            mManager?.disconnect()
            mManager?.unRegisterReceiver(adapter)
        }
    }

    fun isConnect(): Boolean {
        // False before start; otherwise the answer comes from the manager.
        return if (mManager != null) mManager!!.isConnect() else false
    }

    fun start(ip: String, port: Int) {
        initManager(ip, port)
    }

    /**
     * The shared instance is created when instance is first read.
     */
    private object Holder {
        val instance = IMSocketManager()
    }

    companion object {

        /**
         * Values of a frame's app_id field; the read handler has no branch for APP_ID_COMMON, so
         * frames with that id are ignored.
         */
        const val APP_ID_SYSTEM = 0
        const val APP_ID_LE_SERVER = 1
        const val APP_ID_FRIEND = 2
        const val APP_ID_PAY = 3
        const val APP_ID_COMMON = 4

        val instance by lazy { Holder.instance }

        const val TAG = "charco"
    }
}
