package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row: a title on the left, its value on the right and an arrow when the row opens something.
 */
class CommonItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tvTitle = TextView(context)
    private val tvInfo = TextView(context)
    private val tvArrow = TextView(context).apply { text = "›" }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(tvTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvInfo)
        addView(tvArrow)
    }

    fun setTitleText(title: String) {
        tvTitle.text = title
    }

    fun setInfoText(info: String?) {
        tvInfo.text = info
    }

    fun setShowArrow(show: Boolean) {
        tvArrow.visibility = if (show) VISIBLE else GONE
    }
}
