/*
 * Handles a click by clearing the selection in the clicked TextView; its text must be a Spannable
 * or the cast throws.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.text.Selection
import android.text.Spannable
import android.view.View
import android.widget.TextView

class AtClickListener(private val userID: String, private val userName: String) : View.OnClickListener {

    override fun onClick(v: View) {
        val mv = v as TextView
        val text = mv.text
        Selection.removeSelection(text as Spannable)
    }

}
