/*
 * Binds the single header row of one order: shop name, status text, shop avatar, and a tip shown
 * when someone else pays. Views are looked up with safe calls, so if the layout lacks one of them,
 * that step is skipped instead of failing.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.O2oOrderModel

class OrderListHeaderAdapter(mContext: Context, model: O2oOrderModel) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    private var model: O2oOrderModel = model

    override fun getLayoutResource(): Int {
        return R.layout.item_o2o_list_head
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_shop_name)?.text = model.shop_name
        val tvStatus = holder.itemView.findViewById<TextView>(R.id.tv_status)
        tvStatus?.text = model.status_str
        tvStatus?.show()
        val tvPayAnother = holder.itemView.findViewById<View>(R.id.tv_pay_another_tip)
        val currentUser = UserManager.instance.currentAccount
        if (currentUser != null) {
            // The tip is hidden when pay_uid is empty or matches the signed-in user's id, and
            // shown for any other payer. With no signed-in account its visibility is left
            // unchanged.
            if (TextUtils.isEmpty(model.pay_uid) || currentUser.userId == model.pay_uid) {
                tvPayAnother?.setInvisible()
            } else {
                // 他人代付
                if (!TextUtils.isEmpty(model.pay_uid)) {
                    tvPayAnother?.show()
                }
            }
        }
        holder.itemView.findViewById<ChatAvatarImageView>(R.id.iv_shop_logo)?.setAvatar(model.logo, model.first_name, model.color)
    }

}
