/*
 * A smooth scroller that stops with the target item aligned to the start edge (top or left) of the
 * RecyclerView on both axes.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    public TopSmoothScroller(Context context) {
        super(context);
    }
}
