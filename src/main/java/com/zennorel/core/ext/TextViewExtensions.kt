/*
 * Extension helpers for TextView. They set compound drawables on a single side or on the left and
 * right together, and they make the first occurrence of a phrase clickable. Each drawable setter
 * replaces all four compound drawables at once, so setting one side clears the others. Java-facing
 * wrappers with their own JVM names forward to the extensions.
 */
package com.zennorel.core.ext

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun TextView.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

fun TextView.setTopDrawableRes(@DrawableRes resId: Int) {
    // The !! throws if the resource cannot be loaded as a drawable.
    val drawable = ContextCompat.getDrawable(context, resId)!!
    setTopDrawable(drawable)
}

fun TextView.setTopDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
}

fun TextView.setLeftDrawableRes(@DrawableRes resId: Int) {
    val drawable = ContextCompat.getDrawable(context, resId)!!
    setLeftDrawable(drawable)
}

fun TextView.setLeftDrawable(drawable: Drawable) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

fun TextView.setRightDrawableRes(@DrawableRes resId: Int) {
    val drawable = ContextCompat.getDrawable(context, resId)!!
    setRightDrawable(drawable)
}

fun TextView.setRightDrawable(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

fun TextView.setLeftAndRightDrawables(leftDrawable: Drawable?, rightDrawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null)
}

fun TextView.setClickableText(content: String, heightText: String, block: () -> Unit) {
    // Only the first occurrence is used; if the phrase is absent the view is left unchanged.
    val start = content.indexOf(heightText)
    if (start < 0) return //没找到里面的
    SpannableString(content).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                block()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The phrase is drawn in the paint's link color with no underline.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

        }, start, start + heightText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        text = this
        // LinkMovementMethod is what routes touches to the ClickableSpan, and a highlight color of
        // 0 removes the tint shown while the phrase is pressed.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = 0
    }
}

@JvmName("setTopDrawableOf")
fun setTopDrawable(textView: TextView, drawable: Drawable) = textView.setTopDrawable(drawable)

@JvmName("setLeftDrawableResOf")
fun setLeftDrawableRes(textView: TextView, @DrawableRes resId: Int) = textView.setLeftDrawableRes(resId)

@JvmName("setRightDrawableResOf")
fun setRightDrawableRes(textView: TextView, @DrawableRes resId: Int) = textView.setRightDrawableRes(resId)

@JvmName("setLeftAndRightDrawablesOf")
fun setLeftAndRightDrawables(textView: TextView, leftDrawable: Drawable?, rightDrawable: Drawable?) =
    textView.setLeftAndRightDrawables(leftDrawable, rightDrawable)
