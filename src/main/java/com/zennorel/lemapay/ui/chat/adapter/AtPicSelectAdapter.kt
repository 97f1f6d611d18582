/*
 * Binds image thumbnails whose height is scaled so that each keeps its aspect ratio at one shared
 * reference width.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.view.RoundedImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AtPicSelectAdapter : BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_at_pic_select) {
    /**
     * Stays 0 until setReferenceWidth is called, so rows bound before that get a height of 0.
     */
    private var referenceWidth: Int = 0
    fun setReferenceWidth(width: Int) {
        referenceWidth = width
    }

    override fun convert(helper: BaseViewHolder?, item: ImageBean) {
        if (helper == null) {
            return
        }
        // Items without a thumbnail are skipped, and their recycled view is left as it was.
        val image = item.thumb ?: return
        try {
            val view = helper.itemView.findViewById<RoundedImageView>(R.id.iv_img)
            // For example, a reference width of 300 and a 600x400 thumbnail give a scale of 0.5
            // and a height of 200. Any exception while sizing or loading is only printed.
            val widthScale: Double = referenceWidth / image.width.toDouble()
            val height = widthScale * image.height
            val layoutParams = view.layoutParams
            layoutParams.height = height.toInt()
            view.layoutParams = layoutParams
            if (image.url.isNotEmpty()) {
                image.url.loadImage(view, R.drawable.shape_rounded_f2f5f7_bg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
