/*
 * Draws an avatar placeholder: a square view holding a circle, or a full square, with the first
 * character of a name centered in white. The shape is filled with a vertical gradient from bgColor
 * to otherColor, or with solid bgColor when otherColor is 0. onMeasure fixes the side length and
 * text size that onDraw uses. The gradient shader is built on first draw and cached in bgPaint
 * until a color setter clears it.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.zennorel.lemapay.ui.leservice.weight.keyboard.DensityUtil;

/**
 * @Description : 圆形，带有颜色和文字的View
 */

public class CircleColorImageView extends View {


    private int bgColor = Color.parseColor("#FFFAC430");
    /**
     * Gradient end color; a value of 0 switches onDraw to a plain bgColor fill.
     */
    private int otherColor = Color.parseColor("#FFFAC430");
    private float size = 0;
    private String drawText = "";
    private Rect rect = new Rect();
    Paint paint = new Paint();
    Paint bgPaint = new Paint();
    private boolean isCircle = true;

    public CircleColorImageView(Context context) {
        this(context, null);
    }

    public CircleColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // Starting text size only; onMeasure overrides it with size / 2.5.
        paint.setTextSize(DensityUtil.dp2px(17f));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.getTextBounds(drawText, 0, drawText.length(), rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);

        float center = size / 2f;

        if (otherColor != 0) {

            // Reuses the cached shader. setColor and setBgColor null it so the next draw rebuilds
            // it with the new colors.
            LinearGradient shader = (LinearGradient) bgPaint.getShader();
            if (shader == null) {
                // The gradient runs from the bottom edge up to a quarter side above the top, so
                // the visible top is not pure otherColor. For size 100 it spans 125 px and the top
                // edge sits 80 percent of the way along, with MIRROR tiling beyond that.
                shader = new LinearGradient(size / 2,
                        size,
                        size / 2,
                        -size / 4,
                        bgColor,
                        otherColor,
                        Shader.TileMode.MIRROR);
            }
            bgPaint.setShader(shader);

        } else {
            bgPaint.setColor(bgColor);
        }
        // A radius of size from the center passes every corner, so with isCircle false the whole
        // square is filled.
        canvas.drawCircle(center, center, isCircle ? center : size, bgPaint);

        paint.setColor(0xFFFFFFFF);
        paint.getTextBounds(drawText, 0, drawText.length(), rect);
        // Text bounds are measured from the baseline, so subtracting their center centers the
        // glyph box. For example, center 50 and bounds -30..0 place the baseline at 65.
        int centerY = (int) (center - rect.centerY());
        canvas.drawText(drawText, (int) center, centerY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthMode == MeasureSpec.UNSPECIFIED ? 100 : widthSize;
        int height = heightMode == MeasureSpec.UNSPECIFIED ? 100 : heightSize;

        size = Math.min(width, height);
        setMeasuredDimension((int) size, (int) size);

        // Text size follows the view: a 100 px square uses 40 px text.
        paint.setTextSize((float) (this.size / 2.5));
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
    }

    public void setColor(@ColorInt int bg, @ColorInt int shade) {
        this.bgColor = bg;
        this.otherColor = shade;
        if (bgPaint != null) {
            bgPaint.setShader(null);
        }
        invalidate();
    }

    public void setColorString(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Expects exactly two comma-separated colors: the second becomes bgColor and the first
        // otherColor, so #FF0000,#00FF00 fills from green at the bottom toward red. Parts are not
        // trimmed, and Color.parseColor throws on a malformed one.
        String[] split = color.split(",");
        if (split.length != 2) {
            return;
        }
        setColor(Color.parseColor(split[1]), Color.parseColor(split[0]));

    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setShader(null);
        invalidate();
    }

    public void setDrawText(String drawText) {
        // Keeps only the first char, uppercased, and refreshes its bounds so onDraw centers the
        // new glyph.
        this.drawText = getAbbreviationText(drawText).toUpperCase();
        paint.getTextBounds(this.drawText, 0, this.drawText.length(), rect);
        invalidate();
    }

    //获取首字母或者第一个字头像缩写文字
    private String getAbbreviationText(String notes) {
        if (TextUtils.isEmpty(notes)) {
            return "";
        }

        if (notes.length() == 1) {
            return notes;
        }

        return notes.substring(0, 1);
    }


    /**
     * 去掉最后的空格
     */
    private String getTrimLastChar(char[] chars, int index) {
        String endChar = "";
        if (index >= chars.length) return endChar;
        endChar = String.valueOf((chars[index + 1]));
        boolean take = " ".equals(endChar);
        if (take) {
            endChar = getTrimLastChar(chars, index + 1);
        }
        return endChar;
    }

    private boolean isLetterOrDigit(char cs) {
        if (cs >= 'a' && cs <= 'z' || cs >= 'A' && cs <= 'Z' || cs <= '9') return true;
        return false;
    }
}
