package com.zennorel.core.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val width = if (drawable != null && drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable != null && drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable?.let {
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
        }
        return bitmap
    }

    /**
     * Writes a JPEG into the save folder and returns its path, or "" when writing fails. With
     * notifyGallery the media scanner is told about the new file.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, notifyGallery: Boolean): String {
        return try {
            val file = File(FileUtil.getSaveDir(context), "${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (notifyGallery) {
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The largest centred square of the bitmap.
     */
    @JvmStatic
    fun cropSquare(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val size = Math.min(width, height)
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size)
    }

    @JvmStatic
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The bitmap as Base64 text: a JPEG at quality 80 with compress, else at full quality; noWrap
     * leaves out the line breaks Base64 puts every 76 characters.
     */
    @JvmStatic
    fun bitmapToString(context: Context, bitmap: Bitmap, compress: Boolean, noWrap: Boolean): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, if (compress) 80 else 100, out)
        return Base64.encodeToString(out.toByteArray(), if (noWrap) Base64.NO_WRAP else Base64.DEFAULT)
    }

    /**
     * Width and height of the image file, read from its header only.
     */
    @JvmStatic
    fun getImageSize(path: String?): IntArray {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }
}
