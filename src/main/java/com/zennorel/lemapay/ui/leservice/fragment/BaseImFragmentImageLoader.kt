/*
 * Chat image loader that hands URLs to the loadImage string extension with a placeholder drawable;
 * a null URL skips loading entirely.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.widget.ImageView

import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.commons.ImageLoader

class BaseImFragmentImageLoader : ImageLoader {
    override fun loadAvatarImage(avatarImageView: ImageView, url: String?) {
        url?.loadImage(
            view = avatarImageView,
            placeholderRes = R.drawable.ic_demand_user
        )
    }

    /**
     * Content images use a rounded placeholder and a corner radius of 4 converted to pixels by
     * toPixelSize.
     */
    override fun loadImage(imageView: ImageView, url: String?) {
        url?.loadImage(
            view = imageView, placeholderRes = R.drawable.shape_rounded_f2f5f7_bg,
            radius = 4.toPixelSize()
        )
    }

    override fun loadVideo(imageCover: ImageView, uri: String) {
        // Video covers are not loaded here
    }
}
