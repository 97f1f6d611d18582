/*
 * Shows each VIP activity as a single line made of its title followed directly by its subtitle.
 */
package com.zennorel.lemapay.ui.member.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.VipActivityModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberShipRechargeEventAdapter : BaseQuickAdapter<VipActivityModel, BaseViewHolder>(R.layout.item_membership_recharge_event) {

    override fun convert(helper: BaseViewHolder, item: VipActivityModel) {
        // The two strings are joined with no separator between them.
        helper.setText(R.id.tv_recharge_even, item.title + item.sub_title)
    }
}
