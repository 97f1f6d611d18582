package com.zennorel.lemapay.service

import android.text.TextUtils
import android.util.Log
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.socket.model.ResultNotificationBean
import com.zennorel.lemapay.common.socket.model.SystemMsgModel
import com.zennorel.lemapay.common.socket.model.event.AddFriendMsgEvent
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.common.socket.model.event.SystemMsgEvent
import com.zennorel.lemapay.event.NewTokenEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.ext.notifyMessage
import com.zennorel.lemapay.ui.chat.ext.notifySystemMsg
import com.zennorel.lemapay.ui.chat.ext.notifyWithId
import com.zennorel.lemapay.ui.chat.ext.showPasswordNotify
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class LemaFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("LemaFirebaseMsgService", "From: ${remoteMessage.from}")
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("LemaFirebaseMsgService", "Message data payload: " + remoteMessage.data)
            val data = remoteMessage.data

            handleDataMessage(data)
        }
        remoteMessage.notification
        return
    }

   override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Log.d("LemaFirebaseMsgService", "newToken received")
        if (!TextUtils.isEmpty(newToken)) {
            EventBus.getDefault().post(NewTokenEvent(newToken))
        }
    }


    private fun  handleDataMessage(data : Map<String, String>){
        if (!data.containsKey("data") || !data.containsKey("notification")) {
            return;
        }

        try {
            Log.d("LemaFirebaseMsgService", "socket-notification data  ${data}")
            val jsonData = JSONObject(data.getValue("data"))
            val type = jsonData.getInt("type")
            when (type) {
                2 -> {
                    val systemMsg = GsonUtil.fromJson(data.getValue("data"), SystemMsgModel::class.java)
                    systemMsg.notification = GsonUtil.fromJson(data.getValue("notification"), ResultNotificationBean::class.java)
                    if (notifyEnabled){
                        notifySystemMsg(SystemMsgEvent(systemMsg), LemaPayApplication.getInstance(), notifyEnabled)
                    } else {
                        notifySystemMsg(SystemMsgEvent(systemMsg), LemaPayApplication.getInstance(), notifyEnabled)
                    }

                }
                //type == 10001 普通消息
                10001 -> {
                    if (notifyEnabled) {
                        val app_id = JSONObject(data.getValue("data")).getInt("app_id")
                        val jsonObject = JSONObject(data.getValue("data")).getJSONObject("data")
                        if (jsonObject.opt("forward") is JSONArray){
                            jsonObject.remove("forward")
                        }
                        if (jsonObject.opt("reply") is JSONArray){
                            jsonObject.remove("reply")
                        }
                        if (jsonObject.opt("content") is JSONArray){
                            jsonObject.remove("content")
                        }
                        if (jsonObject.opt("via_bot") is JSONArray){
                            jsonObject.remove("via_bot")
                        }
                        val message =
                            GsonUtil.fromJson(jsonObject.toString(), MessageBean::class.java)

                        val notificationModel = GsonUtil.fromJson(data.getValue("notification"), ResultNotificationBean::class.java)
                        val event = MessageEvent(app_id, message)

                        event.notifyMessage(applicationContext, true, notificationModel.title, notificationModel.body)
                        RecentMessageHelper.getInstance().uploadLastSeq(message)
                    }
                }
                10005 ->{
                    val unreadCount = JSONObject(data["data"]).getJSONObject("data").getInt("unread_count")
                    AddFriendMsgEvent.post(AddFriendMsgEvent(unreadCount))
                }
                //type = 300002
                300002 -> {
                    val systemMsg = GsonUtil.fromJson(data.getValue("data"), SystemMsgModel::class.java)
                    systemMsg.notification = GsonUtil.fromJson(data.getValue("notification"), ResultNotificationBean::class.java)
                    notifyWithId(SystemMsgEvent(systemMsg), getApplicationContext(), notifyEnabled, systemMsg.data.bill_id, systemMsg.type, systemMsg.notification.body)
                }
                300005 -> {
                    val systemMsg = GsonUtil.fromJson(data.getValue("data"), SystemMsgModel::class.java)
                    systemMsg.notification = GsonUtil.fromJson(data.getValue("notification"), ResultNotificationBean::class.java)
                    showPasswordNotify(SystemMsgEvent(systemMsg), getApplicationContext(), notifyEnabled)

                }
                300003 -> {
                    val systemMsg = GsonUtil.fromJson(data.getValue("data"), SystemMsgModel::class.java)
                    systemMsg.notification = GsonUtil.fromJson(data.getValue("notification"), ResultNotificationBean::class.java)
                    notifySystemMsg(SystemMsgEvent(systemMsg), getApplicationContext(), notifyEnabled)
                }
                //type = 300006
                300006 ->{
                    val unreadCount = JSONObject(data["data"]).getInt("num")
                    SystemMsgEvent.post(SystemMsgEvent(unreadCount))

                }
            }
        }catch (ex : Exception){
            Log.d("LemaFirebaseMsgService", "socket-notification Exception  ${ex.localizedMessage}")
        }

    }


    companion object {
        private var notifyEnabled = true
        fun setNotifyEnabled(isEnabled: Boolean) { notifyEnabled = isEnabled }
        fun getNotifyEnabled(): Boolean { return notifyEnabled }
        fun isAppForeground(): Boolean = AwesomeQlyApplication.getInstance().isForeground()
        fun isAppBackground(): Boolean = !isAppForeground()
    }
}
