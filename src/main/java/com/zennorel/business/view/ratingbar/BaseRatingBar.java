/*
 * Five ImageView children act as the stars and are added before updateStars first runs. setRating
 * holds the float rating between minimumStars and five, and updateStars lights the first
 * round(rating) stars. Touches go through setRating, so they obey the same bounds.
 */
package com.zennorel.business.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars; a tap or slide sets the rating to the star under the finger, never below
 * the minimum, and tells the listener.
 */
public class BaseRatingBar extends LinearLayout {

    private static final int NUM_STARS = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, int rating);
    }

    private float rating;
    private float minimumStars;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            addView(new ImageView(context));
        }
        updateStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // With a minimum of 1, a rating of 7 becomes 5 and a rating of 0 becomes 1.
        this.rating = Math.max(minimumStars, Math.min(NUM_STARS, rating));
        updateStars();
    }

    public float getMinimumStars() {
        return minimumStars;
    }

    public void setMinimumStars(float minimumStars) {
        this.minimumStars = minimumStars;
        // Raising the minimum lifts a lower rating up to it.
        if (rating < minimumStars) {
            setRating(minimumStars);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    protected void updateStars() {
        // Math.round rounds halves up: 2.5 lights three stars and 2.4 lights two.
        for (int i = 0; i < NUM_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // At a width of 500, x 230 gives 2.3, truncated to 2, plus one makes star 3; an x past
            // the end gives 6, which setRating cuts to 5.
            int star = (int) (event.getX() / getWidth() * NUM_STARS) + 1;
            float old = rating;
            setRating(star);
            // Only a real change is reported, and the listener gets the rating truncated to an
            // int.
            if (rating != old && listener != null) {
                listener.onRatingChange(this, (int) rating);
            }
        }
        return true;
    }
}
