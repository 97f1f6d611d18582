/*
 * Shows the one-row shop header of an order detail screen from the shop_info of an
 * O2oOrderDetailModel: the shop name and a ChatAvatarImageView avatar.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

class OrderDetailHeaderAdapter(mContext: Context, private val model: O2oOrderDetailModel) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_o2o_list_head
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_shop_name).text = model.shop_info.name
        // setAvatar receives the avatar, first_name and color fields together. These are the only
        // shop_info fields read besides name.
        holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_shop_logo).setAvatar(model.shop_info.avatar, model.shop_info.first_name, model.shop_info.color)
    }
}
