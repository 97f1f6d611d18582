/*
 * Base for view styles: it keeps the context, the XML attribute set and the Resources, and offers
 * final helpers that turn color, dimension and drawable resource IDs into values. Subclasses call
 * these helpers rather than resolving resources themselves.
 */
package com.zennorel.lemapay.im.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public abstract class Style {

    protected Context mContext;
    protected AttributeSet attrs;
    protected Resources resources;

    protected Style(Context context, AttributeSet attrs) {
        mContext = context;
        this.attrs = attrs;
        resources = context.getResources();
    }

    protected final int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * getDimensionPixelSize rounds to whole pixels, so the result is already usable as a layout
     * size.
     */
    protected final int getDimension(@DimenRes int resId) {
        return resources.getDimensionPixelSize(resId);
    }

    protected final Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }

    /**
     * Reads through Resources directly with no theme, unlike getDrawable above, which goes through
     * ContextCompat.
     */
    protected final Drawable getVectorDrawable(@DrawableRes int resId) {
        return resources.getDrawable(resId);
    }
}
