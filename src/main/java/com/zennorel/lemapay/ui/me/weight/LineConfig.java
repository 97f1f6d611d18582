/*
 * Mutable settings for drawing a divider line: visibility, colour, alpha, thickness, width,
 * margins, a ratio and a dashed flag. The constructor sets the defaults, and getters expose them
 * to whatever draws the line. The range annotations are lint hints only, so no setter checks its
 * value. thickness, visible and dashed have no setters and keep their initial values.
 */
package com.zennorel.lemapay.ui.me.weight;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class LineConfig {
    /**
     * Not referenced anywhere inside this class.
     */
    public enum DividerType {
        FILL,//全充满
        WRAP;
    }

    /**
     * thickness 分割线厚度
     * visible 是否展示
     */
    private float thickness;
    private boolean visible;
    private int width;
    private int color;
    private int alpha;
    private int marginStart;
    private int marginEnd;
    private int marginTop;
    private float ratio;
    private boolean dashed = false;

    public LineConfig() {
        visible = true;
        // ARGB with a fully opaque alpha byte. The separate alpha field (220 of 255) is stored
        // apart from this colour.
        color = 0xff83cde6;
        alpha = 220;
        // Equals 1/6 within the declared 0 to 1 range.
        ratio = 0.16666667f;
        thickness = 1;
        width = 0;
        marginStart = 0;
        marginEnd = 0;
        marginTop = 0;
    }

    @IntRange(from = 1, to = 255)
    public int getAlpha() {
        return alpha;
    }

    public void setRatio(@FloatRange(from = 0, to = 1) float ratio) {
        this.ratio = ratio;
    }

    /**
     * The 1 to 255 range is not enforced, so values such as 0 or 300 are stored unchanged.
     */
    public void setAlpha(@IntRange(from = 1, to = 255) int alpha) {
        this.alpha = alpha;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    @FloatRange(from = 0, to = 1)
    public float getRatio() {
        return ratio;
    }

    public void setMarginTop(int marginTop){
        this.marginTop = marginTop;
    }

    public float getThickness() {
        return thickness;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDashed() {
        return dashed;
    }

    public boolean isVisible() {
        return visible;
    }

    @NonNull
    @Override
    public String toString() {
        // color prints as a signed decimal. The default 0xff83cde6 prints as -8139290. Margins,
        // ratio and dashed are left out.
        return "visible=" + visible + "color=" + color + ", alpha=" + alpha + ", thick=" + thickness + ", width=" + width;
    }
}
