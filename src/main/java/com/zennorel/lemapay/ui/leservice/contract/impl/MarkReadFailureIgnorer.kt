/*
 * Consumer that accepts any Throwable and discards it without action.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

internal object MarkReadFailureIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
