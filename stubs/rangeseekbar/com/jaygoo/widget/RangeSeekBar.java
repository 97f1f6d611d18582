// Stands in for RangeSeekBar: a track between min and max with two thumbs the user drags to pick a range, kept at
// least minInterval apart.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final SeekBar mLeftSeekBar = new SeekBar();
    private final SeekBar mRightSeekBar = new SeekBar();
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mMin = 0f;
    private float mMax = 100f;
    private float mMinInterval = 0f;
    private SeekBar mDragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackPaint.setColor(0xFFD7D7D7);
        mTrackPaint.setStrokeWidth(2 * density);
        mRangePaint.setColor(0xFF2086F9);
        mRangePaint.setStrokeWidth(2 * density);
        mThumbPaint.setColor(0xFF2086F9);
        mRightSeekBar.progress = mMax;
    }

    public void setRange(float min, float max, float minInterval) {
        mMin = min;
        mMax = max;
        mMinInterval = minInterval;
        setValue(mLeftSeekBar.progress, mRightSeekBar.progress);
    }

    public void setRange(float min, float max) {
        setRange(min, max, 0f);
    }

    public void setValue(float leftValue, float rightValue) {
        mLeftSeekBar.progress = Math.max(mMin, Math.min(leftValue, mMax));
        mRightSeekBar.progress = Math.max(mLeftSeekBar.progress, Math.min(rightValue, mMax));
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return mRightSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mThumbRadius * 3), heightMeasureSpec));
    }

    private float xOf(float value) {
        float width = getWidth() - 2 * mThumbRadius;
        return mThumbRadius + (mMax == mMin ? 0 : (value - mMin) / (mMax - mMin) * width);
    }

    private float valueOf(float x) {
        float width = getWidth() - 2 * mThumbRadius;
        float fraction = width <= 0 ? 0 : (x - mThumbRadius) / width;
        return mMin + Math.max(0f, Math.min(1f, fraction)) * (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mTrackPaint);
        float left = xOf(mLeftSeekBar.progress), right = xOf(mRightSeekBar.progress);
        canvas.drawLine(left, y, right, y, mRangePaint);
        canvas.drawCircle(left, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(right, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = Math.abs(value - mLeftSeekBar.progress) <= Math.abs(value - mRightSeekBar.progress)
                        ? mLeftSeekBar : mRightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (mDragging == mLeftSeekBar) {
                    mLeftSeekBar.progress = Math.min(value, mRightSeekBar.progress - mMinInterval);
                } else if (mDragging == mRightSeekBar) {
                    mRightSeekBar.progress = Math.max(value, mLeftSeekBar.progress + mMinInterval);
                }
                mLeftSeekBar.progress = Math.max(mMin, mLeftSeekBar.progress);
                mRightSeekBar.progress = Math.min(mMax, mRightSeekBar.progress);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
