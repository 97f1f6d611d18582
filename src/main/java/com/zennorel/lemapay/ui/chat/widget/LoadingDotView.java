/*
 * Shows three dots in a horizontal row and moves a highlight through them. A self-reposting
 * Runnable advances currentIndex every 300 ms, and onCheckedChange tells each DotView child
 * whether it is the current one, which grows that dot to 1.2x and animates the others back to
 * normal size. The cycle starts when the view is built and is stopped or restarted through
 * setVisibility.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.zennorel.lemapay.R;

public class LoadingDotView extends LinearLayout {


    private int dotColor = Color.parseColor("#ff81858b");
    private int currentIndex;
    private static final int count = 3;
    private int radius;

    public LoadingDotView(Context context) {
        this(context, null);
    }

    public LoadingDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LoadingDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingDotView);
        // Index 0 reads the first attribute of the LoadingDotView styleable, and the hard-coded
        // grey stays when that attribute is absent.
        dotColor = typedArray.getColor(0, dotColor);
        typedArray.recycle();
        init();
    }

    private void init() {
        radius = getContext().getResources().getDimensionPixelSize(R.dimen.default_dot_view_circle);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The padding and the disabled clipping leave room for dots scaled to 1.2x to draw past
        // their own bounds.
        setPadding(radius * 2, radius * 2, radius * 2, radius * 2);

        setClipChildren(false);
        setClipToPadding(false);

        // Each dot gets a slot three radii wide and two radii tall, while DotView draws its circle
        // at (radius, radius), so the remaining radius becomes the gap before the next dot.
        int circleWidth = 3 * getContext().getResources().getDimensionPixelSize(R.dimen.default_dot_view_circle);

        for (int i = 0; i < count; i++) {
            DotView dotView = new DotView(getContext(), dotColor);
            LayoutParams lp = new LayoutParams(circleWidth, radius * 2);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(dotView, lp);
        }
        invalidateIndex();
    }


    private static final int ANIMATION_DURATION = 300;

    private void invalidateIndex() {
        postDelayed(mRunnable, ANIMATION_DURATION);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The index wraps round the three dots as 0 -> 1 -> 2 -> 0; because currentIndex
            // starts at 0, the first tick highlights the middle dot.
            currentIndex = (currentIndex + 1) % count;
            onCheckedChange();
            // Reposting at the end keeps the loop running until removeCallbacks cancels it.
            invalidateIndex();
        }
    };

    public void onCheckedChange() {
        for (int i = 0; i < getChildCount(); i++) {
            ((DotView) getChildAt(i)).onCheckedChange(i == currentIndex);
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            clearAnimation();
            removeCallbacks(mRunnable);
        } else {
            // Removing the Runnable first leaves only one pending, so repeated VISIBLE calls do
            // not start parallel loops that would step the dots faster.
            removeCallbacks(mRunnable);
            invalidateIndex();
        }
    }

    @SuppressLint("ViewConstructor")
    public static class DotView extends View {

        private Paint paint = new Paint();
        private int radius;

        public DotView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);

            radius = context.getResources().getDimensionPixelSize(R.dimen.default_dot_view_circle);
        }



        private void descale() {
            ScaleAnimation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(ANIMATION_DURATION);
            animation.setFillAfter(true);
            startAnimation(animation);
        }

        private void scale() {
            ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(ANIMATION_DURATION);
            // setFillAfter keeps the end scale after the 300 ms animation, so a dot holds its
            // final size until the next tick.
            animation.setFillAfter(true);
            startAnimation(animation);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawCircle(radius, radius, radius, paint);
        }

        public void onCheckedChange(boolean current) {
            if (current) {
                scale();
            } else {
                descale();
            }
        }
    }

}
