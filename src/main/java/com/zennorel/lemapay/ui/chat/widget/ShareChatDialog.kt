/*
 * Shows a bottom dialog offering three ways to share url: SMS, email and the generic text share.
 * init builds the list through initList before handing it to ShareChatAdapter, whose block
 * dispatches on the tapped item's title resource and then dismisses the dialog. A three-column
 * grid places all three items in a single row.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.shareBySms
import com.zennorel.lemapay.ext.shareByEmail
import com.zennorel.lemapay.ext.shareText
import com.zennorel.lemapay.ui.chat.adapter.ShareChatAdapter
import com.zennorel.lemapay.ui.home.weight.model.ShareModel

class ShareChatDialog(context: Context, url: String, subject: String = "") :
    Dialog(context, R.style.PayTypeDialogStyle) {

    val mRecyclerView: RecyclerView
    /**
     * Items keep insertion order, so the grid reads SMS, mail, share.
     */
    private val list: java.util.ArrayList<ShareModel> = arrayListOf()


    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_share_chat, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        applyBottomDialogLayout()
        mRecyclerView = view.findViewById(R.id.recycler_view)
        // Fills the list before the adapter is created with it.
        initList()

        mRecyclerView.adapter = ShareChatAdapter(list, block = {
            when (it.titleRes) {
                R.string.share_chat_mail -> {
                    url.shareByEmail(context, subject)
                }
                R.string.permission_name_sms -> {
                    url.shareBySms(context)
                }
                R.string.share_chat -> {
                    url.shareText(context, subject)
                }
            }
            dismiss()
        })
        mRecyclerView.setGridLayoutManager(context, 3)

    }

    private fun initList() {
        list.add(
            ShareModel(
                R.string.permission_name_sms,
                R.drawable.ic_mine_registered_text
            )
        )
        list.add(ShareModel(R.string.share_chat_mail, R.drawable.ic_mine_registered_email))
        list.add(
            ShareModel(
                R.string.share_chat,
                R.drawable.ic_friend_invite_share
            )
        )
    }

}
