/*
 * Binds each OperationalModel to an item_operating row, showing the name, the code in parentheses,
 * the message and the time. The avatar is built from avatar, name and color, and taps on
 * clt_item_main go to the adapter's child click listener.
 */
package com.zennorel.lemapay.ui.resetpassword.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OperatingAdapter : BaseQuickAdapter<OperationalModel, BaseViewHolder>(R.layout.item_operating) {

    override fun convert(helper: BaseViewHolder?, item: OperationalModel) {
        // The safe calls skip every setter when helper is null. A code of 12 displays as "(12)".
        helper?.setText(R.id.tv_nickname, item.name)
            ?.setText(R.id.tv_number, "(${item.code})")
            ?.setText(R.id.tv_content, item.msg)
            ?.setText(R.id.tv_time, item.add_time)
            ?.addOnClickListener(R.id.clt_item_main)

        helper?.getView<ChatAvatarImageView>(R.id.iv_avatar)?.setAvatar(item.avatar, item.name, item.color)
    }
}
