// Stands in for the image preview library's PhoneUtil (cc.shinichi.library): the screen size in pixels.
package cc.shinichi.library.tool.utility.ui;

import android.content.Context;

public class PhoneUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
