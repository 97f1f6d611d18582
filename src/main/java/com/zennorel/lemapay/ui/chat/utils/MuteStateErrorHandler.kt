/*
 * Error consumer that passes the throwable to handleHttpError, whose callback logs the resulting
 * ApiException through MuteStateErrorLogger.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

internal object MuteStateErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError { MuteStateErrorLogger(it) }
    }
}
