package com.zennorel.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zennorel.lemapay.R

/**
 * Wraps a screen's content and shows, by status, the content itself, a loading indicator, an
 * empty view or an error view; a click on the error view asks the listener to retry.
 */
class LoadDataLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface onRetryListener {
        fun onRetryClick()
    }

    private var retryListener: onRetryListener? = null

    private val loadingView = ProgressBar(context)
    private val emptyImage = ImageView(context).apply { setImageResource(R.drawable.ic_list_default) }
    private val emptyText = TextView(context).apply { setText(R.string.load_data_layout_empty) }
    private val emptyView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(emptyImage)
        addView(emptyText)
    }
    private val errorView = TextView(context).apply {
        setText(R.string.error_network)
        gravity = Gravity.CENTER
        setOnClickListener { retryListener?.onRetryClick() }
    }

    var status = SUCCESS
        private set

    fun setOnRetryListener(listener: onRetryListener?) {
        retryListener = listener
    }

    fun setStatus(status: Int) {
        this.status = status
        if (loadingView.parent == null) {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(emptyView, params)
            addView(errorView, params)
            addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val visible = when (child) {
                loadingView -> status == LOADING
                emptyView -> status == EMPTY
                errorView -> status == ERROR
                else -> status == SUCCESS
            }
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setEmptyImage(@DrawableRes resId: Int) {
        emptyImage.setImageResource(resId)
    }

    fun setEmptyText(text: String) {
        emptyText.text = text
    }

    fun setEmptyTextColor(@ColorRes colorRes: Int) {
        emptyText.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setEmptyBackgroundColor(@ColorInt color: Int) {
        emptyView.setBackgroundColor(color)
    }

    companion object {
        const val LOADING = 10
        const val SUCCESS = 11
        const val EMPTY = 12
        const val ERROR = 13
    }
}
