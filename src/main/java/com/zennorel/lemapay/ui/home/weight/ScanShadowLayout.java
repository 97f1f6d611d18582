/*
 * RelativeLayout that adds a ScanShadowView once a child with id capture_crop_layout exists, so
 * the area around that crop view is shaded. The shadow is created during measuring and given
 * bounds before the other children are laid out.
 */
package com.zennorel.lemapay.ui.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;

public class ScanShadowLayout extends RelativeLayout {
    private ScanShadowView scanShadowView;

    public ScanShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (scanShadowView != null) {
            // The shadow view gets the same l, t, r, b this layout received, before RelativeLayout
            // places the other children.
            scanShadowView.layout(l, t, r, b);
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View cropView = findViewById(R.id.capture_crop_layout);
        // The null check on scanShadowView means only one shadow is ever added, though onMeasure
        // runs many times.
        if (cropView != null && scanShadowView == null) {
            scanShadowView = new ScanShadowView(getContext());
            // Index 1 puts the shadow above the first child and below any later ones in drawing
            // order.
            addView(scanShadowView, 1);
            scanShadowView.setCropLayout(cropView);
        }
    }
}
