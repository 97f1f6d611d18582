/*
 * Asks the user to confirm deleting the given messages and hands a copy of them, with the chosen
 * delete type, to the callback. When any message comes from the current user and type is not
 * TYPE_DELETE_FOR_ALL, a checkbox and a hint with that user's message count are shown. The type
 * passed to the callback depends only on the checkbox state.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.UserManager

class MessageDeleteDialog(
    context: Context,
    val type: Int,
    val messages: List<MessageBean>,
    block: (List<MessageBean>, Int) -> Unit
) : Dialog(context, R.style.PayTypeDialogStyle) {
    /**
     * These are the delete types that the callback receives: 0 means for me and 1 means for all.
     */
    companion object {
        const val TYPE_DELETE_FOR_ME = 0
        const val TYPE_DELETE_FOR_ALL = 1
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message_delete, null)
        this.setContentView(rootView)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            attr.width = (windowManager.defaultDisplay.width * 0.8).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        val cbAll = findViewById<CheckBox>(R.id.cb_all)
        // Counts the messages whose from_uid equals the current user's id; isSelf is true when
        // that count is above zero.
        var isSelf = false
        var selfMessageCount = 0
        messages.forEach {
            if (it.from_uid == UserManager.instance.userId) {
                isSelf = true
                selfMessageCount++
            }
        }
        // The checkbox and the hint are shown only in this case; otherwise they keep the state the
        // layout gives them.
        if (isSelf && type != TYPE_DELETE_FOR_ALL) {
            cbAll.show()
            val tvHint = findViewById<TextView>(R.id.tv_delete_hint)
            tvHint.text = context.getString(R.string.delete_message_hint,selfMessageCount)
            tvHint.show()
        }

        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val tempList = mutableListOf<MessageBean>()
            tempList.addAll(messages)
            // The callback gets a new list holding the same messages, and TYPE_DELETE_FOR_ALL only
            // when cbAll is checked, whatever value type had.
            block(tempList, if (cbAll.isChecked) TYPE_DELETE_FOR_ALL else TYPE_DELETE_FOR_ME)
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}
