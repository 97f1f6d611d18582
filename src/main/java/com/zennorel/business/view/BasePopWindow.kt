package com.zennorel.business.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Drop-down menu window over the given layout; a tap outside closes it. initView runs before the
 * window is shown through show(anchor), once the subclass's own fields are set.
 */
abstract class BasePopWindow(context: Context?, layoutRes: Int) : PopupWindow(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        if (context != null && layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null)
        }
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    open fun initView() {
    }

    fun show(anchor: View) {
        initView()
        showAsDropDown(anchor)
    }
}
