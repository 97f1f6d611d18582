/*
 * Error consumer that hands the throwable to handleHttpError, whose callback logs the resulting
 * ApiException through UserInputtingFailLogger.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

internal object UserInputtingErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError { UserInputtingFailLogger(it) }
    }
}
