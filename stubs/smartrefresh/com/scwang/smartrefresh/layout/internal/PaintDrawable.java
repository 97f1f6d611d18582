// Stands in for SmartRefreshLayout v1 PaintDrawable: a drawable drawn with one coloured paint.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class PaintDrawable extends Drawable {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected PaintDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
