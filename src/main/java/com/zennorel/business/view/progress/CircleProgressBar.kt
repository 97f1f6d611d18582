package com.zennorel.business.view.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Round, turning progress indicator.
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ProgressBar(context, attrs, android.R.attr.progressBarStyle)
