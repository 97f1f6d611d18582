package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of albums; each page holds an inner pager of photos, which ViewPager lets scroll first.
 */
class OuterViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
