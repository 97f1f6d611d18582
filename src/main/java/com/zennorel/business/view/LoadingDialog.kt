/*
 * The init block builds the whole dialog: a centered progress bar with a hidden white hint below
 * it, on a transparent window. setHint later shows or hides that hint.
 */
package com.zennorel.business.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Modal loading indicator with an optional hint under it.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val hintView = TextView(context).apply {
        setTextColor(Color.WHITE)
        visibility = View.GONE
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close it, so code has to dismiss it.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            addView(hintView)
        })
        // Transparent so that only the indicator and the hint are seen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * An empty hint shows the indicator alone.
     */
    fun setHint(hint: String) {
        hintView.text = hint
        hintView.visibility = if (hint.isEmpty()) View.GONE else View.VISIBLE
    }
}
