package com.zennorel.lemapay.ui.pay.adapter

import android.widget.TextView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * Built with a null context, an item count of zero and no layout helper.
 */
class PayConfirmDiscountItemAdapter protected constructor() : SimpleVLayoutAdapter(null, 0, null) {
    private var discount: String? = null
    override fun getLayoutResource(): Int {
        return R.layout.item_pay_confirm_discount_item
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvDiscount = holder.itemView.findViewById<TextView>(R.id.tv_discount)
        // While discount is null, the view shows empty text.
        tvDiscount.text = discount
    }
}
