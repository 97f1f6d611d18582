/*
 * Helpers that run code on the main thread, running it immediately when already there, and that
 * post delayed actions.
 */
package com.zennorel.core.commonext

import android.os.Handler
import android.os.Looper

fun runOnUiThread(action: () -> Unit) {
    if (isMainThread()) {
        action()
    } else {
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }
}

private fun isMainThread() = (Looper.myLooper() == Looper.getMainLooper())

/**
 * Handler() binds to the calling thread's looper.
 */
fun runDelayed(millis: Long, action: () -> Unit) = Handler().postDelayed({
    action()
}, millis)
