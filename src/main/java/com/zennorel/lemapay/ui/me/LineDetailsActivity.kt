/*
 * Shows a web page and turns calls from its script bridge into native actions: opening the
 * amount-adjustment screen, dialling a service number, opening a contact's details or a chat, and
 * closing the page. launch builds the page address from the current account's web base URL, token
 * and user id. While the activity is alive, an AgreeAdjustmentEvent from the event bus makes the
 * page reload itself.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zennorel.core.ext.dialPhone
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.h5.JSInterface2Java
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.me.event.AgreeAdjustmentEvent
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LineDetailsActivity : WebViewActivity(), JSInterface2Java.OnHelpListener,JSInterface2Java.OnLineDetailsListener{
    override fun onAdjustAmount(uid: String, name: String, code: String) {
        LogUtils.d("dev_user", "adjustAmount========")
        // The three values from the page are packed into an OfflineAmountModel for the adjustment
        // screen.
        AdjustmentOfflineAmountActivity.start(this, OfflineAmountModel(uid= uid, name = name,code = code))
    }

    override fun onCallService(service: String?) {
        // Null and empty numbers are ignored, so dialPhone only gets a non-empty string.
        if (TextUtils.isEmpty(service)) {
            return
        }
        val phoneNumber = service
        phoneNumber?.dialPhone(context = this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the base back handling, the page's Historyback() script is called.
        webView.loadUrl("javascript:Historyback()")
    }

    override fun onGoToMeFragment() {
        finish();
    }

    override fun onGotoFriendInfo(relation_uid: String) {
        ///关系人详情
        FriendsInfoActivity.start(this, relation_uid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One jsInterface carries both listener roles, and both point to this activity.
        jsInterface.setHelpListener(this)
        jsInterface.setLineDetailsListener(this)
        EventBusCompat.registerSubscriber(this)
    }

    override fun onGotoChat(queue_id: String) {
        // An empty queue id opens no chat.
        if (queue_id.isNotEmpty()) {
            val queueSearchType = QueueSearchType(queue_id, 2)
            ChatActivity.startChatActivity(this, queueSearchType)
        }
    }



    companion object {

        fun launch(context: Context, url: String, title: String) {
            val intent = Intent(context, LineDetailsActivity::class.java)
            intent.putExtra("url", buildRegisteredInfoUrl(url))
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        private fun buildRegisteredInfoUrl(type: String): String {
            // Needs a logged-in account; a null account throws NullPointerException here.
            val account = LemaPayApplication.getInstance().getAccount()!!
            // For example, type "42" gives
            // ".../app_bridge/?page=vip-registeredInfo&token=<token>&uid=<userId>&memberId=42&type=2&tab=sub&enterPage=app";
            // the argument goes in as memberId, while the type parameter is fixed at 2.
            val sb = StringBuilder("${account.h5Url}/app_bridge/?page=vip-registeredInfo")
            sb.append("&token=${account.token}")
                    .append("&uid=${account.userId}")
                    .append("&memberId=${type}")
                    .append("&type=2")
                    .append("&tab=sub")
                    .append("&enterPage=app")
            return sb.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAgreeAdjustment(event: AgreeAdjustmentEvent) {

        // Runs on the main thread and calls the page's reloadPage() script.
        webView.loadUrl("javascript:reloadPage()")

    }
}
