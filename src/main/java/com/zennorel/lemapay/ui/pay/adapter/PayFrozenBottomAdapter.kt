/*
 * Renders the single bottom row of a pay page, holding agreement text and a pay button. The
 * highlighted part of the text opens an agreement web page. The button is passed to the caller's
 * block for setup on every bind. The order and pid arguments are not stored or read in this
 * adapter.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.openWebPage
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.widget.PayAnimButton

class PayFrozenBottomAdapter(
        context: Context,
        order: OrderFrozenModel,
        pid: String,
        private val block: ((PayAnimButton) -> Unit)?) :
        SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {

    override fun getLayoutResource() = R.layout.item_pay_frozen_bottom

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // If tv_url is absent, binding stops here, so block is not called for that bind either.
        val tvUrl = holder.itemView.findViewById<TextView>(R.id.tv_url) ?: return
        val btn = holder.itemView.findViewById<PayAnimButton>(R.id.pay_bottom_btn)
        tvUrl.setClickableText(getStringResource(R.string.pay_pre_author_protocol, mContext), getStringResource(R.string.pay_pre_author_protocol_hight, mContext)) {
            // The argument 7 selects which agreement URL the application object returns, and that
            // URL opens in a web page from mContext.
            LemaPayApplication.getInstance().getAgreementUrl(7).openWebPage(mContext)
        }
        // Because this runs on each bind, any rebind sets up the button again. A null block leaves
        // the button as inflated.
        block?.invoke(btn)
    }
}
