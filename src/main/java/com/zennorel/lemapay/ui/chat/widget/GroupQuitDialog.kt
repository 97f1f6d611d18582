/*
 * Bottom-anchored dialog for leaving a group chat. The constructor stores its flags and callback
 * and sizes the window to the full display width. It then picks which buttons show, and their
 * labels, from isGroupLord and isLeService. The two action buttons report 0 or 1 to block and
 * leave dismissal to the caller, while cancel dismisses the dialog itself.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

/**
 * @Description: 退出群聊
 */
class GroupQuitDialog : Dialog {

    val isLeService: Boolean

    val isGroupLord: Boolean

    /**
     * Receives 0 from the designation button and 1 from the delete or quit button; when null, both
     * buttons do nothing.
     */
    val block: ((Int) -> Unit)?

    constructor(context: Context, isGroupLord: Boolean, isLeService: Boolean = false, block: ((Int) -> Unit)? = null) : super(context, R.style.PayTypeDialogStyle) {
        this.isGroupLord = isGroupLord
        this.isLeService = isLeService
        this.block = block

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_group_quit, null)
        setContentView(contentView)
        // Anchors the window at the bottom with no decor padding and the display's full width,
        // then reassigns attributes so the edited params take effect.
        val window = window
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setWindowAnimations(R.style.dialogWindowAnim)
            val layoutParams: WindowManager.LayoutParams = it.attributes
            val display = it.windowManager.defaultDisplay
            layoutParams.width = display.width
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        val tvEscDesignation = contentView.findViewById(R.id.tv_esc_designation) as TextView
        val tvDelete = contentView.findViewById(R.id.tv_delete) as TextView
        val tvCancel = contentView.findViewById(R.id.tv_cancel) as TextView

        // Only a group lord outside the service case sees the extra button and the disband label.
        // Otherwise that button is gone, and the label reads quit-chat in the service case or
        // leave-group for anyone else.
        if (isGroupLord && !isLeService) {
            tvEscDesignation.show()
            tvDelete.text = R.string.chat_delete_and_disband.getStringResource(context)
        } else {
            tvEscDesignation.setGone()
            tvDelete.text = if (isLeService) R.string.chat_quit_chat.getStringResource(context) else
                R.string.chat_esc_group_chat.getStringResource(context)
        }

        tvEscDesignation.setOnClickListener {
            block?.invoke(0)
        }
        tvDelete.setOnClickListener {
            block?.invoke(1)
        }
        tvCancel.setOnClickListener {
            this@GroupQuitDialog.dismiss()
        }
    }
}
