/*
 * Shows a merchant's membership row as a vlayout section, passing 1 and a LinearLayoutHelper to
 * SimpleVLayoutAdapter. The button text depends on whether model.card has a vip_card value. A tap
 * passes shop_id to block in both cases, so the caller decides what to open.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

class MerchantMemberAdapter(
    private val context: Context,
    val model : MerchantModel,
    val block:(String)->Unit
): SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
       return R.layout.item_merchant_member
    }

    /**
     * View type 1 keeps this section apart from the info section's 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val card = model.card
        val tvGetMember = holder.itemView.findViewById<TextView>(R.id.tv_get_member)
        // TextUtils.isEmpty treats null and "" alike. Any non-empty vip_card selects
        // merchant_see_details; otherwise the text is merchant_get_member.
        tvGetMember.text = (
            if (!TextUtils.isEmpty(card.vip_card)){
            R.string.merchant_see_details
        } else{
            R.string.merchant_get_member
        } ).getStringResource(context)
        tvGetMember.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                block.invoke(model.shop_id)
            }

        })


    }
}
