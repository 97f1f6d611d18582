/*
 * Opens a screen that hosts ChatShareListFragment for a list of local files passed in the intent
 * under "local_file_list". start packs the list into the intent, and onCreate unpacks it and hands
 * it to the fragment.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.model.LocalFileModel
import com.zennorel.lemapay.ui.chat.fragment.ChatShareListFragment

@LayoutRes(layout = R.layout.activity_chat_share)
class ChatShareActivity : BaseUnMvpActivity() {

    companion object {
        fun start(context : Context, list : List<LocalFileModel>) {
            val intent = Intent(context, ChatShareActivity::class.java)
            // The intent extra takes an ArrayList, so the given List is copied into one.
            val list2 = ArrayList<LocalFileModel>(list)
            intent.putParcelableArrayListExtra("local_file_list", list2)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The key must match the one used in start, and this returns null if the activity was
        // launched without it.
        val fileList = intent.getParcelableArrayListExtra<LocalFileModel>("local_file_list")
        transaction.replace(R.id.fragment_container,
            ChatShareListFragment.newInstance(fileList))
        // Commits even if the activity state was already saved, so the change can be lost on
        // restore.
        transaction.commitAllowingStateLoss()
    }
}
