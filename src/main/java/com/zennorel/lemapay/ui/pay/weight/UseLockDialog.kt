/*
 * Dialog with three options. Two of them report a code through the callback, and the third
 * dismisses the dialog. In init, the window is sized to 80 percent of the display width and to the
 * height of its content.
 */
package com.zennorel.lemapay.ui.pay.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.lemapay.R

/**
 * description: 是否启用登录密码或者退出当前界面的dialog
 */
class UseLockDialog(context: Context, block: (code: Int) -> Unit) : Dialog(context, R.style.PayTypeDialogStyle) {

    private val openLoginLockText: TextView
    private val outUseText: TextView
    private val cancelText: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_use_lock, null)
        setContentView(view)
        window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            // For example, a 1080-pixel-wide display gives 864. toInt drops any fraction.
            layoutParams.width = (window.windowManager.defaultDisplay.width * 0.8).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }

        openLoginLockText = view.findViewById(R.id.tv_open_login_lock)
        outUseText = view.findViewById(R.id.tv_out_use)
        cancelText = view.findViewById(R.id.tv_cancel)

        openLoginLockText.setOnClickListener {
            // Reports 1. The dialog stays open unless the callback dismisses it.
            block(1)
        }

        outUseText.setOnClickListener {
            // Reports 2, again without dismissing the dialog.
            block(2)
        }

        cancelText.setOnClickListener {
            this.dismiss()
        }
    }
}
