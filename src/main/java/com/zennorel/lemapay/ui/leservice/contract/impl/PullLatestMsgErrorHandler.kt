/*
 * Passes any Throwable to handleHttpError with a callback that forwards its ApiException argument
 * to PullLatestMsgErrorLogger.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

internal object PullLatestMsgErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.handleHttpError { PullLatestMsgErrorLogger(it) }
    }
}
