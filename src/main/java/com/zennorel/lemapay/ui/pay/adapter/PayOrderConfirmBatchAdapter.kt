/*
 * Shows one confirmation row per AmountDataModel in a linear layout. Each row gets the surplus pay
 * amount, the subsidy amount and the pay amount.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.pay.model.AmountDataModel
import com.zennorel.lemapay.view.CommonItemView

class PayOrderConfirmBatchAdapter(context: Context, private val models: List<AmountDataModel>) :
    SimpleVLayoutAdapter(context, models.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_confirm_batch_order
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = models[position]
        // Only the tv_amount lookup is null-checked. The discount and money views are looked up
        // inside its apply block without checks, so they are written only when tv_amount exists
        // and are assumed to be present.
        holder.itemView.findViewById<TextView>(R.id.tv_amount)?.apply {
            text = model.surplus_pay_amount
            holder.itemView.findViewById<TextView>(R.id.tv_discount).text = model.subsidy_amount
            // CommonItemView takes its value through setInfoText, not a text property.
            holder.itemView.findViewById<CommonItemView>(R.id.civ_money)
                .setInfoText(model.pay_amount)
        }
    }
}
