/*
 * Binds each AddPhotoBean to an item_group_avatar row, loading its photoUrl into iv_image with an
 * 8 corner radius converted through toPixelSize. There is one row type and no camera preview.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.widget.ImageView
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.AddPhotoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GroupChatAvatarAdapter :
        BaseQuickAdapter<AddPhotoBean, BaseViewHolder>(R.layout.item_group_avatar) {
    override fun convert(holder: BaseViewHolder?, item: AddPhotoBean) {
        holder?.apply {
            itemView.findViewById<ImageView>(R.id.iv_image).apply {
                item.photoUrl.loadImage(this, radius = 8.toPixelSize())
            }
        }
    }
}
