/*
 * Shows a titled notice in a dialog 80% of the screen wide, whose only action, the confirm view,
 * dismisses it.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.zennorel.lemapay.R

/**
 * A notice with a title and its text, closed by its one button.
 */
class PromptDialog(context: Context, content: String, title: String) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        // Must come before setContentView, since Android refuses feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null))
        window?.apply {
            val attr = attributes
            // Takes 80% of the display width, so a 1080 px screen gives 864 px, and the height
            // follows the content.
            attr.width = (windowManager.defaultDisplay.width * 0.8).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what applies the new size to the window.
            attributes = attr
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<View>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
