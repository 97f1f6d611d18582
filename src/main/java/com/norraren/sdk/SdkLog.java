/*
 * Writes debug messages at error priority under a fixed tag, only when LOG_LEVEL is at least
 * Log.WARN and enabled is true. enabled is private and never assigned in this class, so it stays
 * false.
 */
package com.norraren.sdk;

import android.util.Log;

/**
 * 日志封装类
 *
 */
public class SdkLog {
    private static String TAG = "HUIONEPAYSDK";
    private static int LOG_LEVEL = 7;
    private static boolean enabled;

    /**
     * 错误日志
     * @param msg 错误信息
     */
    public static void debug(String msg){
        if(LOG_LEVEL >= Log.WARN && enabled){
            Log.e(TAG,msg);
        }
    }
}
