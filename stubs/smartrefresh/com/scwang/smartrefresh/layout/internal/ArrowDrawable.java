// Stands in for SmartRefreshLayout v1 ArrowDrawable: a downward arrow for the classic header.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends PaintDrawable {

    private final Path mPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float w = bounds.width(), h = bounds.height();
        float shaft = w / 6f;
        mPath.reset();
        mPath.moveTo(bounds.left + w / 2f - shaft / 2f, bounds.top);
        mPath.lineTo(bounds.left + w / 2f + shaft / 2f, bounds.top);
        mPath.lineTo(bounds.left + w / 2f + shaft / 2f, bounds.top + h / 2f);
        mPath.lineTo(bounds.right, bounds.top + h / 2f);
        mPath.lineTo(bounds.left + w / 2f, bounds.bottom);
        mPath.lineTo(bounds.left, bounds.top + h / 2f);
        mPath.lineTo(bounds.left + w / 2f - shaft / 2f, bounds.top + h / 2f);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
