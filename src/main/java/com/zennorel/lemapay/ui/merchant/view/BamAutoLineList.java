/*
 * Builds one TextView label per string inside a FlowLayout, which wraps the labels onto new lines.
 * Each label's click listener captures its own index. On a tap it recolours every child so that
 * only that label has the primary colour, then reports the index to the listener.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.view.FlowLayout;

import java.util.List;

/**
 * Labels that wrap onto new lines (the categories of nearby merchants); one is selected, a tap
 * selects another and reports its index.
 */
public class BamAutoLineList extends FlowLayout {

    private ItemClickListener itemClickListener;

    public BamAutoLineList(Context context) {
        super(context);
    }

    public BamAutoLineList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items, Activity activity, int selectedIndex) {
        // Old labels are dropped, so each call rebuilds the whole list; a selectedIndex outside
        // the list leaves no label highlighted.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView label = new TextView(activity);
            label.setText(items.get(i));
            // Padding values are in pixels, not dp.
            label.setPadding(24, 12, 24, 12);
            label.setTextColor(ContextCompat.getColor(activity,
                    i == selectedIndex ? R.color.colorPrimary : R.color.color_292929));
            label.setOnClickListener(v -> {
                // Recolouring walks every child instead of tracking the last choice, so it also
                // clears the highlight that setItems set.
                for (int j = 0; j < getChildCount(); j++) {
                    ((TextView) getChildAt(j)).setTextColor(ContextCompat.getColor(activity,
                            j == index ? R.color.colorPrimary : R.color.color_292929));
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
            addView(label, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
