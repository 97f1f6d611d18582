/*
 * Builds one equally weighted TextView tab per title in a horizontal LinearLayout. A tab click
 * first recolours the tabs through selectItem, then reports the index. selectedIndex is kept
 * across setTitles, so a rebuilt bar keeps its choice.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennorel.lemapay.R;

import java.util.List;

/**
 * The section tabs of a merchant page: one title per section, the selected one in the primary
 * colour; a tap reports the tab's index.
 */
public class MagicIndicatorView extends LinearLayout {

    private ItemClickListener itemClickListener;
    private int selectedIndex = 0;

    public MagicIndicatorView(Context context) {
        this(context, null);
    }

    public MagicIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(List<String> titles, Context context) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in pixels; only the vertical sides get it.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                selectItem(index);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the titles.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The kept index is clamped to the last title: index 3 with two titles selects 1, and an
        // empty list gives 0 with no tabs to colour.
        selectItem(Math.min(selectedIndex, Math.max(titles.size() - 1, 0)));
    }

    /**
     * A position outside the tabs is still stored, but no tab is highlighted.
     */
    public void selectItem(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.colorPrimary : R.color.color_292929));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
