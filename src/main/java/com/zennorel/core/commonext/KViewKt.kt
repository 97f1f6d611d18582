package com.zennorel.core.commonext

import android.view.View

/**
 * Checks only for VISIBLE, so both INVISIBLE and GONE count as not visible.
 */
fun View.isVisible() = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    // False hides with GONE, not INVISIBLE, so the view gives up its layout space.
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
    // Does nothing when already visible; otherwise stops any running animation first so it cannot
    // hide the view again.
    if (visibility != View.VISIBLE){
        clearAnimation()
        visibility = View.VISIBLE
    }
}

/**
 * Hides without giving up the layout space (INVISIBLE); gone() is the one that collapses.
 */
fun View.hide() = setInvisible()

@JvmName("hideOf")
fun hide(view: View) = view.hide()

fun View.gone() = setGone()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

fun View.visible() = show()

@JvmName("visibleOf")
fun visible(view: View) = view.show()

fun View.invisible() = setInvisible()

@JvmName("invisibleOf")
fun invisible(view: View) = view.setInvisible()

fun View.makeInvisible() = setInvisible()

fun View.hideView() = setGone()

@JvmName("hideViewOf")
fun hideView(view: View) = view.setGone()

fun View.goneExt() = setGone()

@JvmName("goneViewOf")
fun goneView(view: View) = view.setGone()

fun View.easyGone() = setGone()

fun View.showView() = show()

@JvmName("showViewOf")
fun showView(view: View) = view.show()

fun View.visibleExt() = show()

fun View.easyShow() = show()

fun View.isViewShown() = isVisible()

fun View.isVisible2() = isVisible()

val View.isShowing: Boolean
    get() = isVisible()

fun View.visibleIf(visible: Boolean) = setVisible(visible)

fun View.setVisibleIf(visible: Boolean) = setVisible(visible)

fun View.setViewVisible(visible: Boolean) = setVisible(visible)

fun View.showOrHide(visible: Boolean) = setVisible(visible)

fun View.vis(visible: Boolean) = setVisible(visible)

fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

@JvmName("visibleOrGoneOf")
fun visibleOrGone(view: View, visible: Boolean) = view.setVisible(visible)

fun View.showIf(visible: Boolean) = setVisible(visible)

@JvmName("showIfOf")
fun showIf(view: View, visible: Boolean) = view.setVisible(visible)

@JvmName("showOf")
fun show(view: View) = view.show()

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

fun View.visible(visible: Boolean) = setVisible(visible)
