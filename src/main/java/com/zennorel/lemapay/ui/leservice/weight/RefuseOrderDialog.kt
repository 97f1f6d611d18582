/*
 * Collects a refusal reason in a dialog 80% of the screen wide; cancel closes it with no callback,
 * while confirm closes it and passes the trimmed text to block.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import com.zennorel.lemapay.R

/**
 * 拒绝订单: asks for the reason and hands it to `block` when the user confirms.
 */
class RefuseOrderDialog(context: Context, block: (String) -> Unit) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_refuse_order, null))
        window?.apply {
            val attr = attributes
            attr.width = (windowManager.defaultDisplay.width * 0.8).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }
        // Read only when confirm is tapped, so it holds whatever the user typed by then.
        val etReason = findViewById<EditText>(R.id.et_reason)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // trim drops leading and trailing spaces; an empty or all-space field reaches block as
            // an empty string, because nothing here stops confirm without a reason.
            block(etReason.text.toString().trim())
        }
    }
}
