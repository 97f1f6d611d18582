/*
 * Draws a square status dot: a ring stroked in bgColor around a filled circle in dotColor.
 * onMeasure stores the side length in size and onDraw reads it, so drawing relies on a prior
 * measure pass.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennorel.core.util.UIUtil;

public class ChatDotView extends View {
    private int bgColor = 0xffffffff;
    private int dotColor = 0xff00ff00;
    private float size = 0;
    Paint paint = new Paint();
    /**
     * Ring thickness: 2 dp converted to pixels once per instance.
     */
    private float border = UIUtil.dp2px(2f);

    public ChatDotView(Context context) {
        this(context, null);
    }

    public ChatDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = size / 2f;
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the path, so radius center - border/2 puts the ring's outer
        // edge on the view's edge. For example, size 40 and border 4 give radius 18, painting from
        // 16 to 20.
        canvas.drawCircle(center, center, center - border / 2f, paint);
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        // The dot's radius stops where the ring's inner edge begins, so the two do not overlap.
        canvas.drawCircle(center, center, center - border, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With no size limit the side falls back to 100 px. Otherwise the smaller of the two given
        // sizes wins, so 200 by 120 becomes a 120 px square.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? 100 : widthSize;
        int height = heightMode == MeasureSpec.UNSPECIFIED ? 100 : heightSize;

        size = Math.min(width, height);
        setMeasuredDimension((int) size, (int) size);
    }
}
