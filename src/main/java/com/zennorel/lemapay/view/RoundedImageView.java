/*
 * Clips an image view to a rounded rectangle where each of the four corners can have its own
 * radius. init reads the radii from the view's styled attributes at construction, and any corner
 * left at 0 takes the shared corner radius. onLayout records the laid-out size in viewWidth and
 * viewHeight. onDraw builds a clip path from those fields and then lets the parent class draw the
 * image, so clipping only takes effect after a layout pass has set the size.
 */
package com.zennorel.lemapay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zennorel.lemapay.R;

public class RoundedImageView extends AppCompatImageView {


    /**
     * Marks an unset corner. A corner whose attribute is absent and one that resolves to 0 are
     * treated the same way, and both fall back to cornerRadius.
     */
    private int defaultValue = 0;
    private int cornerRadius, topLeftRadius, topRightRadius,
            bottomRightRadius, bottomLeftRadius;
    /**
     * Set only in onLayout, so both stay 0 until the first layout. onDraw's strict height test
     * then fails, even when every radius is 0 (0 > 0 is false), and nothing is clipped before
     * that.
     */
    float viewWidth;
    float viewHeight;

    public RoundedImageView(Context context) {
        this(context, null);
        this.init(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.init(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18, clipPath is not supported on a hardware-accelerated canvas, so on those
        // versions the view is drawn in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.Custom_Round_Image_View);
        // Styleable index 2 supplies the shared radius, and indices 1, 4, 3 and 0 supply the
        // per-corner radii below. Each is read as a pixel offset that defaults to 0.
        this.cornerRadius = tArray.getDimensionPixelOffset(
                2,
                defaultValue);
        this.topLeftRadius = tArray
                .getDimensionPixelOffset(
                        1,
                        defaultValue);
        this.topRightRadius = tArray
                .getDimensionPixelOffset(
                        4,
                        defaultValue);
        this.bottomRightRadius = tArray
                .getDimensionPixelOffset(
                        3,
                        defaultValue);
        this.bottomLeftRadius = tArray
                .getDimensionPixelOffset(
                        0,
                        defaultValue);

        // Example: with cornerRadius 16 and only topLeftRadius set to 8, the top-left corner stays
        // 8 and the other three become 16. An explicit 0 on a corner cannot be told apart from an
        // unset one.
        if (defaultValue == this.topLeftRadius) {
            this.topLeftRadius = this.cornerRadius;
        }

        if (defaultValue == this.topRightRadius) {
            this.topRightRadius = this.cornerRadius;
        }

        if (defaultValue == this.bottomRightRadius) {
            this.bottomRightRadius = this.cornerRadius;
        }

        if (defaultValue == this.bottomLeftRadius) {
            this.bottomLeftRadius = this.cornerRadius;
        }

        tArray.recycle();
    }

    /**
     * Draw round corner with specific radius
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each side needs the larger of its two radii, and the two sides are summed. Example:
        // top-left 10, bottom-left 20 and both right corners 10 give pathWidth 30 and pathHeight
        // 30. A 100x80 view is then clipped, while a 25-wide view is drawn unclipped.
        int topWidth = Math.max(this.topLeftRadius, this.bottomLeftRadius);
        int botWidth = Math.max(this.topRightRadius, this.bottomRightRadius);
        int leftHeight = Math.max(this.topLeftRadius, this.topRightRadius);
        int rigthHeight = Math.max(this.bottomLeftRadius, this.bottomRightRadius);
        int pathWidth = topWidth + botWidth;
        int pathHeight = leftHeight + rigthHeight;
        if (this.viewWidth >= pathWidth && this.viewHeight > pathHeight) {
            Path path = new Path();
            // The path runs clockwise from the end of the top-left curve. Each corner is a
            // quadratic curve whose control point is the view's corner, so a radius r replaces the
            // corner with a curve that meets each edge r pixels from it.
            path.moveTo(this.topLeftRadius, 0);
            path.lineTo(this.viewWidth - this.topRightRadius, 0);
            path.quadTo(this.viewWidth, 0, this.viewWidth, this.topRightRadius);
            path.lineTo(this.viewWidth, this.viewHeight - this.bottomRightRadius);
            path.quadTo(this.viewWidth, this.viewHeight,
                    this.viewWidth - this.bottomRightRadius, this.viewHeight);
            path.lineTo(this.bottomLeftRadius, this.viewHeight);
            path.quadTo(0, this.viewHeight, 0, this.viewHeight - this.bottomLeftRadius);
            path.lineTo(0, this.topLeftRadius);
            path.quadTo(0, 0, this.topLeftRadius, 0);
            // The clip is set before super.onDraw, so image pixels outside the path are never
            // drawn.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
    }
}
