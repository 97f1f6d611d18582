// Stands in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: keeps the section header (rows of one view
// type) of the top visible row drawn at the top of the list, pushed up by the next header; taps on its click ids go
// to an OnHeaderClickListener.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeaderType;
    private final int[] mClickIds;
    private final OnHeaderClickListener mListener;

    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = -1;
    private int mHeaderTop;
    private RecyclerView mParent;

    private PinnedHeaderItemDecoration(Builder builder) {
        mHeaderType = builder.mHeaderType;
        mClickIds = builder.mClickIds;
        mListener = builder.mListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attach(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = -1;
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == mHeaderType) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition < 0) {
            mHeaderPosition = -1;
            return;
        }
        View header = headerView(parent, adapter, headerPosition);
        // the next header in view pushes this one up
        mHeaderTop = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mHeaderType && child.getTop() < header.getHeight()) {
                mHeaderTop = child.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), mHeaderTop);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.createViewHolder(parent, mHeaderType);
        }
        if (mHeaderPosition != position) {
            adapter.bindViewHolder(mHeaderHolder, position);
            mHeaderPosition = position;
        }
        View header = mHeaderHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    private void attach(RecyclerView parent) {
        if (mParent == parent || mListener == null) {
            return;
        }
        mParent = parent;
        final GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return dispatch(e, false);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatch(e, true);
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return inHeader(e) && detector.onTouchEvent(e);
            }
        });
    }

    private boolean inHeader(MotionEvent e) {
        return mHeaderPosition >= 0 && mHeaderHolder != null
                && e.getY() >= mHeaderTop && e.getY() <= mHeaderTop + mHeaderHolder.itemView.getHeight();
    }

    private boolean dispatch(MotionEvent e, boolean longClick) {
        if (!inHeader(e)) {
            return false;
        }
        View header = mHeaderHolder.itemView;
        int x = (int) e.getX() - mParent.getPaddingLeft();
        int y = (int) e.getY() - mHeaderTop;
        if (mClickIds != null) {
            for (int id : mClickIds) {
                View view = header.findViewById(id);
                if (view != null && view.getVisibility() == View.VISIBLE && bounds(header, view).contains(x, y)) {
                    notify(view, id, longClick);
                    return true;
                }
            }
        }
        notify(header, View.NO_ID, longClick);
        return true;
    }

    /** The view's box in the header's coordinates. */
    private static Rect bounds(View header, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != header && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            rect.offset(v.getLeft(), v.getTop());
        }
        return rect;
    }

    private void notify(View view, int id, boolean longClick) {
        if (longClick) {
            mListener.onHeaderLongClick(view, id, mHeaderPosition);
        } else {
            mListener.onHeaderClick(view, id, mHeaderPosition);
        }
    }

    public static class Builder {
        private final int mHeaderType;
        private int[] mClickIds;
        private OnHeaderClickListener mListener;

        public Builder(int headerType) {
            mHeaderType = headerType;
        }

        public Builder setClickIds(int... clickIds) {
            mClickIds = clickIds;
            return this;
        }

        public Builder setHeaderClickListener(OnHeaderClickListener listener) {
            mListener = listener;
            return this;
        }

        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(this);
        }
    }
}
