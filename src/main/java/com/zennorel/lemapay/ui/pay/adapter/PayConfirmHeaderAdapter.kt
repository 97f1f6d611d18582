/*
 * Shows one header row with the amount, its hint text and an optional discount block, all fixed at
 * construction. The amount is a CharSequence, so styled text passes through unchanged.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class PayConfirmHeaderAdapter(
    context: Context,
    private val hintText: String,
    private val amount: CharSequence,
    private val discountAmount: String = "",
    private val discountTip: String=""
) :
    SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {
    override fun getLayoutResource() = R.layout.item_pay_confirm_header

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every binding step runs inside this block, so a layout without tv_amount leaves the hint
        // and discount views unset too.
        holder.itemView.findViewById<TextView>(R.id.tv_amount)?.apply {
            text = amount
            val amountHint= holder.itemView.findViewById<TextView>(R.id.tv_amount_hint)
            amountHint.text=hintText
            holder.itemView.findViewById<TextView>(R.id.tv_discount).text=discountAmount
            holder.itemView.findViewById<TextView>(R.id.tv_hint_discount).text=discountTip
            // The discount amount is written regardless, but the block shows only for a non-empty
            // tip. With the default "" tip, rlt_discount stays hidden even when discountAmount is
            // set.
            holder.itemView.findViewById<View>(R.id.rlt_discount).setVisible(discountTip.isNotEmpty())
        }
    }
}
