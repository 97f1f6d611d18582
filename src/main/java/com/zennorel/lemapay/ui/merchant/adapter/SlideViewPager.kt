/*
 * A ViewPager whose touch interception survives an IllegalArgumentException from the base class:
 * the error is printed and false returned, so the pager does not intercept that gesture.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SlideViewPager : ViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    //拦截事件
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

}
