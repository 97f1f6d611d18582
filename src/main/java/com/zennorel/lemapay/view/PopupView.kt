package com.zennorel.lemapay.view

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup over the screen; its listener hears when it is dismissed.
 */
class PopupView(contentView: View, listener: PopupViewListener) :
    PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    interface PopupViewListener {
        fun onDismiss()
    }

    init {
        setOnDismissListener { listener.onDismiss() }
    }
}
