/*
 * Provides a single empty-data view for a vlayout page, using a SingleLayoutHelper, with full
 * width and the height given to the constructor.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class EmptyDataAdapter(mContext: Context, private val height: Int) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int = R.layout.widget_empty_view

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // The layout params are replaced on every bind. This keeps the height fixed at the
        // constructor value, in pixels, no matter what the inflated layout asks for.
        val layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height))
        holder.itemView.layoutParams = layoutParams
    }
}
