// Stands in for SmartRefreshLayout v1 DensityUtil: dp to pixels with the system display density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float px2dp(int pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }

    public int dip2px(float dpValue) {
        return (int) (0.5f + dpValue * density);
    }
}
