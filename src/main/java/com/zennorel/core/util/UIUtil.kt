package com.zennorel.core.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zennorel.core.AwesomeQlyApplication
import kotlin.math.roundToInt

/**
 * Application context, resources and size conversions for code that has no context of its own.
 */
object UIUtil {

    @JvmStatic
    fun getContext(): Context = AwesomeQlyApplication.getContext()

    @JvmStatic
    fun getResources(): Resources = getContext().resources

    @JvmStatic
    fun getString(@StringRes resId: Int): String = getContext().getString(resId)

    @JvmStatic
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = getContext().getString(resId, *formatArgs)

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(getContext(), resId)

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * getResources().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun sp2px(sp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), getResources().displayMetrics).roundToInt()

    @JvmStatic
    fun getScreenWidth(): Int = getResources().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = getResources().displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(): Int = StatusBarUtil.getStatusBarHeight(getContext())

    /**
     * Width in pixels of text drawn at textSize sp.
     */
    @JvmStatic
    fun getTextWidth(text: String?, textSize: Int): Int {
        val paint = Paint()
        paint.textSize = sp2px(textSize).toFloat()
        return paint.measureText(text ?: "").roundToInt()
    }

    /**
     * A chat text bubble is at most two thirds of the screen wide; an edited message also shows
     * an edit mark of 40dp beside the text.
     */
    @JvmStatic
    fun isSingleLine(textWidth: Int, isEdit: Boolean): Boolean {
        val markWidth = if (isEdit) dp2px(40f) else 0
        return textWidth + markWidth <= getScreenWidth() * 2 / 3
    }

    @JvmStatic
    fun isSingleLineText(text: String?, isEdit: Boolean): Boolean {
        if (text == null) {
            return true
        }
        // A line break always makes the text span more than one line.
        if (text.contains("\n")) {
            return false
        }
        return isSingleLine(getTextWidth(text, 15), isEdit)
    }
}
