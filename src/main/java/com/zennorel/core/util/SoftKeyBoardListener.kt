package com.zennorel.core.util

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Watches the visible height of the activity's window: a drop of more than 200 pixels means the
 * soft keyboard opened, a rise of as much that it closed.
 */
class SoftKeyBoardListener private constructor(activity: Activity, private val listener: OnSoftKeyBoardChangeListener) {

    private val rootView: View = activity.window.decorView
    private var visibleHeight = 0

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            if (visibleHeight == 0) {
                visibleHeight = height
            } else if (visibleHeight - height > 200) {
                listener.keyBoardShow(visibleHeight - height)
                visibleHeight = height
            } else if (height - visibleHeight > 200) {
                listener.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)

        fun keyBoardHide(height: Int)
    }

    companion object {
        @JvmStatic
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            SoftKeyBoardListener(activity, listener)
        }
    }
}
