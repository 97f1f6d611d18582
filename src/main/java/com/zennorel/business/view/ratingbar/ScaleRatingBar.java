/*
 * Scales the first round(rating) child stars to 110% after the base class updates them, and sets
 * every other child back to normal size.
 */
package com.zennorel.business.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rating bar whose filled stars are drawn slightly larger.
 */
public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateStars() {
        super.updateStars();
        for (int i = 0; i < getChildCount(); i++) {
            // Example: a rating of 2.5 rounds to 3, so children 0 to 2 get 1.1 and the rest get 1.
            float scale = i < Math.round(getRating()) ? 1.1f : 1f;
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
        }
    }
}
