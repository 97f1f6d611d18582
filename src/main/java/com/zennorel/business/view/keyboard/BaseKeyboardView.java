/*
 * Redraws a keyboard with per-key styling on top of the platform KeyboardView. At construction it
 * reads the platform's default key background and label size through reflection and sets up its
 * own paint. On each draw, if the attached keyboard is a BaseKeyboard with a KeyStyle, it reads
 * the platform's current clip region and pending invalidated key by reflection and lets the
 * platform draw. It then paints over the result: a background fill, each key's background, and a
 * centred label or icon. Without a KeyStyle, the platform drawing is left as it is.
 */
package com.zennorel.business.view.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.R;

import java.util.List;

public class BaseKeyboardView extends KeyboardView {
    /**
     * Default size for single-character labels and for keys with several codes; longer labels use
     * labelTextSize.
     */
    private int keyTextSize;
    private int labelTextSize;
    private int keyTextColor;
    private float shadowRadius;
    private int shadowColor;
    private Paint paint;
    private Rect keyPadding;

    private Drawable keyBackground;
    /**
     * Copied from the parent's private field at each onDraw; when set, only that key may need
     * repainting. It is reset to null after drawing.
     */
    private Keyboard.Key invalidatedKey;
    private Rect clipRegion;

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When the keyboard is shifted, a short label (under three chars) that begins lowercase is
     * upper-cased whole: "ab" becomes "AB", while "abc" stays as it is.
     */
    private CharSequence toDisplayLabel(CharSequence label) {
        if (getKeyboard().isShifted() && label != null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            label = label.toString().toUpperCase();
        }
        return label;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The parent's default key background and long-label size are read from its private
        // fields, so the custom drawing matches them unless a KeyStyle overrides them.
        this.keyBackground = (Drawable) ReflectionUtils.getFieldValue(this, "mKeyBackground");
        labelTextSize = (int) ReflectionUtils.getFieldValue(this, "mLabelTextSize");

        keyTextSize = UIUtil.dp2px(20.0F);
        keyTextColor = Color.parseColor("#333333");
        shadowColor = Color.parseColor("#333333");
        shadowRadius = 2;

        paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(keyTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);

        // A fixed 10-pixel inset on every side, used only to centre labels and icons within a key.
        keyPadding = new Rect(10, 10, 10, 10);

    }

