/*
 * Wraps one layout resource as a vlayout block built on SingleLayoutHelper, and reports the same
 * view type for every position. When a nonzero height is given, binding only sets full-width
 * layout params of that height.
 */
package com.zennorel.lemapay.ui.home.adapter

import android.content.Context
import android.view.ViewGroup

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

open class CommonSingleLayoutAdapter(mContext: Context,
                                     var layout: Int,
                                     var itemViewType: Int,
                                     var height: Int = 0) :
        SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun getLayoutResource(): Int {
        return layout
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // A height of 0 means no fixed height, so the base binding runs. Any other value skips the
        // base binding entirely.
        if (height==0) {
            super.onBindViewHolder(holder, position)
        } else {
            holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height))
        }
    }
}
