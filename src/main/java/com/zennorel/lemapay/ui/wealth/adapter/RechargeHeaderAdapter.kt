/*
 * Renders the single header block of a recharge detail page from one RechargeHeadInfo. It shows
 * the top picture, the amount followed by its currency code, the title, and an apply-status line.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.applyDecimalSpan
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.wealth.model.RechargeHeadInfo

class RechargeHeaderAdapter(
    mContext: Context,
    private var headInfo: RechargeHeadInfo
) : SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.common_detail_header

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView.findViewById<ChatAvatarImageView>(R.id.avatarView).apply {
            this.setImageSrc(headInfo.top_pic)
        }

        holder.itemView.findViewById<TextView>(R.id.money_text).apply {
            // The amount gets its decimal span first, then a space and the currency code are
            // appended, and the whole text gets amount spans. For money "100.00" and code "USD",
            // the combined text reads "100.00 USD".
            this.text = "${headInfo.money.applyDecimalSpan()} ${headInfo.moneyCode}".applyAmountSpans()
        }

        holder.itemView.findViewById<TextView>(R.id.to_name).apply {
            this.text = headInfo.title
        }


        holder.itemView.findViewById<TextView>(R.id.tv_status).apply {
            this.text = headInfo.applyTitle
            // The status line is recolored on every bind, always with color_999999.
            this.setTextColor(R.color.color_999999.getColor())
        }

    }



}
