/*
 * Shows the payment summary footer of an order detail screen from one O2oOrderDetailModel. It
 * shows the total with its currency, optional cash and discount deduction rows, and a payable
 * amount whose label depends on pay_status. The model is fixed at construction, so every bind
 * reads the same order_info. The adapter always holds exactly one item.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

/**
 * The item count of 1 and SingleLayoutHelper make the footer one block placed after the other
 * order detail adapters.
 */
class OrderDetailFooterAdapter(mContext: Context, private val model: O2oOrderDetailModel) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), View.OnClickListener{
    override fun getLayoutResource(): Int {
        return R.layout.item_o2o_order_detail_footer
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = "${model.order_info.amount} ${model.order_info.currency_code}"
        val mTvCombination = holder.itemView.findViewById<TextView>(R.id.tv_combination)
        // Both amounts start at 0, so an empty cash_amount or discount_amount string leaves its
        // row hidden.
        var cashAmount = 0f
        var discountAmount = 0f
        if (!TextUtils.isEmpty(model.order_info.cash_amount)) {
            // Commas are stripped only for parsing. For example, "1,200.50" becomes 1200.5, but
            // the row still shows the raw string with commas. A value that still fails to parse
            // makes toFloat throw NumberFormatException.
            cashAmount = model.order_info.cash_amount.replace(",", "").toFloat()
        }
        if (!TextUtils.isEmpty(model.order_info.discount_amount)) {
            discountAmount = model.order_info.discount_amount.replace(",", "").toFloat()
        }
        // Only a strictly positive amount shows the row. 0 or a negative value hides it with
        // setGone, so each bind sets the visibility explicitly.
        if (cashAmount > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_cash_amount).text = "- ${model.order_info.cash_amount} ${model.order_info.currency_code}"
            holder.itemView.findViewById<View>(R.id.llt_cash).show()
        } else {
            holder.itemView.findViewById<View>(R.id.llt_cash).setGone()
        }
        if (discountAmount > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_amount).text = "- ${model.order_info.discount_amount} ${model.order_info.currency_code}"
            holder.itemView.findViewById<View>(R.id.llt_discount).show()
        } else {
            holder.itemView.findViewById<View>(R.id.llt_discount).setGone()
        }
        // When pay_status is 1, the amount is labelled order_practical_amount and the combination
        // row can appear. Any other value uses order_remaining_amount and hides that row. Both
        // branches show pay_amount and currency_code as given, without parsing.
        if (model.order_info.pay_status == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_pay_amount_hint).text = getStringResource(R.string.order_practical_amount, mContext)
            holder.itemView.findViewById<TextView>(R.id.tv_remaining_amount).text = model.order_info.pay_amount
            holder.itemView.findViewById<TextView>(R.id.tv_currency).text = model.order_info.currency_code
            // 有组合支付
            if (model.order_info.group_amounts.isNotEmpty()) {
                // This branch only ever shows llt_combination, with group_amounts verbatim. When
                // the text is empty, it leaves the row's visibility as it already was.
                mTvCombination.text = model.order_info.group_amounts
                holder.itemView.findViewById<View>(R.id.llt_combination).show()
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_pay_amount_hint).text = getStringResource(R.string.order_remaining_amount, mContext)
            holder.itemView.findViewById<TextView>(R.id.tv_remaining_amount).text = model.order_info.pay_amount
            holder.itemView.findViewById<TextView>(R.id.tv_currency).text = model.order_info.currency_code
            holder.itemView.findViewById<View>(R.id.llt_combination).setGone()
        }
    }

    override fun onClick(v: View) {
    }
}
