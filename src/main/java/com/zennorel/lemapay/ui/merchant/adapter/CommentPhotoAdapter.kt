/*
 * Binds each PhotosBean into an item_feedback_image cell that acts either as an upload placeholder
 * or as a shown photo. Status 1 shows only the upload frame and registers a child click on it. Any
 * other status shows the image and the delete button, registers child clicks on both, and loads
 * the photo uri. The listener attached to this adapter's child clicks tells the three views apart
 * by their ids.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.view.View
import android.widget.ImageView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.model.PhotosBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc : 照片适配器
 */
class CommentPhotoAdapter :
    BaseQuickAdapter<PhotosBean, BaseViewHolder>(R.layout.item_feedback_image) {
    override fun convert(helper: BaseViewHolder, item: PhotosBean) {
        val imgView = helper.getView<ImageView>(R.id.image_view)
        val imgUploadView = helper.getView<View>(R.id.flt_upload_photos)
        val imgDeleteView = helper.getView<View>(R.id.iv_delete)

        when (item.status) {
            1 -> {
                imgView.setGone()
                imgDeleteView.setGone()
                imgUploadView.show()
                helper.addOnClickListener(R.id.flt_upload_photos)
            }
            else -> {
                imgView.show()
                imgUploadView.setGone()
                imgDeleteView.show()
                helper.addOnClickListener(R.id.iv_delete)
                helper.addOnClickListener(R.id.image_view)
                // The uri is loaded through its string form, and a null uri skips the load
                // entirely.
                item.uri?.apply {
                    toString().apply {
                        this.loadImage(imgView, R.color.loading_color, false, 0, false, true, 2, 0.5f)
                    }
                }
            }
        }
    }
}
