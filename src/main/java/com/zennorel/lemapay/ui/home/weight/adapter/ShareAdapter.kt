/*
 * Binds each ShareModel to a list row that shows its title string and icon, and passes a tap on
 * the whole row to the block callback along with that row's item. The layout defaults to
 * item_adapter_share.
 */
package com.zennorel.lemapay.ui.home.weight.adapter

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.weight.model.ShareModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShareAdapter(
    list: MutableList<ShareModel>,
    layoutRes: Int = R.layout.item_adapter_share,
    var block: (ShareModel) -> Unit
) :
    BaseQuickAdapter<ShareModel, BaseViewHolder>(layoutRes, list) {
    override fun convert(helper: BaseViewHolder, item: ShareModel) {
        // The title view id comes from the poptabview library's R class, so the row layout must
        // contain a view with that id.
        helper.setText(com.ccj.poptabview.R.id.tv_title, item.titleRes.getStringResource(context = mContext))
        helper.setImageResource(R.id.image_view, item.icoRes)
        // The listener is set again on every bind, so a recycled row always reports the item it
        // currently shows.
        helper.itemView.setOnClickListener {
            block.invoke(item)
        }
    }
}
