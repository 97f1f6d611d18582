/*
 * An invite variant of the friend chooser that adds two flags, online and show-top, to the parent
 * screen. The builder writes them as extras, setupIntent reads them back from the saved bundle or
 * the intent, and onSaveInstanceState stores them again. onCreate then uses the flags to decide
 * which top tip is shown.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent

/**
 * 邀请好友
 */
class FriendChooseInviteActivity : FriendChooseActivity() {

    companion object {

        class IntentBuilder(mContext: Context) : FriendChooseActivity.Companion.IntentBuilder(mContext) {

            private var online = false

            private var showTop = false

            /**
             * 是否在线好友
             */
            fun setOnline(online: Boolean) {
                this.online = online
            }

            /**
             * 是否显示顶部在线提示
             */
            fun setShowTop(showTop: Boolean) {
                this.showTop = showTop
            }

            /**
             * Adds both flags after the parent's extras under the same keys that setupIntent and
             * onSaveInstanceState use, so the three must stay in step.
             */
            override fun fillExtras(intent: Intent) {
                super.fillExtras(intent)
                intent.putExtra("is_online", online)
                intent.putExtra("is_show_top", showTop)
            }
        }
    }

    private val tvTopTip by lazy { findViewById<TextView>(R.id.tv_top_tip) }

    private val tvTopOnlineTip by lazy { findViewById<TextView>(R.id.tv_top_online_tip) }

    /**
     * 是否在线好友
     */
    private var isOnline = false

    /**
     * 是否显示顶部在线提示
     */
    private var isShowTop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全部转账账户
        val normalString = getString(R.string.friend_choose_transfer_account)
        val colorString = getString(R.string.friend_choose_transfer_account_keyword)
        // Tapping the keyword part of the tip posts ChangeUpdateEvent with 1 and then closes this
        // screen.
        val spanClick = {
            ChangeUpdateEvent.postEvent(1)
            finish()
        }

        tvTopTip.setClickableText(
            normalString,
            colorString,
            spanClick
        )

        // These flags must already be set by setupIntent. For example, online true and showTop
        // false hides both tips, while online false shows only tvTopTip, whatever showTop is.
        tvTopTip.setVisible(!isOnline)
        tvTopOnlineTip.setVisible(isOnline && isShowTop)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_online", isOnline)
        outState.putBoolean("is_show_top", isShowTop)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)

        if (savedInstanceState != null) {
            isOnline = savedInstanceState.getBoolean("is_online")
            isShowTop = savedInstanceState.getBoolean("is_show_top")
        } else {
            // If an extra is missing, the current value is kept as the default, which is false.
            isOnline = intent?.getBooleanExtra("is_online", isOnline) ?: isOnline
            isShowTop = intent?.getBooleanExtra("is_show_top", isShowTop) ?: isShowTop

        }
    }
}
