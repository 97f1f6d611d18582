package com.zennorel.core.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zennorel.core.glide.support.GlideApp
import com.zennorel.core.glide.transform.GlideBorderTransform
import com.zennorel.core.util.BitmapUtil
import com.zennorel.core.util.FileUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation

//加载图片
fun String.loadImage(
    view: ImageView,
    placeholderRes: Int = R.color.loading_color,
    thumbnail: Boolean = false,
    width: Int = 0,
    blur: Boolean = false,
    border: Boolean = false,
    borderWidth: Int = 6,
    borderSpacing: Float = 0.5f,
    borderColorRes: Int = R.color.pic_border,
    circleCrop: Boolean = false,
    radius: Int = 0,
    centerCrop: Boolean = true
) {
    // An empty path shows the placeholder here but only returns further down, since the prefix and
    // width checks all skip an empty string.
    var thumbnailPath = this
    if (TextUtils.isEmpty(thumbnailPath)) {
        view.setImageResource(placeholderRes)
    }
    // Local file and content URIs are loaded with no placeholder, sizing or shape options.
    if (thumbnailPath.startsWith("file://") || thumbnailPath.startsWith("content://")) {
        Glide.with(view.context).load(thumbnailPath)
            .into(view)
        return
    } else if (thumbnailPath.startsWith("drawable://") || thumbnailPath.contains("drawable://")) {
        val resName = thumbnailPath.substring(thumbnailPath.lastIndexOf("/") + 1)
        try {
            view.setImageResource(resName.toInt())
        } catch (t: Throwable) {
            t.printStackTrace()
            view.setImageResource(placeholderRes)
        }
        return
    }
    if (width > 0 && thumbnailPath.isNotEmpty()) {
        thumbnailPath += (if (indexOf("?") > 0) "&" else "?") + "imageslim|imageView2/0/w/$width/format/webp"
    }

    if (thumbnailPath.isEmpty()) {
        return
    }

    // No request is started for a view whose Activity is already finishing.
    if (view.context == null || (view.context is Activity && (view.context as Activity).isFinishing)) {
        return
    }

    val glide = Glide.with(view.context)
    // GIF detection looks at the original string, not the sized one: it must end in ".gif" in any
    // case, or the part before the first "?" must end in lowercase ".gif", so "a.GIF?x=1" takes
    // the bitmap branch.
    if (this.endsWith(".gif", ignoreCase = true) ||
        (this.indexOf("?") != -1 && this.substring(0, this.indexOf("?")).endsWith(".gif"))
    ) {
        // GIFs get only the placeholder; blur, border, crop and radius apply only to the bitmap
        // branch.
        glide.asGif().apply {
            load(thumbnailPath)
            apply(RequestOptions().placeholder(placeholderRes))
            into(view)
        }

    } else {
        glide.asBitmap().let {
            val requestBuilder = it.load(thumbnailPath)
            // Border width and spacing are given in dp and converted to pixels here, so the
            // defaults of 6 and 0.5 dp scale with screen density.
            requestBuilder.buildRequest(
                placeholderRes, blur,
                border,
                SizeUtils.dp2px(borderWidth.toFloat()),
                SizeUtils.dp2px(borderSpacing),
                borderColorRes, circleCrop, radius, centerCrop
            )
            (if (thumbnail) {
                // With thumbnail set, Glide also loads a copy at one tenth of the target size,
                // which is shown until the full image arrives.
                it.thumbnail(0.1f)
            } else it).into(view)
        }
    }
}

/**
 * The placeholder doubles as the error image, all disk caching is kept, the crossfade is off and
 * the memory cache stays on.
 */
fun RequestBuilder<*>.buildRequest(
    placeholderRes: Int,
    blur: Boolean,
    border: Boolean,
    borderWidth: Int,
    borderSpacing: Int,
    borderColorRes: Int,
    circleCrop: Boolean,
    radius: Int,
    centerCrop: Boolean
): RequestBuilder<*> {
    var requestOptions = RequestOptions()
        .error(placeholderRes).placeholder(placeholderRes)
        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(false)

    // A positive radius rounds the corners, after a center crop when centerCrop is true; otherwise
    // the image keeps its own framing.
    if (radius > 0) {
        requestOptions = if (centerCrop) {
            requestOptions.transforms(CenterCrop(), RoundedCorners(radius))
        } else {
            requestOptions.transforms(RoundedCorners(radius))
        }
    }
    // Only one effect is added, chosen in this order: blur at radius 25, then circle crop with a
    // border ring, then a plain circle crop; if none is set, the options are used as built.
    return if (blur) {
        this.apply(requestOptions.transform(BlurTransformation(25)))
    } else if (border) {
        // The border is drawn after CircleCrop so that it rings the circular image, and
        // borderColorRes is turned into a color value before it is passed.
        this.apply(requestOptions.transforms(CircleCrop(), GlideBorderTransform(borderWidth, borderSpacing, borderColorRes.getColor())))
    } else if (circleCrop) {
        this.apply(requestOptions.circleCrop())
    } else {
        this.apply(requestOptions)
    }
}

