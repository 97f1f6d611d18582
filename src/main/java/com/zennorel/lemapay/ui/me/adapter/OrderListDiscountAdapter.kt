/*
 * Inflates item_order_list_discount with a LayoutHelper supplied by the caller, and binds nothing
 * beyond what the base adapter does.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.annotation.SuppressLint
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Built with zero items.
 */
class OrderListDiscountAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {
    override fun getLayoutResource(): Int {
        return R.layout.item_order_list_discount
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
