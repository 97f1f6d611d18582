/*
 * Shows a fixed-width update prompt with optional scrollable notes, a confirm button and, unless
 * forced, a cancel button. The callback receives true on confirm and false on cancel or back. A
 * forced prompt cannot be cancelled by touch or back, though the third-party flag still reports
 * back presses.
 */
package com.zennorel.lemapay.ui.splash.widget

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R

class UpdatePromptDialog(
    context: Context,
    private val isForce: Boolean,
    private val tip: String,
    private val isThirdPay: Boolean = false,
    val block: ((Boolean) -> Unit)? = null//true代表确认升级,false代表取消升级
) : Dialog(context, R.style.PayTypeDialogStyle) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update_prompt, null)
        setContentView(view)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            attributes.width = 270.toPixelSize()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.attributes = attributes
            setCanceledOnTouchOutside(false)
        }
        val tvCancel = view.findViewById<TextView>(R.id.tv_wait_cancel)
        // The notes view is only shown when there is tip text; ScrollingMovementMethod lets long
        // notes scroll inside it.
        if (tip.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tv_update_text).apply {
                text = tip
                show()
                movementMethod= ScrollingMovementMethod.getInstance();
            }
        }
        // Forced mode hides cancel and its divider and disables cancelling, leaving confirm as the
        // only button.
        tvCancel.setVisible(!isForce)
        val viewLine = view.findViewById<View>(R.id.view_line_confirm)
        viewLine.setVisible(!isForce)
        setCancelable(!isForce)
        // Confirm only reports true; unlike cancel it does not dismiss the dialog here.
        view.findViewById<TextView>(R.id.tv_update_confirm).setOnClickListener {
            block?.invoke(true)
        }
        tvCancel.setOnClickListener {
            block?.invoke(false)
            dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // In forced mode super does nothing because the dialog is not cancelable, yet with
        // isThirdPay the callback still gets false.
        if (!isForce||isThirdPay) {
            block?.invoke(false)
        }
    }
}
