/*
 * Binds the discount field into each row's discount text view. The base adapter receives an item
 * count of zero.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Built with an item count of zero.
 */
class PayConfirmDiscountItemAdapter protected constructor(mContext: Context, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(mContext, 0, mLayoutHelper) {
    /**
     * The text written into tv_discount on each bind. While it is null, the view shows empty text.
     */
    private var discount: String? = null
    override fun getLayoutResource(): Int {
        return R.layout.item_pay_confirm_discount_item
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvDiscount = holder.itemView.findViewById<TextView>(R.id.tv_discount)
        tvDiscount.text = discount
    }
}
