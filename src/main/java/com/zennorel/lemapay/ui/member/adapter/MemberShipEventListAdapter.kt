/*
 * Binds member event rows with name, join time, amount and event title, coloring the event and
 * amount texts from color strings carried by the item.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.graphics.Color

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberShipEventListAdapter : BaseQuickAdapter<MemberShipEventListModel, BaseViewHolder>(R.layout.item_membership_event_list) {

    override fun convert(helper: BaseViewHolder, item: MemberShipEventListModel) {
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_join_time, item.addtime_text)
            .setText(R.id.tv_amount, item.amount_text).setText(R.id.tv_event, item.title)

        // When the color is null nothing is set, so the view keeps the color it already has.
        item.color?.let {
            helper.setTextColor(R.id.tv_event, Color.parseColor(it))
        }
        item.amount_color?.let {
            helper.setTextColor(R.id.tv_amount, Color.parseColor(it))
        }
    }
}
