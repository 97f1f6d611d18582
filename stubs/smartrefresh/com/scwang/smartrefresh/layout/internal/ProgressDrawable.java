// Stands in for SmartRefreshLayout v1 ProgressDrawable: a turning spinner shown while refreshing.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

public class ProgressDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator mAnimator = ValueAnimator.ofInt(0, 12);
    private int mStep;

    public ProgressDrawable() {
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mStep = (int) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        float r = Math.min(bounds.width(), bounds.height()) / 2f;
        int alpha = mPaint.getAlpha();
        // The stub draws twelve dots whose alpha rises from 1/12 of the paint alpha to all of it;
        // the library's ProgressDrawable draws rounded bars instead.
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2 * ((i + mStep) % 12) / 12;
            mPaint.setAlpha(alpha * (i + 1) / 12);
            canvas.drawCircle(cx + (float) (Math.sin(angle) * r * .75f), cy - (float) (Math.cos(angle) * r * .75f), r / 6f, mPaint);
        }
        mPaint.setAlpha(alpha);
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
