/*
 * RxJava consumer that discards every value, for subscriptions needing no result handling.
 */
package com.zennorel.lemapay.service

import io.reactivex.functions.Consumer

object EmptyConsumer : Consumer<Any> {

    override fun accept(t: Any) {
    }
}
