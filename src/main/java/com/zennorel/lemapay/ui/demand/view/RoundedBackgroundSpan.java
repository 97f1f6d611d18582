/*
 * Replaces a run of text with the same text drawn over a filled, outlined rounded rectangle.
 * getSize reserves exactly the text's measured width, rounded to whole pixels. draw fills and then
 * strokes a box of that width, reaching from the line top down by the font's height, then draws
 * the text on the baseline. The corner radius is given in dp and converted to pixels once, in the
 * constructor.
 */
package com.zennorel.lemapay.ui.demand.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.zennorel.core.AwesomeQlyApplication;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int cornerRadius; // 圆角的半径，以像素为单位
    private int borderColor; // 描边颜色

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int borderColor, int cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        // Converted with the application context's display metrics, so the span can be built
        // without a view's context.
        this.cornerRadius = UIUtil.dip2px(AwesomeQlyApplication.getInstance().getApplicationContext(), cornerRadius);
    }


    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 创建圆角矩形的边界
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The bottom edge is top plus fontMetrics.bottom minus fontMetrics.top, the font's height.
        RectF rect = new RectF(x, top, x + measureTextWidth(paint, text, start, end), top + fontMetrics.bottom - fontMetrics.top);
        // 绘制圆角矩形背景
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The paint is shared with the text layout, so its style is saved before the stroke pass
        // and restored after it. The colour is left as textColor once drawing ends.
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE); // 设置为描边样式
        paint.setColor(borderColor); // 设置描边颜色
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 绘制文本
        paint.setStyle(oldStyle);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 测量文本的宽度
        return Math.round(paint.measureText(text, start, end));
    }
}
