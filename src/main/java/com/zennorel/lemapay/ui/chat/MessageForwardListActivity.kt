/*
 * Opens a screen that lists messages to forward, passing the list through the shared MessageCache
 * instead of the Intent. start stores the messages before launching, onCreate places a
 * MessageForwardListFragment in the container, and a back press clears the cache.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.fragment.MessageForwardListFragment
import com.zennorel.lemapay.ui.leservice.cache.MessageCache

@LayoutRes(layout = R.layout.activity_message_forward_list)
class MessageForwardListActivity : BaseUnMvpActivity() {

    companion object {
        fun start(context: Context, message: List<MessageBean>) {
            val intent = Intent(context, MessageForwardListActivity::class.java)
            // The messages are stored before startActivity, so the cache is already filled when
            // the new screen is created.
            MessageCache.sharedInstance().setForwardMessages(message)
            context.startActivity(intent)
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // In this class, only the back-press path clears the cached messages.
        MessageCache.sharedInstance().clearForwardMessages()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MessageCache.sharedInstance().getForwardMessages()

        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.fragment_container, MessageForwardListFragment.newInstance())
        }.commitAllowingStateLoss()
    }

}
