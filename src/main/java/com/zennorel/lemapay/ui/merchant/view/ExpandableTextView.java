/*
 * Builds a content text and a toggle text in a vertical LinearLayout. setData binds a row's text
 * and reads that row's expanded flag from the shared SparseBooleanArray. A toggle click flips the
 * flag and stores it. Both paths go through showState, which sets the line limit and the toggle's
 * label.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.lemapay.R;

/**
 * A review's text, cut to a few lines with a "full text" switch; whether a row is expanded is kept
 * in the given SparseBooleanArray under the row's position, so it survives recycling.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 4;

    private final TextView mTvContent;
    private final TextView mTvExpand;
    private SparseBooleanArray mExpandedStates;
    private int mPosition;
    private OnExpandStateChangeListener mStateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvExpand = new TextView(context);
        mTvExpand.setTextColor(getResources().getColor(R.color.colorPrimary));
        addView(mTvContent);
        addView(mTvExpand);
        mTvExpand.setOnClickListener(v -> {
            boolean expanded = !isExpanded();
            if (mExpandedStates != null) {
                // The flag is stored under the bound row's position, so a recycled view bound to
                // that row later shows the same state.
                mExpandedStates.put(mPosition, expanded);
            }
            showState(expanded);
            if (mStateListener != null) {
                mStateListener.onExpandStateChanged(mTvContent, expanded);
            }
        });
    }

    public void setData(String content, SparseBooleanArray expandedStates, int position) {
        mExpandedStates = expandedStates;
        mPosition = position;
        mTvContent.setText(content);
        showState(isExpanded());
        // The line count is only known after the text is laid out, so the check is posted. The
        // toggle stays visible for expanded text even when it fits in four lines, so the text can
        // still be collapsed.
        mTvContent.post(() -> mTvExpand.setVisibility(
                mTvContent.getLineCount() > MAX_COLLAPSED_LINES || isExpanded() ? VISIBLE : GONE));
    }

    public void setmStateListener(OnExpandStateChangeListener listener) {
        mStateListener = listener;
    }

    private boolean isExpanded() {
        // A row with no entry reads as collapsed.
        return mExpandedStates != null && mExpandedStates.get(mPosition, false);
    }

    private void showState(boolean expanded) {
        mTvContent.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        mTvExpand.setText(expanded ? R.string.merchant_comment_collapse : R.string.merchant_comment_expand);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
