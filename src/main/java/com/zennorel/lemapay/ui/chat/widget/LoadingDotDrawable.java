/*
 * Draws a static row of three filled grey dots that shrink from left to right. The Paint is set up
 * once in the constructor and reused by every draw call, and getWidth/getHeight report the space
 * the dots need.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

public class LoadingDotDrawable extends Drawable {
    private Paint paint = new Paint();
    /**
     * Sizes are raw pixels shared by all instances: radius 8, margin 5 and offsetRadius 2 give dot
     * radii of 8, 6 and 4.
     */
    private static int radius = 8;
    private static int margin = 5;
   //偏移量
    private static int offsetRadius = 2;
    private int currentScanIndex;
  
    public LoadingDotDrawable() {
        int color = 0xff81858b;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }


    public int getWidth() {
        // This is the three diameters plus two margins, 16 + 12 + 8 + 10 = 46, which matches the
        // right edge of the third dot (centre 42, radius 4).
        return radius * 6 + margin * 2 - offsetRadius * 6; //icon宽
    }

    public int getHeight() {
        return radius * 2;

    }


    @Override
    public void setAlpha(int alpha) {

    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        drawCircleDotLoading(canvas);
    }

    /**
     * 画三个依次变小的点
     */
    private void drawCircleDotLoading(Canvas canvas) {
        Log.d("dotdebug",
                "drawCircleDotLoading  index=" + currentScanIndex + "bounds.width=" + getBounds().width()
                + " bounds.height=" + getBounds().height());
        // Positions are measured from the canvas origin rather than from getBounds(), and every
        // dot is centred at y = radius so all three share one baseline.
        for (int i = 0; i < 3; i++) {
            int centerX;
            int currentR;
            if (i == 0) {
                centerX = radius;
                currentR = radius;
            } else if (i == 1) {
                currentR = radius - offsetRadius;
                centerX = radius * 2 + margin + currentR;

            } else {
                currentR = radius - 2 * offsetRadius;
                centerX = radius * 2 + margin * 2 + 2 * (radius - offsetRadius) + currentR;

            }
            canvas.drawCircle(centerX, radius, currentR, paint);
        }
    }

}
