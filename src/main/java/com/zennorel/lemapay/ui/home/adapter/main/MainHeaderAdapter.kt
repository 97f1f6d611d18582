/*
 * A single-item header in a virtual layout: it uses a SingleLayoutHelper and inflates
 * main_header_adapter_layout.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

class MainHeaderAdapter(mContext: Context) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.main_header_adapter_layout
    }

    /**
     * Every position reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 102
    }

}
