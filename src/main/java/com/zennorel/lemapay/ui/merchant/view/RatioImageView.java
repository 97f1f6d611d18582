/*
 * Draws an ImageView clipped to a rounded rectangle, sets its height spec to the size of its width
 * spec, and tints its image gray while pressed. onLayout caches the size that onDraw uses to build
 * the clip path, so the clip only fits the view after a layout pass. setmRadius changes the corner
 * size used on the next draw.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 支持圆角的ImageView
 */
public class RatioImageView extends ImageView {

    /**
     * Corner size in canvas pixels; a value of 0 turns off the clipping in onDraw.
     */
    private float cornerRadius = 20;
    /**
     * Size from the last layout, read by onDraw; both values stay 0 until onLayout runs.
     */
    int viewWidth;
    int viewHeight;

    public RatioImageView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius != 0) {
            // The control point of each corner's quadratic curve is the rectangle's corner. With
            // width 200, height 100 and radius 20, the top edge runs from (20,0) to (180,0) and
            // then curves to (200,20).
            Path path = new Path();
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);
            canvas.clipPath(path);
        }
        // The clip is set before super.onDraw, so the image that ImageView draws is limited to the
        // rounded shape.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is forced to match the width
        float initHeight = MeasureSpec.getSize(widthMeasureSpec);
        // A width spec of 300 gives an EXACTLY 300 height spec, whatever height the parent
        // offered.
        int changeHeight = (int) initHeight;
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(changeHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Drawable mDrawable = getDrawable();
                if (mDrawable != null) {
                    // mutate() gives this view its own drawable state, so the gray filter set on
                    // press and cleared here does not reach other views that share the same image.
                    mDrawable.mutate().clearColorFilter();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                Drawable iDrawable = getDrawable();
                if (iDrawable != null) {
                    iDrawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setmRadius(int radius) {
        cornerRadius = radius;
    }

}
