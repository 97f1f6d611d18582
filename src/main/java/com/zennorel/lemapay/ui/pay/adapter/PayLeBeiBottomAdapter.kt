/*
 * Shows a single bottom row holding the pay button, placed by a single-item layout helper, and
 * passes that PayAnimButton to the caller's listener on each bind so the screen wires up the
 * button itself.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.widget.PayAnimButton

class PayLeBeiBottomAdapter(context: Context, order: OrderLebeiModel,pid:String,
                            private val clickListener: ((PayAnimButton) -> Unit)?) : SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_pay_lebei_bottom
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val btn = holder.itemView.findViewById<PayAnimButton>(R.id.btn_pay)
        // The listener runs on every bind, not just once. If btn_pay is not found, the listener is
        // not called.
        btn?.let {
            clickListener?.invoke(it)
        }
    }
}
