/*
 * Binds each CommonItemModel to a row, showing the drawable from
 * getDrawableWithBounds(item.drawableRes) in iv_src and the item's title in tv_title, with layout
 * id 0 handed to the base adapter.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.CommonItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FriendTypeAdapter protected constructor() :
    BaseQuickAdapter<CommonItemModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder?, item: CommonItemModel) {
        holder?.apply {
            setImageDrawable(
                R.id.iv_src,
                getDrawableWithBounds(item.drawableRes))
            setText(R.id.tv_title, item.title)
        }
    }
}
