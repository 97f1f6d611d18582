package com.zennorel.lemapay.ui.me.adapter

import android.annotation.SuppressLint
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Built with no context, zero items and no layout helper.
 */
class OrderListDiscountAdapter protected constructor() : SimpleVLayoutAdapter(null, 0, null) {
    override fun getLayoutResource(): Int {
        return R.layout.item_order_list_discount
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
