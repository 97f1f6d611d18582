/*
 * Hosts ChatGroupListFragment in a generic fragment container, and start opens it from any
 * Context.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.fragment.ChatGroupListFragment

@LayoutRes(layout = R.layout.common_activity_fragment_container)
class ChatGroupListActivity : BaseUnMvpActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChatGroupListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new fragment replaces the container's content on every onCreate, including recreation.
        // commitAllowingStateLoss keeps the commit from throwing after state has been saved.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, ChatGroupListFragment.newInstance())
        transaction.commitAllowingStateLoss()
    }
}
