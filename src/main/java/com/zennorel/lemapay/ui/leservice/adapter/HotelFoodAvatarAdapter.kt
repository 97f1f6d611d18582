/*
 * Binds image URLs into a horizontal thumbnail strip, loading each into iv_image with a
 * placeholder and rounded corners. Only the item at the last position shows the fly_look_over
 * overlay, and tapping it opens PhotoAlbumActivity for the orderId passed in.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.FrameLayout
import android.widget.ImageView

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.PhotoAlbumActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotelFoodAvatarAdapter(val orderId:String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hotel_food_avatar) {


    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.let {
            val ivImage = it.getView<ImageView>(R.id.iv_image)
            val flyLookOver = it.getView<FrameLayout>(R.id.fly_look_over)
            // Other positions hide the overlay explicitly because RecyclerView reuses holders.
            // With three images, positions 0 and 1 hide it and position 2 shows it.
            if (data.size - 1 == it.adapterPosition) {
                flyLookOver.setVisible(true)
                flyLookOver.setOnClickListener {
                    PhotoAlbumActivity.startPhotoAlbum(mContext,orderId)
                }
            } else {
                flyLookOver.setGone()
            }
            item.loadImage(ivImage, placeholderRes = R.drawable.ic_default_holder_recommend, radius = 4.toPixelSize())
        }
    }
}
