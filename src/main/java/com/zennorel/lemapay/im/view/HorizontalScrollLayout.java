/*
 * Handles touches for a message row. onInterceptTouchEvent takes over a mostly horizontal move
 * from the children, and onTouchEvent starts a drag for gestures that begin on the layout itself.
 * Both set mDragging, after which moves slide the content and lifting the finger springs it back,
 * reporting a reply if it went far enough. The click and long-click listeners set in the
 * constructor handle taps.
 */
package com.zennorel.lemapay.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The row around a message bubble. A tap reports a click (a select in select mode), a long press
 * a long click (also one on a view of the bubble with no long press of its own), and dragging
 * the row sideways by a quarter of its width reports a reply. A dragged voice waveform (the
 * record view) keeps the row still.
 */
public class HorizontalScrollLayout extends FrameLayout {

    public interface OnScrollOffsetListener {
        void onScrollOffset();

        void onLayoutClick();

        void onLayoutLongClick();

        void onLayoutSelect();
    }

    private OnScrollOffsetListener mListener;
    private boolean mSelectMode;
    private boolean mScrollable = true;
    private View mRecordView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public HorizontalScrollLayout(Context context) {
        this(context, null);
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In select mode a tap selects; otherwise it reports a click.
        setOnClickListener(v -> {
            if (mListener == null) return;
            if (mSelectMode) mListener.onLayoutSelect();
            else mListener.onLayoutClick();
        });
        setOnLongClickListener(v -> {
            // Returning false leaves the long press unhandled when no listener is set or the row
            // is in select mode.
            if (mListener == null || mSelectMode) return false;
            mListener.onLayoutLongClick();
            return true;
        });
    }

    /** A long-clickable child with no long-click listener of its own asks here (View.performLongClick). */
    @Override
    public boolean showContextMenuForChild(View originalView) {
        // Sends the child's long press through this layout's own long-click listener.
        return performLongClick();
    }

    public void setOnScrollOffsetListener(OnScrollOffsetListener listener) {
        mListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    public void scrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setRecordView(View recordView) {
        mRecordView = recordView;
    }

    /**
     * Compares the touch's raw screen point with the record view's visible rectangle on screen;
     * with no record view set the answer is false.
     */
    private boolean onRecordView(MotionEvent event) {
        if (mRecordView == null) return false;
        Rect rect = new Rect();
        mRecordView.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture resets the start point and the drag state.
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is taken over only when it passes the touch slop horizontally and is more
                // horizontal than vertical, so mostly vertical moves are left alone. Select mode,
                // scrolling turned off, or a touch on the record view blocks the drag.
                if (mScrollable && !mSelectMode && !onRecordView(event)
                        && Math.abs(event.getX() - mDownX) > mTouchSlop
                        && Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                mDownY = event.getY();
            }
            // Here only the horizontal distance past the slop starts a drag. cancelLongPress keeps
            // a pending long press from firing during the drag.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollable && !mSelectMode
                    && Math.abs(event.getX() - mDownX) > mTouchSlop && !onRecordView(event)) {
                mDragging = true;
                cancelLongPress();
            }
            // Without a drag, the touch goes to View handling, which produces the click and long
            // click.
            if (!mDragging) return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is the negated finger travel clamped between -width/3 and 0. So only
                // a rightward drag moves the content, and it stops at a third of the width.
                // Example: width 900 and a 400 px drag gives max(-300, -400) = -300.
                scrollTo((int) Math.min(0, Math.max(-getWidth() / 3f, -(event.getX() - mDownX))), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A reply needs a lift, not a cancel, at a travel of at least a quarter of the
                // width (integer division): 225 px for a width of 900.
                boolean reply = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(getScrollX()) >= getWidth() / 4;
                // The row springs back and the drag ends before the listener is told about the
                // reply.
                scrollTo(0, 0);
                mDragging = false;
                if (reply && mListener != null) mListener.onScrollOffset();
                return true;
        }
        // During a drag every other action is consumed too.
        return true;
    }
}
