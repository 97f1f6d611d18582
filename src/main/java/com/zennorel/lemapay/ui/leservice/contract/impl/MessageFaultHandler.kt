/*
 * Stream error consumer that calls handleHttpError on the throwable, with a callback forwarding to
 * MessageFaultError.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

object MessageFaultHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.handleHttpError { MessageFaultError(it) }
    }
}
