/*
 * Error consumer that discards any throwable it receives, so errors passed to it have no effect.
 */
package com.zennorel.lemapay.ui.chat.utils

import io.reactivex.functions.Consumer

internal object LastSeqErrorIgnorer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {

    }
}
