/*
 * Shows picked feedback photos from their Uris, each with a delete button.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.net.Uri
import android.widget.ImageView
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackPhotoAdapter : BaseQuickAdapter<Uri, BaseViewHolder>(R.layout.item_feedback_photo) {

    override fun convert(helper: BaseViewHolder?, uri: Uri?) {
        helper?: return
        // The delete button is registered as a child click, so taps reach the owner's item-child
        // click listener along with the row position.
        helper.addOnClickListener(R.id.iv_delete)
        val url = uri.toString()
        val imageView: ImageView = helper.getView(R.id.image_view)
        url.loadImage(imageView)
    }
}
