/*
 * A Glide transformation that strokes a circle onto a copy of the loaded bitmap. equals, hashCode
 * and the disk cache key are all built from the same three settings, so Glide treats transforms
 * with equal settings as one.
 */
package com.zennorel.core.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a ring of borderWidth pixels in borderColor around a circle-cropped bitmap, leaving
 * borderSpacing pixels between the ring and the edge.
 */
class GlideBorderTransform(private val borderWidth: Int, private val borderSpacing: Int, private val borderColor: Int) :
    BitmapTransformation() {

    /**
     * A stroke is centred on its path, so half of strokeWidth lies on each side of the radius.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = borderColor
        strokeWidth = borderWidth.toFloat()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Drawing goes onto a mutable ARGB_8888 copy, so the input bitmap stays unchanged.
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        // Example: with a 100×80 bitmap, spacing 4 and width 6, the radius is 40 − 4 − 3 = 33. The
        // ring's outer edge is then at 36, 4 pixels inside the short side.
        val radius = Math.min(result.width, result.height) / 2f - borderSpacing - borderWidth / 2f
        canvas.drawCircle(result.width / 2f, result.height / 2f, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key has to change with any setting, or a cached result drawn with other settings
        // would be reused.
        messageDigest.update("GlideBorderTransform$borderWidth-$borderSpacing-$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideBorderTransform &&
            other.borderWidth == borderWidth && other.borderSpacing == borderSpacing && other.borderColor == borderColor

    override fun hashCode(): Int = "GlideBorderTransform$borderWidth-$borderSpacing-$borderColor".hashCode()
}
