/*
 * Flexbox layout manager that lets its RecyclerView grow with content only up to five rows of
 * contact_choice_view_item. The constructor measures one inflated item against the screen size to
 * get a row height. setMeasuredDimension then replaces the incoming height spec with an AT_MOST
 * cap of that height times five.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.zennorel.lemapay.R;
import com.google.android.flexbox.FlexboxLayoutManager;

public class FlexBoxMaxLayoutManager extends FlexboxLayoutManager {
    private int maxHeight;
    private static final int maxLine = 5;

    public FlexBoxMaxLayoutManager(Context context) {
        // The defaults 0 and 1 reach the base constructor as flex direction ROW and wrap mode
        // WRAP.
        this(context, 0);
    }

    public FlexBoxMaxLayoutManager(Context context, int orientation) {
        this(context, orientation, 1);
    }

    public FlexBoxMaxLayoutManager(Context context, int orientation, int flexDirection) {
        super(context, orientation, flexDirection);
        View gridItem = LayoutInflater.from(context).inflate(R.layout.contact_choice_view_item, null);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST);
        gridItem.measure(widthSpec, heightSpec);
        // Measured once, at construction: a 48 px item gives a maxHeight of 240.
        maxHeight = gridItem.getMeasuredHeight() * maxLine;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // The width spec passes through unchanged; only the height is capped.
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }


}
