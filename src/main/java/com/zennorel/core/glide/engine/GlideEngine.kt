/*
 * Adapts Matisse's image-picker engine to the project's Uri.loadUri extension, which receives a
 * context, Glide RequestOptions and the target view. Each of the four callbacks only builds
 * options and delegates. Full images are sized to the requested width and height at high priority.
 * Thumbnails are square and center-cropped, and they show the supplied placeholder until loaded.
 * GIF and still variants build identical options, so any animation handling rests with loadUri.
 */
package com.zennorel.core.glide.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.zennorel.core.ext.loadUri
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

class GlideEngine : ImageEngine {

    override fun loadImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        val options = RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
        uri.loadUri(context, options, imageView)
    }

    override fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // The single resize value is used for both sides, so a resize of 200 gives a 200x200
        // cropped thumbnail.
        val options = RequestOptions()
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
        uri.loadUri(context, options, imageView)
    }

    override fun loadGifImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        val options = RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
        uri.loadUri(context, options, imageView)
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        val options = RequestOptions()
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
        uri.loadUri(context, options, imageView)
    }
}
