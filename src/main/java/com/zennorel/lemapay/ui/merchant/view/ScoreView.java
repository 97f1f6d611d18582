/*
 * Shows a score as five star images and an optional text label, using a big or small layout chosen
 * by an XML attribute. The constructors inflate the layout and look up the star and text views, so
 * setScore works only after construction. setScore stores the value, and updateStars redraws the
 * stars. Stars below the whole part get the selected image, and the star at the whole part gets a
 * partial image picked by the first decimal digit through setDigitImage. Stars above it get the
 * empty image.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;

public class ScoreView extends FrameLayout {

    private float score = 0;
    private ImageView star0;
    private ImageView star1;
    private ImageView star2;

    private ImageView star4;
    private TextView scoreText;
    private ImageView star3;
    /**
     * When true, view_score_big is inflated; the value is read once from attribute index 0 and
     * defaults to true.
     */
    private boolean bigStyle = true;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    public void setScore(float score){
        this.score = score;
        updateStars();
    }

    private void updateStars(){
        // The label is the float's default string form followed by a string resource, so 4.5 gives
        // "4.5" and then the resource text. The label is skipped when the layout has no tv_score
        // view.
        if (scoreText != null) scoreText.setText(String.format("%s%s",score,getContext().getString(R.string.key_minute)));
        // Source of the first decimal digit: 2.5 gives 25, and 25 % 10 = 5 selects
        // ic_merchant_score5 for the third star.
        int decimal = (int) (score * 10);
        // Branches on the truncated whole part, so 4.9 lands in case 4. Whole parts outside 0 to 5
        // reach default and leave every star as it was, although the text has already changed.
        switch ((int) score){
            case 5:
                star4.setImageResource(R.drawable.ic_merchant_score_sel);
                star3.setImageResource(R.drawable.ic_merchant_score_sel);
                star2.setImageResource(R.drawable.ic_merchant_score_sel);
                star1.setImageResource(R.drawable.ic_merchant_score_sel);
                star0.setImageResource(R.drawable.ic_merchant_score_sel);
                // A full score fills all five stars and returns before the empty image is applied
                // to star4.
                return;
            case 4:
                setDigitImage(star4, decimal % 10);
                star3.setImageResource(R.drawable.ic_merchant_score_sel);
                star2.setImageResource(R.drawable.ic_merchant_score_sel);
                star1.setImageResource(R.drawable.ic_merchant_score_sel);
                star0.setImageResource(R.drawable.ic_merchant_score_sel);
                // Star4 holds the partial image in this case, so it returns instead of reaching
                // the reset of star4 below the switch.
                return;
            case 3:
                setDigitImage(star3, decimal % 10);
                star2.setImageResource(R.drawable.ic_merchant_score_sel);
                star1.setImageResource(R.drawable.ic_merchant_score_sel);
                star0.setImageResource(R.drawable.ic_merchant_score_sel);
                // Cases 3 down to 0 break so that star4 is reset to the empty image after the
                // switch.
                break;
            case 2:
                setDigitImage(star2, decimal % 10);
                star1.setImageResource(R.drawable.ic_merchant_score_sel);
                star0.setImageResource(R.drawable.ic_merchant_score_sel);
                star3.setImageResource(R.drawable.ic_merchant_score);
                break;
            case 1:
                setDigitImage(star1, decimal % 10);
                star0.setImageResource(R.drawable.ic_merchant_score_sel);
                star2.setImageResource(R.drawable.ic_merchant_score);
                star3.setImageResource(R.drawable.ic_merchant_score);
                break;
            case 0:
                setDigitImage(star0, decimal % 10);
                star1.setImageResource(R.drawable.ic_merchant_score);
                star2.setImageResource(R.drawable.ic_merchant_score);
                star3.setImageResource(R.drawable.ic_merchant_score);
                break;
            default:
                return;
        }
        star4.setImageResource(R.drawable.ic_merchant_score);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreView, defStyleAttr, 0);
        bigStyle = typedArray.getBoolean(0,true);
        typedArray.recycle();
        // Inflating with this as the parent attaches the layout's views to this FrameLayout and
        // returns this, so the lookups below search the new children.
        View root = LayoutInflater.from(context).inflate(bigStyle ? R.layout.view_score_big : R.layout.view_score_small, this);
        star0 = root.findViewById(R.id.iv_score0);
        star1 = root.findViewById(R.id.iv_score1);
        star2 = root.findViewById(R.id.iv_score2);
        star3 = root.findViewById(R.id.iv_score3);
        star4 = root.findViewById(R.id.iv_score4);
        scoreText = root.findViewById(R.id.tv_score);
    }

    /**
     * Maps a digit from 0 to 9 to a star image; 0 uses the same image as unfilled stars. Any other
     * value, such as a negative remainder, leaves the image untouched.
     */
    private void setDigitImage(ImageView imageView, int digit) {
        switch (digit) {
            case 0:
                imageView.setImageResource(R.drawable.ic_merchant_score);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_merchant_score1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_merchant_score2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_merchant_score3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_merchant_score4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_merchant_score5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_merchant_score6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.ic_merchant_score7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.ic_merchant_score8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_merchant_score9);
                break;
        }
    }

}
