/*
 * Supplies one footer view to a vlayout list from a fixed layout, with no data bound into it.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Footer
 */
class PayAnotherFooterAdapter(mContext: Context) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    override fun getLayoutResource() = R.layout.layout_pay_another_footer

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // The full-size parameters are wrapped in VirtualLayoutManager.LayoutParams on every bind,
        // so the footer fills the width and height its layout helper gives it.
        holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

}
