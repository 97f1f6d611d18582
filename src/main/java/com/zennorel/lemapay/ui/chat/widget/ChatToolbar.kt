/*
 * Acts as a selection bar for chat messages: callers add and remove MessageBean items, and the bar
 * keeps a count, shows itself on the first selection and closes when the list empties. After each
 * change, checkMessageList decides whether the copy and edit buttons are shown, and it uses the
 * showMessage rules when exactly one message is selected. Button taps pass the current list and an
 * operation constant to the OnOperationListener. Copy and edit then close the bar, which clears
 * the selection flags and the list.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.leservice.model.checkMsgId

class ChatToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Shared selection state. addMessage does not check for duplicates, so adding the same message
     * twice counts it twice, while remove drops only one occurrence.
     */
    val mMessageList: MutableList<MessageBean> by lazy {
        mutableListOf()
    }

    companion object {
        const val TYPE_OPERATION_REPLY = 0
        const val TYPE_OPERATION_COPY = 1
        const val TYPE_OPERATION_DELETE = 2
        const val TYPE_OPERATION_EDIT = 3
        const val TYPE_OPERATION_FORWARD = 4
    }

    var tv_message_count: TextView
    var iv_close_bar: View
    var iv_edit: View
    var iv_copy: View
    var iv_delete: View

    var mListener: OnOperationListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_toolbar, this)
        tv_message_count = findViewById(R.id.tv_message_count)
        iv_close_bar = findViewById(R.id.iv_close_bar)
        iv_edit = findViewById(R.id.iv_edit)
        iv_copy = findViewById(R.id.iv_copy)
        iv_delete = findViewById(R.id.iv_delete)
        iv_close_bar.setOnClickListener(this)
        iv_copy.setOnClickListener(this)
        iv_edit.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        // Registering the bar itself makes it clickable, so taps on its empty area reach onClick,
        // match no branch and are consumed.
        setOnClickListener(this)
    }

    fun addMessage(message: MessageBean) {
        mMessageList.add(message)
        tv_message_count.text = "${mMessageList.size}"
        checkMessageList()
        // Only the step from zero to one message shows the bar and calls onToolbarShow; later
        // additions just update the count and buttons.
        if (mMessageList.size == 1) {
            mListener?.onToolbarShow()
            show()
        }
    }

    fun removeMessage(message: MessageBean) {
        mMessageList.remove(message)
        tv_message_count.text = "${mMessageList.size}"
        if (mMessageList.isEmpty()) {
            closeOperationBar()
        }
        checkMessageList()
    }

    fun checkMessageList() {
        // With several messages, copy is shown if any message passes isType(1), and edit is always
        // hidden. For example, two messages where only the second passes isType(1) still show
        // copy. The delete button is not changed here.
        if (mMessageList.size > 1) {
            var isCanCopy = false
            mMessageList.forEach {
                if (it.isType(1)) isCanCopy = true
            }
            if (isCanCopy) iv_copy.show() else iv_copy.setInvisible()
            iv_edit.setInvisible()
        } else if (mMessageList.size == 1) {
            showMessage(mMessageList.first())
        }
    }

    /**
     * Flags are cleared before the list so the messages are not left marked as selected. This
     * fires onToolbarClose and hides the bar even when the list is already empty. Gone, not
     * invisible: the chat column below takes the room back.
     */
    fun closeOperationBar() {
        mMessageList.forEach {
            it.is_select = false
        }
        mMessageList.clear()
        mListener?.onToolbarClose()
        setGone()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close_bar -> closeOperationBar()
            R.id.iv_copy -> {
                // The listener receives mMessageList itself, and closeOperationBar clears it right
                // after the call, so the list must be read before onOperationClick returns.
                mListener?.onOperationClick(mMessageList, TYPE_OPERATION_COPY)
                closeOperationBar()
            }
            // the bar stays open after a delete request
            R.id.iv_delete -> {
                mListener?.onOperationClick(mMessageList, TYPE_OPERATION_DELETE)
            }
            R.id.iv_edit -> {
                mListener?.onOperationClick(mMessageList, TYPE_OPERATION_EDIT)
                closeOperationBar()
            }
        }
    }

    fun setOnOperationListener(listener: OnOperationListener) {
        this.mListener = listener
    }

    fun showMessage(message: MessageBean) {
        // When checkMsgId passes, edit is shown only for the user's own messages of msg_type 1,
        // msg_type 4 or isType(2). Copy is shown only for msg_type 1, or for a forward whose
        // msg_type is 1. Delete keeps whatever visibility it already had.
        if (message.msg_id.checkMsgId()) {
            if (message.hasForward()) {
                if (message.forward.msg_type == 1) iv_copy.show() else iv_copy.setInvisible()
                iv_edit.setInvisible()
            } else {
                when {
                    message.msg_type == 1 -> {
                        iv_copy.show()
                        if (message.from_uid == UserManager.instance.userId) iv_edit.show() else iv_edit.setInvisible()
                    }
                    message.msg_type == 4 -> {
                        iv_copy.setInvisible()
                        if (message.from_uid == UserManager.instance.userId) iv_edit.show() else iv_edit.setInvisible()
                    }
                    message.isType(2) -> {
                        iv_copy.setInvisible()
                        if (message.from_uid == UserManager.instance.userId) iv_edit.show() else iv_edit.setInvisible()
                    }
                    message.isType(8) || message.isType(10) -> {
                        iv_edit.setInvisible()
                        iv_copy.setInvisible()
                    }
                    else -> {
                        iv_copy.setInvisible()
                        iv_edit.setInvisible()
                    }
                }
            }
        } else {
            // When checkMsgId fails, edit is always hidden, delete is forced visible, and copy
            // depends on isType(1).
            if (message.isType(1)) {
                iv_copy.show()
            } else {
                iv_copy.setInvisible()
            }
            iv_edit.setInvisible()
            iv_delete.show()
        }
    }

    interface OnOperationListener {
        fun onOperationClick(messages: List<MessageBean>, type: Int)
        fun onToolbarShow()
        fun onToolbarClose()
    }
}
