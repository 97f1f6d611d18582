/*
 * Renders a single header row with the shop's logo, name, payable amount and a remark. All values
 * come from the order model and the string given at construction, so each rebind shows the same
 * content.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.formatMoney
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

/**
 * header 商户名称、金额和备注
 */
class PayAnotherHeaderAdapter(
        mContext: Context,
        private val model: O2oOrderDetailModel,
        private val remark: String
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource() = R.layout.layout_pay_another_header

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        //备注
        holder.itemView.findViewById<TextView>(R.id.tv_remark).text = remark
        //商户信息
        holder.itemView.findViewById<TextView>(R.id.tv_shop_name).text = model.shop_info.name
        // The amount and currency code are joined with a space before formatting, so formatMoney
        // receives one string such as "12.5 USD".
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = "${model.order_info.pay_amount} ${model.order_info.currency_code}".formatMoney()
        // Avatar, first name and colour all come from shop_info and are passed to setAvatar
        // together.
        holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_shop_logo).setAvatar(model.shop_info.avatar, model.shop_info.first_name, model.shop_info.color)

    }
}
