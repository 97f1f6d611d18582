/*
 * Fades the frame's alpha from 1 to 0.4 and back, 800 ms each way, repeating until it is stopped.
 */
package com.zennorel.business.view.skeleton

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Placeholder frame that pulses while its content is loading.
 */
class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun startShimmer() {
        animator.start()
    }

    fun stopShimmer() {
        // Cancelling leaves alpha wherever the fade had reached, so it is reset to fully opaque
        // here.
        animator.cancel()
        alpha = 1f
    }
}