    private void drawKeys(Canvas canvas) {
        // Fills the canvas within its current clip with a fixed colour, covering what super.onDraw
        // painted there.
        canvas.drawColor(Color.parseColor("#f2f4f7"));

        paint.setColor(keyTextColor);

        final int kbdPaddingLeft = getPaddingLeft();
        final int kbdPaddingTop = getPaddingTop();
        final Rect clipRegion = this.clipRegion;
        final Key invalidatedKey = this.invalidatedKey;
        boolean drawSingleKey = false;
        // When the clip region lies within the invalidated key, widened by one pixel on each side,
        // only that key is repainted; otherwise every key is. Example: a key at 0,0 sized 100x50,
        // with zero padding, accepts clips from (-1,-1) to (101,51).
        if (invalidatedKey != null && canvas.getClipBounds(clipRegion)) {
            // Is clipRegion completely contained within the invalidated key?
            if (invalidatedKey.x + kbdPaddingLeft - 1 <= clipRegion.left
                    && invalidatedKey.y + kbdPaddingTop - 1 <= clipRegion.top
                    && invalidatedKey.x + invalidatedKey.width + kbdPaddingLeft + 1 >= clipRegion.right
                    && invalidatedKey.y + invalidatedKey.height + kbdPaddingTop + 1 >= clipRegion.bottom) {
                drawSingleKey = true;
            }
        }
        // onDraw calls this only after checking that the keyboard is a BaseKeyboard with a
        // non-null KeyStyle.
        BaseKeyboard.KeyStyle keyStyle = ((BaseKeyboard) getKeyboard()).getKeyStyle();
        final List<Key> keys = getKeyboard().getKeys();
        for (final Key key : keys) {
            if (drawSingleKey && invalidatedKey != key) {
                continue;
            }

            // Falls back to the platform background when the style returns null; the state set
            // next lets the drawable show its pressed or checked look.
            Drawable keyBackground = keyStyle.getKeyBackound(key);
            if (keyBackground == null) {
                keyBackground = this.keyBackground;
            }
            keyBackground.setState(key.getCurrentDrawableState());
            CharSequence label = keyStyle.getKeyLabel(key);
            if (label == null) {
                label = key.label;
            }
            String keyLabel = label != null ? toDisplayLabel(label).toString() : null;

            final Rect bounds = keyBackground.getBounds();
            // Bounds are reset only when the size differs; the default background is one drawable
            // used for every key.
            if (key.width != bounds.right ||
                    key.height != bounds.bottom) {
                keyBackground.setBounds(0, 0, key.width, key.height);
            }
            // Drawing happens in key-local coordinates. The matching reverse translate at the end
            // of the loop must stay, or every following key is offset.
            canvas.translate(key.x + kbdPaddingLeft, key.y + kbdPaddingTop);
            keyBackground.draw(canvas);

            //绘制文本
            if (keyLabel != null) {
                // A size from the style always wins. Otherwise a label longer than one character
                // on a key with fewer than two codes uses labelTextSize, so "Del" with one code
                // gets labelTextSize and "1" gets keyTextSize. Both branches replace the bold
                // typeface set at init with the default one.
                Float textSize = keyStyle.getKeyTextSize(key);
                if (textSize != null) {
                    paint.setTextSize(textSize);
                    paint.setTypeface(Typeface.DEFAULT);
                } else {
                    if (keyLabel.length() > 1 && key.codes.length < 2) {
                        paint.setTextSize(labelTextSize);
                    } else {
                        paint.setTextSize(keyTextSize);
                    }
                    paint.setTypeface(Typeface.DEFAULT);
                }
                Integer textColor = keyStyle.getKeyTextColor(key);
                if (textColor == null) {
                    textColor = keyTextColor;
                }

                // A label equal to the confirm string is always drawn white, overriding any style
                // colour.
                if (!TextUtils.isEmpty(keyLabel) && keyLabel.equals(getResources().getString(R.string.common_confirm))){
                    paint.setColor(Color.WHITE);
                }else {
                    paint.setColor(textColor);
                }


                paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

                // x is the centre of the padded area, because the paint is centre-aligned. y is
                // the baseline: for height 50, padding 10, size 20 and descent 5, it is 30/2 +
                // 15/2 + 10 = 32.5.
                canvas.drawText(keyLabel,
                        (key.width - keyPadding.left - keyPadding.right) / 2 + keyPadding.left,
                        (key.height - keyPadding.top - keyPadding.bottom) / 2 + (paint.getTextSize() - paint.descent()) / 2 + keyPadding.top,
                        paint);
                // Turn off drop shadow
                paint.setShadowLayer(0, 0, 0, 0);

            } else if (key.icon != null) {
                // Centres the icon at its intrinsic size within the padded area: key width 100 and
                // icon width 24 give (80 - 24) / 2 + 10 = 38.
                final int drawableX = (key.width - keyPadding.left - keyPadding.right
                        - key.icon.getIntrinsicWidth()) / 2 + keyPadding.left;
                final int drawableY = (key.height - keyPadding.top - keyPadding.bottom
                        - key.icon.getIntrinsicHeight()) / 2 + keyPadding.top;
                canvas.translate(drawableX, drawableY);
                key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
                canvas.translate(-drawableX, -drawableY);
            }
            canvas.translate(-key.x - kbdPaddingLeft, -key.y - kbdPaddingTop);
        }
        // Cleared so the next draw repaints all keys unless onDraw reads a new invalidated key.
        this.invalidatedKey = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Falls back to platform drawing when there is no BaseKeyboard or no KeyStyle, since
        // drawKeys depends on both.
        if (getKeyboard() == null || !(getKeyboard() instanceof BaseKeyboard)
                || ((BaseKeyboard) getKeyboard()).getKeyStyle() == null) {
            Log.e(BaseKeyboardView.class.getSimpleName(), "");
            super.onDraw(canvas);
            return;
        }

        // Read before super.onDraw, so drawKeys sees the clip and the invalidated key as they
        // stood for this redraw.
        clipRegion = (Rect) ReflectionUtils.getFieldValue(this, "mClipRegion");
        invalidatedKey = (Key) ReflectionUtils.getFieldValue(this, "mInvalidatedKey");

        // The parent draws first; drawKeys then paints over it with the fill and the styled keys.
        super.onDraw(canvas);

        drawKeys(canvas);
    }

}
