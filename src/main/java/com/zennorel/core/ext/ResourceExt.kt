/*
 * Resolves strings, colors, drawables, layouts and pixel sizes. Most helpers use
 * AwesomeQlyApplication.getContext() when no Context is passed. Pixel conversion multiplies by
 * Config.density and rounds. The *Of functions give Java callers plain forms whose JVM signatures
 * would otherwise match an extension's.
 */
package com.zennorel.core.ext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.Config
import com.blankj.utilcode.util.ToastUtils
import kotlin.math.roundToInt

/**
 * Convert the value of type float to type int with density
 */
fun Float.toPixelSize(): Int {
    // MATCH_PARENT and WRAP_CONTENT pass through unscaled, so these layout-parameter flags keep
    // their meaning. Other values are scaled and rounded: 8f at density 2.75 gives 22.
    if (this.toInt() in intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        return this.toInt()
    }
    return (this * Config.density).roundToInt()

}

fun getDrawableWithBounds(@DrawableRes resId: Int, bounds: Rect? = null): Drawable {
    // getDrawable can return null, and !! turns that into an exception. A new drawable has empty
    // bounds, so the intrinsic size is used when no bounds are given.
    val drawable = ContextCompat.getDrawable(AwesomeQlyApplication.getContext(), resId)!!
    if (bounds != null) {
        drawable.bounds = bounds
    } else {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
    return drawable

}


fun inflateView(@LayoutRes id: Int, mContext: Context, parent: ViewGroup? = null): View {
    // With a parent, the view is attached to it and the parent is returned, not the inflated root.
    return View.inflate(mContext, id, parent)
}

@JvmName("inflateViewOf")
fun Int.inflateView(mContext: Context, parent: ViewGroup? = null): View = inflateView(this, mContext, parent)

/**
 * 字符串扩展函数，将字符串转成CharSequence类型
 */
fun String.toCharSequence(): CharSequence {
    return this
}

/*
 *  string resource
 */

fun getStringResource(@StringRes resId: Int, context: Context = AwesomeQlyApplication.getContext()): String {
    return context.resources.getString(resId)
}

fun getFormattedString(@StringRes resId: Int, context: Context, arg1: Int): String {
    return context.getString(resId, arg1)
}

fun getFormattedString(@StringRes resId: Int, context: Context, arg1: Int, arg2: Int): String {
    return context.getString(resId, arg1, arg2)
}

fun getFormattedString(@StringRes resId: Int, context: Context, arg1: String): String {
    return context.getString(resId, arg1)
}

fun getFormattedString(@StringRes resId: Int, context: Context, arg1: String, arg2: String): String {
    return context.getString(resId, arg1, arg2)
}

/**
 * Takes no format arguments despite its name, so this is a plain lookup.
 */
fun getFormattedString(@StringRes resId: Int): String {
    return AwesomeQlyApplication.getContext().getString(resId)
}

fun getFormattedString(@StringRes resId: Int, arg1: String): String {
    return AwesomeQlyApplication.getContext().getString(resId, arg1)
}

fun getStringArray(arrayId: Int): Array<String> {
    return AwesomeQlyApplication.getContext().resources.getStringArray(arrayId)
}

/*
 * color resource
 */

fun getColor(colorId: Int): Int {
    return ContextCompat.getColor(AwesomeQlyApplication.getContext(), colorId)
}


/*
 * 按屏幕密度将数值转换成px
 */


fun Int.toPixelSize(): Int {
    // Uses the same flag passthrough as the Float version. For example, 16 at density 3 gives 48.
    if (this in intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
        return this
    }

    return (this * Config.density).roundToInt()
}

/**
 * 展示长吐司
 * @param message 消息内容的字符串资源id
 */
fun showLongToast(message: Int) = ToastUtils.showLong(message)

@JvmName("getStringResourceOf")
fun Int.getStringResource(context: Context = AwesomeQlyApplication.getContext()): String = getStringResource(this, context)

@JvmName("toPixelSizeOf")
fun toPixelSize(value: Int): Int = value.toPixelSize()

/**
 * Spreads any number of arguments into Context.getString, so it covers combinations the fixed
 * overloads lack.
 */
fun Int.getFormattedString(context: Context, vararg formatArgs: Any?): String = context.getString(this, *formatArgs)

@JvmName("getColorOf")
fun Int.getColor(): Int = getColor(this)
