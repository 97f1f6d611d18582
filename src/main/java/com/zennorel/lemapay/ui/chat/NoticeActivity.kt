/*
 * Hosts a NoticeFragment for one message id and adds a settings action to the toolbar menu.
 * startNotice passes the id as the "msg_id" extra, onCreate reads it and builds the fragment, and
 * refresh requests are forwarded to that fragment.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseUnMvpActivity
import com.zennorel.lemapay.ui.chat.fragment.NoticeFragment

@LayoutRes(layout = R.layout.common_activity_fragment_container)
class NoticeActivity : LemaPayBaseUnMvpActivity() {


    companion object {

        fun startNotice(context: Context, msgId: String) {
            val intent = Intent(context, NoticeActivity::class.java)
            intent.putExtra("msg_id", msgId)
            context.startActivity(intent)
        }
    }

    private var msgId = ""

    private var noticeFragment: NoticeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val transaction = supportFragmentManager.beginTransaction()
        // A missing extra yields an empty id rather than null.
        msgId = intent.getStringExtra("msg_id") ?: ""
        noticeFragment = NoticeFragment.newInstance(msgId)
        transaction.replace(R.id.fragment_container, noticeFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            // Clearing first keeps the settings item from being added twice when the menu is
            // rebuilt.
            clear()
            add(0, 273, 0, R.string.setting)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This must match the id given to the menu item in onCreateOptionsMenu. The superclass
            // is still called for every item, this one included.
            273 -> {
                ChatSettingActivity.start(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSwitchRefresh() {
        // Does nothing if called before onCreate has created the fragment.
        noticeFragment?.onSwitchRefresh()
    }

}
