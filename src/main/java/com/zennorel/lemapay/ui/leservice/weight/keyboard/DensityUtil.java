/*
 * Converts dp lengths to pixels using the system screen density.
 */
package com.zennorel.lemapay.ui.leservice.weight.keyboard;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp转px
 * @see DisplayMetrics#density
 */
public class DensityUtil
{

    /**
     * @param dpValue dp
     * @return px
     */
    public static int dp2px(float dpValue)
    {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive results, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 and becomes 28.
        return (int) (dpValue * metrics.density + 0.5f);
    }

}
