/*
 * Stream error consumer whose body swallows the throwable without any handling.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

object MessageObservableErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
