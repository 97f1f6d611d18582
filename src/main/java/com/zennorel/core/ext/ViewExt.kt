/*
 * View animation and layout helpers. They run a block when a property animation ends, animate
 * translationY with a 250 ms overshoot, set single margins, and run a block once after the next
 * global layout.
 */
package com.zennorel.core.ext

import android.animation.Animator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.OvershootInterpolator

fun ViewPropertyAnimator.onAnimationEnd(block: () -> Unit): ViewPropertyAnimator {
    // setListener replaces any listener already set on this animator, so only the newest block
    // runs.
    setListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            block()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

    })
    return this
}

fun View.resetTranslationY() {
    val translationY = this.translationY
    // Animating by the negative offset brings the view back to 0, so a view at 40 moves by -40,
    // overshooting slightly before settling.
    if (translationY != 0f) {
        animate().translationYBy(-translationY)
            .setInterpolator(OvershootInterpolator()) // 摆动插值器
            .setDuration(250)
            .start()
    }
}

fun View.animateTranslationYBy(translationY: Float) {
    animate().translationYBy(translationY)
        .setInterpolator(OvershootInterpolator())
        .setDuration(250)
        .start()
}

fun View.setBottomMargin(bottomMargin: Int) {
    val layoutParams = layoutParams
    // The margin is set only when the layout params support margins, but a layout pass is
    // requested either way.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.bottomMargin = bottomMargin
    }
    requestLayout()
}

fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener runs the block once and then removes itself; the older removal method
            // is needed below API 16, where the new one does not exist.
            block()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        }

    })
}

fun View.setLeftMargin(leftMargin: Int) {
    val layoutParams = layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.leftMargin = leftMargin
    }
    requestLayout()
}

fun View.setTopMargin(topMargin: Int) {
    val layoutParams = layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.topMargin = topMargin
    }
    requestLayout()
}
