/*
 * Opens a help web page inside WebViewActivity. start builds a bridge URL from the signed-in
 * account and passes it, together with the title, as intent extras. onCreate registers this
 * activity as the help listener so the page can ask it to dial a service phone number. A feedback
 * menu item opens FeedbackActivity.
 */
package com.zennorel.lemapay.ui.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.h5.JSInterface2Java
import com.zennorel.lemapay.ui.h5.WebViewActivity

class HelpActivity: WebViewActivity(), JSInterface2Java.OnHelpListener {
    companion object {
        /**
         * With page "feedback" and empty id and title, the result is h5Url +
         * "/app_bridge/?page=feedback&token=…&uid=…&lang=…&from=lema&os=android&type=…&id=" and no
         * title parameter.
         */
        private fun buildUrl(page: String, id: String, title: String): String {
            // Requires a signed-in account; the non-null assertion throws otherwise.
            val account = LemaPayApplication.getInstance().getAccount()!!
            val url = StringBuilder(account.h5Url)
            url.append("/app_bridge/?")
            url.append("page=").append(page)
                .append("&token=").append(account.token)
                .append("&uid=").append(account.userId)
                .append("&lang=").append(AppLanguageUtils.getAppLanguage())
                .append("&from=").append("lema")
                .append("&os=").append("android")
                .append("&type=").append(account.type)
                .append("&id=").append(id)
            if(title.isNotEmpty()) {
                // Only the title is URI-encoded; the other values are appended as they are.
                url.append("&title=").append(Uri.encode(title))
            }
            return url.toString()
        }

        fun start(context: Context, title: String = "", page: String = "feedback", id: String = "") {
            val intent = Intent(context, HelpActivity::class.java)
            intent.putExtra("url", buildUrl(page, id, title))
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jsInterface.setHelpListener(this)
    }

    // 273 is the id of the feedback menu item
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            // The menu is cleared before the feedback item is added, and super is called
            // afterwards.
            clear()
            add(0,273,0,R.string.common_feedback).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            273 -> {
                FeedbackActivity.start(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onGotoChat(queue_id: String) {

    }

    override fun onCallService(phone: String?) {
        // isEmpty treats both null and "" as no number, so only a non-empty number is dialed.
        if(!TextUtils.isEmpty(phone)) {
            phone?.dialPhone(this)
        }
    }

    override fun onGotoFriendInfo(relation_uid: String) {

    }

    override fun onGoToMeFragment() {

    }
}
