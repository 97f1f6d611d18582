/*
 * A vlayout section built on SimpleVLayoutAdapter. It is created with an item count of 0 and a
 * caller-supplied LayoutHelper, and it inflates recharge_bottom_adapter_layout.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Passes an item count of 0 to the base adapter.
 */
class RechargeBottomAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {

    /**
     * The base adapter inflates this layout for each row it binds.
     */
    override fun getLayoutResource(): Int {
        return R.layout.recharge_bottom_adapter_layout
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvText = holder.itemView.findViewById<View>(R.id.tv_text) as TextView


    }
}
