/*
 * Keeps an activity's screen on at full brightness. The brightness is set on the window attributes
 * and then assigned back so the window applies it.
 */
package com.zennorel.core.ext

import android.app.Activity
import android.view.WindowManager

fun Activity.keepScreenOnMaxBrightness() {
    // Keep the screen on
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // Max the screen brightness
    val layoutParams = window.attributes
    layoutParams.screenBrightness = 1f
    window.attributes = layoutParams
}

/**
 * Without JvmName, Java would see this with the same static signature as the extension above, and
 * the two would clash.
 */
@JvmName("keepScreenOnMaxBrightnessOf")
fun keepScreenOnMaxBrightness(activity: Activity) = activity.keepScreenOnMaxBrightness()
