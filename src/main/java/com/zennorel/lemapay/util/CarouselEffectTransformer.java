/*
 * Scales, shifts and raises each ViewPager page by how far its centre lies from the pager's
 * centre, so the middle card is largest and drawn on top. The pager is taken from the first
 * transformed page's parent and cached for later calls.
 */
package com.zennorel.lemapay.util;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Description 卡片轮播效果
 */
public class CarouselEffectTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    /**
     * Set once from 180 dp in the constructor; it scales the sideways pull given to off-centre
     * pages.
     */
    private int offsetPx;  //偏移量 像素为单位

    public CarouselEffectTransformer(Context context) {
        offsetPx = dpToPx(context, 180);
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.625, 180 dp gives
        // 472.5 + 0.5 = 473.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        //center x
        float centerXOffset = page.getLeft() - viewPager.getScrollX() + page.getMeasuredWidth() / 2;
        float halfPageW = viewPager.getMeasuredWidth() / 2;
        // Example: pager 1000 px wide with scroll 0, page at left 1000 and 800 px wide gives
        // centre 1400, offsetRate (1400 - 500) * 0.38 / 1000 = 0.342, scale 0.658 and a pull back
        // of 0.342 * offsetPx.
        float offsetRate = (centerXOffset - halfPageW) * 0.38f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-offsetPx * offsetRate);
        }
        // Elevation follows the scale so the most central page draws above its neighbours; it is
        // set even when scaleFactor is not positive and scale and translation are left as they
        // were.
        ViewCompat.setElevation(page, scaleFactor);
    }
}
