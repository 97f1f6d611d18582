/*
 * Bottom-anchored, full-width dialog of avatar actions that reports the chosen action to
 * AvatarListener as an integer flag and then dismisses itself. The save and delete buttons are
 * shown only when avatarUrl is non-empty.
 */
package com.zennorel.lemapay.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import kotlinx.android.synthetic.main.dialog_button_sheet.*

/**
 * 选择头像的弹框
 */
class AvatarDialog(context: Context, listener: AvatarListener, avatarUrl: String? = null) :
        Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_button_sheet, null)
        setContentView(view)
        val window = window

        // Clearing the decor padding, together with MATCH_PARENT width, lets the sheet span the
        // screen edge to edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.dialogWindowAnim) //设置窗口弹出动画

        if (avatarUrl.isNullOrEmpty()) {
            btnDelete.setInvisible()            //不显示保存头像和删除头像两个按钮
            btnSave.setInvisible()
        } else {
            btnDelete.show()
            btnSave.show()
        }

        // Flags are 0 for camera, 1 for photo, 2 for save and 3 for delete; the listener is called
        // before dismiss.
        btnCamera.setOnClickListener {
            listener.onClick(0)
            dismiss()
        }

        btnPhoto.setOnClickListener {
            listener.onClick(1)
            dismiss()
        }

        btnSave.setOnClickListener {
            listener.onClick(2)
            dismiss()
        }

        btnDelete.setOnClickListener {
            listener.onClick(3)
            dismiss()
        }

        // Cancel dismisses without calling the listener.
        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    // Receives the flag values listed at the button handlers.
    interface AvatarListener {
        fun onClick(flag: Int)
    }
}
