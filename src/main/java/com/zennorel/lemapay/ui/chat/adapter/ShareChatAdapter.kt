/*
 * Lists share targets, where each row shows an icon and a title resolved from a string resource.
 * Tapping a row hands its ShareModel to block.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.weight.model.ShareModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShareChatAdapter(list: MutableList<ShareModel>, layoutRes : Int = R.layout.item_adapter_share_chat_,  val block: (ShareModel) -> Unit) : BaseQuickAdapter<ShareModel,BaseViewHolder>(layoutRes,list) {

    override fun convert(helper: BaseViewHolder, item: ShareModel) {
        val title = item.titleRes
        helper.setText(com.ccj.poptabview.R.id.tv_title, title.getStringResource(mContext))
        helper.setImageResource(R.id.image_view, item.icoRes)

        // The listener is set again on each bind, so a recycled row reports the item it currently
        // shows.
        helper.itemView.setOnClickListener {
            block(item)
        }
    }
}
