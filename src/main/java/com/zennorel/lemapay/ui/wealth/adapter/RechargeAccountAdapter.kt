/*
 * Binds each switchable account into a row with its name, its code in parentheses and an avatar.
 * The avatar is drawn by ChatAvatarImageView from the avatar, name and color fields.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeAccountAdapter: BaseQuickAdapter<SwitchAccountModel, BaseViewHolder>(R.layout.item_recharge_account){
    override fun convert(holder: BaseViewHolder?, item: SwitchAccountModel) {
        if (holder==null) return
        holder.setText(R.id.tv_account_name,item.lema_name)
            .setText(R.id.tv_account,"(${item.code})")

        // The name and color are passed along with avatar to setAvatar.
        with(holder.getView<ChatAvatarImageView>(R.id.iv_photo)){
            this.setAvatar(item.avatar, item.lema_name, item.color)
        }

    }


}
