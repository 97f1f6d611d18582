// Stands in for FilePicker's LogUtils: debug and error lines in the system log.
package com.ess.filepicker.util;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
