/*
 * Opens the member center web page on top of WebViewActivity and turns page callbacks into native
 * actions. Callbacks arrive through OnHelpListener: open a chat, open a friend's profile, or close
 * this screen. start puts the url and title into the Intent extras.
 */
package com.zennorel.lemapay.ui.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.h5.JSInterface2Java
import com.zennorel.lemapay.ui.h5.WebViewActivity

/**
 * 描述：会员中心
 */
class MeMemberActivity : WebViewActivity(), JSInterface2Java.OnHelpListener {
    override fun onBackPressed() {
        super.onBackPressed()
        // The parent's back handling runs first, then the page's Historyback function is called.
        webView.loadUrl("javascript:Historyback()")
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity so the bridge's help callbacks reach the listener methods below.
        jsInterface.setHelpListener(this)
    }

    override fun onGotoChat(queue_id: String) {
        // An empty queue id is ignored and no chat is opened.
        if (queue_id.isNotEmpty()) {
            val type = QueueSearchType(queue_id, 2)
            ChatActivity.startChatActivity(this, type)
        }
    }

    /**
     * Left empty, so calls from the page have no effect.
     */
    override fun onCallService(chat: String?) {
    }

    override fun onGoToMeFragment() {
        // Finishing this activity returns to the screen that opened it.
        finish()
    }

    override fun onGotoFriendInfo(relation_uid: String) {
        FriendsInfoActivity.start(this, relation_uid)
    }

    companion object {

        fun start(mContext: Context, url: String, title: String) {
            val intent = Intent(mContext, MeMemberActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }
}
