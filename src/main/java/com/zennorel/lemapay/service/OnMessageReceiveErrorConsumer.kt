/*
 * Error consumer that discards each Throwable it receives without any handling.
 */
package com.zennorel.lemapay.service

import io.reactivex.functions.Consumer

object OnMessageReceiveErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        //ignore
    }
}
