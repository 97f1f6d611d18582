/*
 * ImageSpan that draws its drawable vertically centered on the text line rather than sitting on
 * the baseline.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of the line's ascent and descent and subtracts half of the drawable's
        // bounds.bottom. For example, baseline 100, ascent -40 and descent 10 give a midpoint of
        // 85, so a 30 px tall drawable starts at 70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2
                - drawable.getBounds().bottom / 2);

        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
