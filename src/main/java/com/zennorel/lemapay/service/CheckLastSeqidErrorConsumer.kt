/*
 * Error consumer that discards every Throwable it receives, with no logging and no rethrow.
 */
package com.zennorel.lemapay.service

import io.reactivex.functions.Consumer

object CheckLastSeqidErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        //ignore
    }
}