/**
 * Adds a tenth-size thumbnail pass and the same cache and error settings as buildRequest;
 * thumbnailRes is set first, and the options applied afterwards carry placeholderRes as their own
 * placeholder.
 */
fun String.loadImageWithPlaceholder(view: ImageView, placeholderRes: Int, thumbnailRes: Int) {
    GlideApp.with(view.context)
        .load(this)
        .placeholder(thumbnailRes)
        .dontAnimate().thumbnail(0.1f)
        .apply(
            RequestOptions()
                .error(placeholderRes).placeholder(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(false)
        )
        .into(view)
}

fun String.getSquareBitmap(context: Context): Observable<Bitmap> {
    // The Glide load runs at subscribe time and blocks on get(), so it must be subscribed off the
    // main thread; an exception from get() reaches onError through Observable.create, and a null
    // bitmap completes without emitting.
    return Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
        val bitmap = Glide.with(context)
            .asBitmap().load(this)
            .submit()
            .get()
        if (bitmap != null) {
            emitter.onNext(BitmapUtil.cropSquare(bitmap, bitmap.width, bitmap.height))
        }
        emitter.onComplete()
    })

}

/**
 * 保存图片
 */
fun String.saveImage(context: Context, successRes: Int = R.string.save_success, failRes: Int = R.string.save_fail) {
    val url = if (startsWith("file://") || startsWith("content://")) {
        this
    } else if (startsWith("drawable://")) {
        val resName = substring(lastIndexOf("/") + 1)
        // The resource id after the last slash is drawn to a bitmap and written by
        // BitmapUtil.saveBitmap, whose non-empty path goes into the success toast.
        val bitmap = BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(context, resName.toInt()))
        val result = BitmapUtil.saveBitmap(context, bitmap, true)
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.showLong(getFormattedString(successRes, context, result))
        } else {
            ToastUtils.showShort(failRes)
        }
        return
    } else {
        this
    }
    if (url.isNotEmpty()) {
        // This matches any URL ending in "gif", with no dot and case-sensitive, so "x.GIF" goes
        // through the bitmap branch.
        if (url.endsWith("gif")) {
            Glide.with(context)
                .asGif().load(url).into(object : SimpleTarget<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                        GlideApp.with(context)
                            .download(url)
                            .listener(object : RequestListener<File> {

                                // A failed download returns false and shows no toast.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<File>?,
                                    isFirstResource: Boolean
                                )
                                        = false

                                override fun onResourceReady(
                                    resource: File?,
                                    model: Any?,
                                    target: Target<File>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                )
                                        : Boolean {
                                    // 保存
                                    resource?.let {
                                        // Each save gets a new name from the current time in
                                        // milliseconds, placed in FileUtil.getSaveDir.
                                        val file = File(
                                            FileUtil.getSaveDir(context),
                                            "${System.currentTimeMillis()}.gif"
                                        )
                                        if (!FileUtils.copy(it, file)) {
                                            ToastUtils.showShort(failRes)
                                            return false
                                        }

                                        val path = file.absolutePath

                                        ToastUtils.showShort(getFormattedString(successRes, context, path))

                                        // 最后通知图库更新
                                        val uri = Uri.fromFile(file)
                                        // The media scanner broadcast lets the gallery list the
                                        // new file.
                                        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                                    }
                                    return false
                                }
                            }).submit()
                    }
                })
        } else {
            Glide.with(context)
                .asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        glideAnimation: Transition<in Bitmap>?
                    ) {
                        // The returned path, empty on failure, decides which toast is shown.
                        val path = BitmapUtil.saveBitmap(context, resource, true)

                        if (!TextUtils.isEmpty(path)) {
                            ToastUtils.showShort(getFormattedString(successRes, context, path))
                        } else {
                            ToastUtils.showShort(failRes)
                        }

                    }
                })
        }
    }
}

fun Uri.loadUri(
    context: Context, options: RequestOptions, imageView: ImageView
) {
    Glide.with(context).load(this)
        .apply(options).into(imageView)
}
