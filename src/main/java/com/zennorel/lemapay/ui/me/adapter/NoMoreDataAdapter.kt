/*
 * Provides a single-item vlayout block that inflates view_no_more_data as the end-of-list marker;
 * it binds no data.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

/**
 * 暂无更多数据
 */

class NoMoreDataAdapter(mContext: Context):SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource() = R.layout.view_no_more_data

}
