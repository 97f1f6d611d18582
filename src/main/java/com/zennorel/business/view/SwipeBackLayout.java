/*
 * A ViewDragHelper moves the content child, capturing it only when a pointer came down on the left
 * edge. While the gesture is on, touch events go through the helper. A release settles the child
 * back at 0 or fully off to the right, and computeScroll keeps that settle animating. When the
 * child reaches the full width, the activity finishes without an exit transition.
 */
package com.zennorel.business.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zennorel.business.base.SwipeBackActivity;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content; a drag from the left edge moves the content to the right, and a
 * release past a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    private boolean mEnableGesture = true;
    private View mInterceptView;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Edge tracking lets isEdgeTouched report the left-edge touches that tryCaptureView
        // checks.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public boolean isEnableGesture() {
        return mEnableGesture;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /**
     * Touches that start on this view are left to it and never start a swipe.
     */
    public void setInterceptView(View view) {
        mInterceptView = view;
    }

    private boolean isInInterceptView(MotionEvent event) {
        if (mInterceptView == null || !mInterceptView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        mInterceptView.getGlobalVisibleRect(rect);
        // The view's visible rectangle is compared with the event's raw coordinates.
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnableGesture || isInInterceptView(event)) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returns true so that the rest of the gesture keeps coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat horizontal movement past the touch slop as a
            // drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the child between 0 and the width: at a width of 1080, -20 becomes 0 and 1200
            // becomes 1080.
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // A SwipeBackActivity is told through onSwipeFinish, and any other activity is
            // finished directly; passing 0, 0 to overridePendingTransition drops the exit
            // animation.
            if (left >= getWidth() && getContext() instanceof SwipeBackActivity) {
                ((SwipeBackActivity) getContext()).onSwipeFinish();
                ((Activity) getContext()).overridePendingTransition(0, 0);
            } else if (left >= getWidth() && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Uses an integer third of the width. At 1080, a release past 360 settles at 1080,
            // which then finishes the activity, and a release at 360 or less settles back at 0.
            boolean close = releasedChild.getLeft() > getWidth() / 3;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
