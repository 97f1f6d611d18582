package com.zennorel.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread badge: a red round label with the count (99+ above 99), hidden at zero. A muted badge is
 * grey.
 */
public class RedDotTextView extends AppCompatTextView {

    private int count;

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (getBackground() == null) {
            setBackground(badge(Color.RED));
        }
        updateCount(0);
    }

    private static GradientDrawable badge(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(1000f);
        drawable.setColor(color);
        return drawable;
    }

    public int getCount() {
        return count;
    }

    public void updateCount(int count) {
        updateCount(count, false);
    }

    public void updateCount(int count, boolean mute) {
        this.count = count;
        if (count <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setBackground(badge(mute ? Color.LTGRAY : Color.RED));
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(View.VISIBLE);
    }

    public void increment() {
        updateCount(count + 1);
    }

    public void reset() {
        updateCount(0);
    }
}
