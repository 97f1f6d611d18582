/*
 * Visibility helpers for Android views. setVisible maps true to VISIBLE and false to GONE, and
 * show clears any running animation before making the view visible. The showOf, setGoneOf and
 * setVisibleOf wrappers give Java callers static entry points.
 */
package com.zennorel.core.commonext

import android.view.View

fun View.isVisible() = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setGone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.isShown() = visibility == View.VISIBLE

/**
 * 正常显示
 */
fun View.show() {
    if (visibility != View.VISIBLE){
        clearAnimation()
        visibility = View.VISIBLE
    }
}

@JvmName("showOf")
fun show(view: View) = view.show()

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
