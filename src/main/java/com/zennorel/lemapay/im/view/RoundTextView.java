/*
 * Draws a text view on a rounded, semi-transparent dark background built in code rather than from
 * a drawable resource; both constructors reach the one that builds it.
 */
package com.zennorel.lemapay.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The date label between message rows: text on a rounded grey background.
 */
public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#33000000"));
        // 10 dp is turned into pixels, so a density of 2.0 gives a 20 px corner radius.
        background.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
    }
}
