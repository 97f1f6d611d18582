/*
 * Static wrappers over android.util.Log that write each message under one fixed tag, at debug,
 * info, warning or error level.
 */
package im.potato.potato_sdk.log;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public final class Logger {
    private static final String TAG = "PotatoSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
