/*
 * Transparent dialog that shows the boot instructions layout, sized to 70% of the display width
 * and closable only through its two buttons. Confirm runs the caller's callback and then
 * dismisses. The other button stores false under the boot_prompt preference and dismisses without
 * running the callback.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.SPUtils

class BootDialog(context: Context, private var itemClick: () -> Unit) : Dialog(context, R.style.dialogTransparent) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_boot_instructions, null)
        setContentView(dialogView)

        // Back press and outside taps cannot close it, so one of the two buttons must be used.
        setCancelable(false)
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            // For example, a 1080-pixel-wide display gives a 756-pixel dialog.
            lp.width = (window.windowManager.defaultDisplay.width * 0.7).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }

        dialogView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            itemClick()
            dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_no_keep).setOnClickListener {
            SPUtils.getInstance().put("boot_prompt", false)
            dismiss()
        }
    }


}
