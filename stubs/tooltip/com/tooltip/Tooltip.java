// Stands in for the Tooltip library: a small popup with a text under its anchor view, closed by a tap outside it.
package com.tooltip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StyleRes;

public final class Tooltip {

    private final PopupWindow mPopupWindow;
    private final View mAnchorView;

    private Tooltip(Builder builder) {
        mAnchorView = builder.mAnchorView;
        TextView textView = new TextView(mAnchorView.getContext(), null, 0, builder.mStyleRes);
        textView.setText(builder.mText);
        int padding = (int) (8 * mAnchorView.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        mPopupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        textView.setOnClickListener(v -> dismiss());
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show() {
        if (!isShowing()) {
            // The popup drops straight below the anchor with no arrow, whereas the Tooltip library
            // draws an arrow pointing at the anchor.
            mPopupWindow.showAsDropDown(mAnchorView);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static final class Builder {
        private final View mAnchorView;
        private final int mStyleRes;
        private CharSequence mText;

        public Builder(View anchorView, @StyleRes int resId) {
            mAnchorView = anchorView;
            mStyleRes = resId;
        }

        public Builder setText(CharSequence text) {
            mText = text;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }

        public Tooltip show() {
            Tooltip tooltip = build();
            tooltip.show();
            return tooltip;
        }
    }
}
