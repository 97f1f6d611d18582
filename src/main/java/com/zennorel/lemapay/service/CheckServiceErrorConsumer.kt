/*
 * Discards any Throwable it receives, including null, which its nullable parameter allows.
 */
package com.zennorel.lemapay.service

import io.reactivex.functions.Consumer

object CheckServiceErrorConsumer :Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        //ignore
    }
}
