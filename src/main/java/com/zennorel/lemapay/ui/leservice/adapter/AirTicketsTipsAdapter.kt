/*
 * Binds each OtherInfoBean to one item_air_tickets_tips row, putting its title and content into
 * two text views; a null holder is skipped by the safe calls.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OtherInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AirTicketsTipsAdapter :
    BaseQuickAdapter<OtherInfoBean, BaseViewHolder>(R.layout.item_air_tickets_tips) {

    override fun convert(helper: BaseViewHolder?, item: OtherInfoBean) {
        helper?.setText(R.id.tv_title, item.title)
        helper?.setText(R.id.tv_content, item.content)
    }
}
