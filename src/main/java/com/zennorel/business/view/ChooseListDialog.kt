/*
 * The Builder collects item texts, a checkbox flag and a click listener. create() turns them into
 * a dialog with no title that holds a vertical list, with one padded row per item; a click on a
 * row passes its index, its text and the dialog to the listener.
 */
package com.zennorel.business.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.CheckedTextView
import android.widget.LinearLayout

/**
 * A list of choices; a tap on one reports its index and text to the listener, which closes the
 * dialog when it is done.
 */
class ChooseListDialog private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private val items = ArrayList<String>()
        private var showCheckbox = true
        private var itemClickListener: ((Int, String, Dialog) -> Unit)? = null

        /**
         * Items are appended, so repeated calls add to the list and duplicate texts stay as
         * separate rows.
         */
        fun addItems(items: List<String>) {
            this.items.addAll(items)
        }

        fun setShowCheckbox(show: Boolean) {
            showCheckbox = show
        }

        fun setItemClickListener(listener: (index: Int, text: String, dialog: Dialog) -> Unit) {
            itemClickListener = listener
        }

        fun create(): ChooseListDialog {
            val dialog = ChooseListDialog(context)
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // Converts 16 dp to pixels: at density 3 this gives 48.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            items.forEachIndexed { index, text ->
                list.addView(CheckedTextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(padding, padding, padding, padding)
                    if (showCheckbox) {
                        setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
                    }
                    // The listener is read from the builder at tap time, so one set after create()
                    // still applies; with none set, a tap does nothing.
                    setOnClickListener { itemClickListener?.invoke(index, text, dialog) }
                })
            }
            // A window feature has to be requested before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(list)
            return dialog
        }
    }
}
