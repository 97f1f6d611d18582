/*
 * Both touch hooks short-circuit on noScroll, so while it is set the pager neither takes touches
 * from its pages nor drags; the pages still get their own touches, and setCurrentItem still
 * changes pages.
 */
package com.zennorel.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swiping can be turned off; pages then change only from code.
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var noScroll = false

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !noScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !noScroll && super.onTouchEvent(ev)
    }
}
