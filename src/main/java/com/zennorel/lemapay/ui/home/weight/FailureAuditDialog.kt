/*
 * Dialog at 80% of the display width that shows why an audit failed. When no reason is given, it
 * uses a message from string resources instead. Confirm calls AccountUtils.completeInfo with the
 * dialog's context before dismissing, and cancel only dismisses.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils

class FailureAuditDialog(context: Context, failReason: String?) : Dialog(context, R.style.PayTypeDialogStyle) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_failure_audit_layout, null)
        setContentView(dialogView)
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            // For example, a 1080-pixel-wide display gives an 864-pixel dialog.
            lp.width = (window.windowManager.defaultDisplay.width * 0.8).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        val tvFailureReason = findViewById<TextView>(R.id.tv_failure_audit)
        // Both a null and an empty reason fall back to the me_user_data_fail_reason string.
        tvFailureReason.text =
            if (failReason.isNullOrEmpty()) getStringResource(R.string.me_user_data_fail_reason, context) else failReason

        dialogView.findViewById<TextView>(R.id.tv_failure_audit_confirm).setOnClickListener {
            // The dialog is dismissed after completeInfo returns, and on the same click.
            AccountUtils.completeInfo(context)
            dismiss()
        }

        dialogView.findViewById<TextView>(R.id.tv_failure_audit_cancel).setOnClickListener {
            dismiss()
        }
    }


}
