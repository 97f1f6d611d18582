/*
 * A one-row section title for a virtual layout, using a SingleLayoutHelper. It inflates
 * item_more_category_title and writes title into its text_view. title can be reassigned later, and
 * the new value is written on the next bind.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class MoreCategoryHeaderAdapter(mContext: Context, title: String) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    var title: String = ""

    /**
     * The constructor parameter is copied into the mutable title property, which starts as an
     * empty string.
     */
    init {
        this.title = title
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_more_category_title
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Each bind sets the row to full width and to a height of 45 converted through
        // toPixelSize, replacing whatever layout params the inflated view had.
        val layoutManager = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 45.toPixelSize()))
        holder.itemView.layoutParams = layoutManager
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.text_view)
        tvTitle.text = title
    }
}
