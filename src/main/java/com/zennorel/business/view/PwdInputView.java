/*
 * The view stays a real EditText that holds at most six digits, but onDraw replaces its normal
 * drawing with six stroked boxes and a dot or a character in each filled box. onTextChanged passes
 * every change, deletions included, to the listener along with the current text.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-box input for a pay password or a code. Each typed character is drawn as a dot in its box,
 * or as itself after setShadowPasswords(true). The listener hears of every change, with complete
 * true once all six are in.
 */
public class PwdInputView extends AppCompatEditText {

    private static final int LENGTH = 6;

    public interface InputCompleteListener {
        void onComplete(boolean complete, String password);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCompleteListener completeListener;
    private boolean shadowPasswords;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Caps the text at six characters, so the drawing and the complete check never see more.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // Removes the default field background so that only the drawn boxes show.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.LTGRAY);
        // Colour and size are copied once here; later changes to the text colour or size do not
        // reach the drawing.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCompleteListener(InputCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * True draws the characters themselves instead of dots.
     */
    public void setShadowPasswords(boolean shadowPasswords) {
        this.shadowPasswords = shadowPasswords;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (completeListener != null) {
            // Complete only at exactly six: deleting from six characters to five reports false
            // along with the five characters.
            completeListener.onComplete(text.length() == LENGTH, text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a width of 600, each box is 100 wide and a dot has a radius of 12.5.
        float boxWidth = getWidth() / (float) LENGTH;
        float centerY = getHeight() / 2f;
        CharSequence text = getText() == null ? "" : getText();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * boxWidth;
            canvas.drawRect(left, 0, left + boxWidth, getHeight(), boxPaint);
            if (i < text.length()) {
                if (shadowPasswords) {
                    // The baseline is shifted by half of descent plus ascent to center the glyph:
                    // with ascent -30 and descent 8, it sits 11 below the middle.
                    canvas.drawText(String.valueOf(text.charAt(i)), left + boxWidth / 2,
                            centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                } else {
                    canvas.drawCircle(left + boxWidth / 2, centerY, boxWidth / 8, textPaint);
                }
            }
        }
    }
}
