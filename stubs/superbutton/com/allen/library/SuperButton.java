// Stands in for SuperTextView's SuperButton: a text button on a rounded background whose outline colour can be set.
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperButton extends AppCompatTextView {

    private final GradientDrawable mShape = new GradientDrawable();

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mShape.setCornerRadius(4 * density);
        mShape.setColor(Color.TRANSPARENT);
        setBackground(mShape);
    }

    /** Outline of 1dp in the colour given as text ("#RRGGBB" or a colour name). */
    public SuperButton setStrokeColor(String color) {
        mShape.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), Color.parseColor(color));
        return this;
    }
}
