/*
 * Adds a home-list row that only supplies the bottom_line_hint layout and overrides nothing else,
 * so binding is left to SimpleVLayoutAdapter.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

// Bottom line hint row
class HomeBottomLineAdapter(private var context: Context) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.bottom_line_hint

}
