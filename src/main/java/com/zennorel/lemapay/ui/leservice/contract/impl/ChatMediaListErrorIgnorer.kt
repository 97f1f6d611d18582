/*
 * Accepts any Throwable and discards it, so errors have no effect.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

internal object ChatMediaListErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
