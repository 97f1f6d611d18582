/*
 * Captures a view as a JPEG in the app's save directory, and also runs an endless horizontal shake
 * on an ImageView. The saver needs write permission; without it, it starts a request and returns
 * false, so the caller must call it again after the grant.
 */
package com.zennorel.core.ext

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ScrollView
import com.zennorel.core.util.BitmapUtil
import com.zennorel.core.util.FileUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import java.io.File
import java.io.FileOutputStream

fun ImageView.startShakeAnimation() {
    // Moves 20 pixels right and back, 800 ms each way, forever, because REVERSE with an infinite
    // repeat count mirrors every pass.
    val animation = TranslateAnimation(0f, 20f, 0f, 0f)
    animation.duration = 800
    animation.repeatCount = -1
    animation.fillAfter = true
    animation.fillBefore = false
    animation.repeatMode = Animation.REVERSE
    startAnimation(animation)
}
/**
 * 保存截图
 * isFullScreen 是否需要截屏幕
 */
fun View.saveBitmap(context: Context, isFullScreen: Boolean = false): Boolean {
    if (!AndPermission.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        AndPermission.with(context)
            .runtime()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted { }
            .onDenied { ToastUtils.showShort(R.string.hint_permission_fail) }
            .start()
        return false
    }

    if (this is ImageView && drawable == null) {
        ToastUtils.showShort(R.string.hint_save_photo_fail)
        return false
    }
    // The file is named from the current time using the resource's date pattern, followed by
    // ".jpg".
    val fileName = "${System.currentTimeMillis().formatDate(getStringResource(R.string.commmon_time_second_format, context))}.jpg"
    val file = File(FileUtil.getSaveDir(context), fileName)
    if (!FileUtils.createOrExistsFile(file)) {
        ToastUtils.showShort(R.string.hint_save_photo_fail)
        return false
    }
    // The source is picked in this order: an ImageView's own bitmap, even when isFullScreen is
    // set, then a screen-sized render, then a ScrollView drawn on white, else the drawing cache.
    val bitmap: Bitmap?
    if (this is ImageView) {
        bitmap = (drawable as BitmapDrawable).bitmap
    } else if (isFullScreen) {
        bitmap = BitmapUtil.viewToBitmap(this, UIUtil.getScreenWidth(), UIUtil.getScreenHeight())
    } else if (this is ScrollView) {
        // The height comes from the first child, so content scrolled out of sight is included.
        val h = getChildAt(0)?.height ?: 0
        bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
    } else {
        buildDrawingCache()
        bitmap = drawingCache
    }
    if (bitmap != null) {

        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }

        val uri = Uri.fromFile(file)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        ToastUtils.showShort(getStringResource(R.string.hint_photo_path, context) + file.absoluteFile)
        return true
    }
    ToastUtils.showShort(getStringResource(R.string.hint_save_photo_fail, context))
    return false
}

/**
 * The extension above compiles to a static saveBitmap(View, Context, boolean) in the same class,
 * so this wrapper needs another JVM name to avoid a clash.
 */
@JvmName("saveBitmapOf")
fun saveBitmap(view: View, context: Context, isFullScreen: Boolean = false): Boolean = view.saveBitmap(context, isFullScreen)
