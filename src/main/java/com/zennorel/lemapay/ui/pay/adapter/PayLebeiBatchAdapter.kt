/*
 * Lists one row per amount string in a linear layout and formats each amount with applyAmountSpans
 * before showing it.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * The item count is taken from amounts.size once, at construction. Changing the list's size
 * afterward would make it disagree with the positions looked up at bind time.
 */
class PayLebeiBatchAdapter(context: Context, private val amounts: List<String>) :
    SimpleVLayoutAdapter(context, amounts.size, LinearLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_pay_batch_lebei
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val amount = amounts[position]
        val tvAmount = holder.itemView.findViewById<TextView>(R.id.tv_amount)
        // If tv_amount is missing, the safe call skips it instead of failing.
        tvAmount?.text = amount.applyAmountSpans()
    }
}
