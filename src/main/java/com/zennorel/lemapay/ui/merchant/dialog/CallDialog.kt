/*
 * Shows a titleless dialog with a contact number and call, copy and cancel actions; call and copy
 * pass the number to the caller's callbacks, then every action closes the dialog.
 */
package com.zennorel.lemapay.ui.merchant.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

class CallDialog(context: Context, number: String,
                 val copy: (number: String) -> Unit,
                 val block: (number: String) -> Unit) : Dialog(context, R.style.PayTypeDialogStyle) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_merchant_call, null)
        setContentView(view)
        window?.run {
            this.decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            // Width is 70% of the display width, truncated to an int: a 1080 px wide display gives
            // 756 px, while the height follows the content.
            attributes.width = (windowManager.defaultDisplay.width * 0.7).toInt()
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = attributes
        }
        // The label is the localized prefix string followed directly by the number, with no
        // separator added.
        view.findViewById<TextView>(R.id.tv_number).text = "${R.string.merchant_contact_number.getStringResource(context)}$number"
        view.findViewById<TextView>(R.id.tv_call_tel).setOnClickListener {
            block.invoke(number)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            copy.invoke(number)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}
