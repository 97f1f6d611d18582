/*
 * Asks the system vibrator service to vibrate for a given time, 200 ms by default.
 */
package com.zennorel.core.util

import android.content.Context
import android.os.Vibrator

object VibrateUtil {

    @JvmStatic
    @JvmOverloads
    fun vibrate(context: Context, milliseconds: Long = 200) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(milliseconds)
    }
}
