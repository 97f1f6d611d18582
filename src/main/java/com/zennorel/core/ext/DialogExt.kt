package com.zennorel.core.ext

import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import com.zennorel.lemapay.R

/**
 * Applies padding, backgrounds and basic layout to the dialog for bottom sheet
 */
fun Dialog.applyBottomDialogLayout(height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
    // With no window, nothing is changed.
    window?.run {
        // Remove decor padding
        decorView.setPadding(0, 0, 0, 0)
        // Forcedly change view background
        decorView.setBackgroundColor(Color.TRANSPARENT)
        // Change dialog layout params
        val params = attributes

        // Bottom-anchored and full width; dimAmount 0.3 lightly dims what is behind.
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = height
        params.dimAmount = 0.3f

        // Assigning the params back applies them.
        attributes = params
        setWindowAnimations(R.style.dialogWindowAnim)
    }
}

/**
 * Centred dialog of the given width in pixels; the height wraps its content.
 */
fun Dialog.setDialogWidth(width: Int) {
    window?.run {
        decorView.setPadding(0, 0, 0, 0)
        val params = attributes
        params.gravity = Gravity.CENTER
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes = params
    }
}
