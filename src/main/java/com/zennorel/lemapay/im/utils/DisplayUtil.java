/*
 * Converts dp to pixels using the screen density, rounded to the nearest pixel.
 */
package com.zennorel.lemapay.im.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
