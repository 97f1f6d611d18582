/*
 * Centered prompt that shows two names, each highlighted within its own formatted title line.
 * Confirm runs block and then dismisses, while close only dismisses.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R

class SwitchUserDialog(
    context: Context,
    name1: String,
    name2: String,
    block: () -> Unit
) :
    Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_switch_user_prompt, null)

        setContentView(inflate)
        window?.let {
            // Clearing the decor padding lets the dialog use the full width set below. The width
            // is 80% of the display, so 1080 px gives 864 px, and the height wraps the content.
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            val defaultDisplay: Display = it.windowManager.defaultDisplay
            val x = defaultDisplay.width * 0.8
            attributes.width = x.toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }

        val tvTitle1: TextView = inflate.findViewById(R.id.tv_title1)
        val tvTitle2: TextView = inflate.findViewById(R.id.tv_title2)
        // The name is both inserted into the format string and passed as the keyword to highlight
        // in colour c_292929; the second title below follows the same pattern with name2.
        tvTitle1.text = getFormattedString(R.string.dialog_switch_user_title1, context, name1)
            .highlightKeyword(name1, getColor(R.color.c_292929))

        tvTitle2.text = getFormattedString(R.string.dialog_switch_user_title2, context, name2)
            .highlightKeyword(name2, getColor(R.color.c_292929))

        inflate.findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
        // block runs before dismiss, so the caller acts while the dialog is still showing.
        inflate.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            block.invoke()
            dismiss()
        }
    }
}
