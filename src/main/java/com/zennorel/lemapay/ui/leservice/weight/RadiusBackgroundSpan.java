/*
 * Replacement span that draws its text inside a rounded, 1px outlined box. getSize reserves the
 * text width plus margin and padding on both sides. draw strokes the outline in bgColor, then
 * draws the text in textColor at fontSize, starting one padding in from the box and with its
 * baseline shifted so the glyphs center on the line.
 */
package com.zennorel.lemapay.ui.leservice.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RadiusBackgroundSpan extends ReplacementSpan {

    /**
     * -1 means keep the source paint's text size when building the custom paint.
     */
    private int fontSize = -1;
    /**
     * Never set to true here, so fontSize is always used as raw pixels.
     */
    private boolean isSp = false;
    private int margin;
    private int radius;
    private int bgColor;
    private int padding;
    private int textColor;

    public RadiusBackgroundSpan(int fontSize, int margin, int radius, int textColor, int bgColor, int padding) {
        this.fontSize = fontSize;
        this.margin = margin;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.padding = padding;
    }

    //获取自定义文本画笔
    private TextPaint getCustomTextPaint(Paint srcPaint){
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSize != -1) {
            paint.setTextSize(isSp ? fontSize * paint.density : fontSize);
        }
        return paint;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // 文本宽度加上两侧的margin和padding
        return (int) customTextPaint.measureText(text, start, end) + margin * 2 + padding * 2;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        TextPaint customTextPaint = getCustomTextPaint(paint);
        //获得将要绘制的文本宽度
        int measureWidth = (int) customTextPaint.measureText(text, start, end);
        //设置背景
        RectF backgroundRectF = new RectF();
        // The box is inset by margin from the line's top and bottom, then grown by half the
        // padding on each.
        backgroundRectF.top = top + margin - padding / 2;
        backgroundRectF.bottom = bottom - margin + padding / 2;
        backgroundRectF.left = (int) (x + margin);//此处的x是已经绘制的文本宽度
        // With the numbers above, the box runs from x + 4 to x + 76, leaving the margin free at
        // both ends of the 80px slot.
        backgroundRectF.right = (int) (backgroundRectF.left + measureWidth) + 2 * padding;
        //绘制背景
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(backgroundRectF, radius, radius, paint);
        //绘制文本
        customTextPaint.setColor(textColor);
        customTextPaint.setTypeface(Typeface.DEFAULT);
        customTextPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = customTextPaint.getFontMetrics();
        //调整baseline 基于行高居中
        int right = (int) (backgroundRectF.right);
        int left = (int) (backgroundRectF.left);
        int halfMargin = margin / 2;
        // Offset between the glyphs' vertical midpoint and the line's midpoint; e.g. y=40, ascent
        // -30, descent 8, top 0, bottom 50 gives 29 - 25 = 4, so the baseline moves to 36.
        int offsety = (int) ((fm.ascent + y + y + fm.descent) / 2 - (top + bottom) / 2);
        int offsetx = (right - left - measureWidth) / 2;
        // Text begins one padding inside the box's left edge, at the baseline corrected by
        // offsety.
        canvas.drawText(text, start, end, (float) (left + padding), y - offsety, customTextPaint);

    }

}
