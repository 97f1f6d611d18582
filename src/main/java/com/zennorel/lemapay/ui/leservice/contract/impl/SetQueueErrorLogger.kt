/*
 * Logs the Throwable's localized message at debug level after the init_recent_error prefix, and
 * otherwise ignores it.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.util.Log
import io.reactivex.functions.Consumer

internal object SetQueueErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.d("chat_debug", "init_recent_error${t.localizedMessage}")
    }
}
