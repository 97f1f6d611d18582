/*
 * Handles a failed phone-number change in an RxJava stream. The error goes to handleHttpError with
 * a handler that shows its message, and loading is cleared afterwards.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

class ChangePhoneNumErrorConsumer(val impl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError(onError = changePhoneNumErrorHandler(this))
        // This sits outside onError, so loading is cleared even when the handler is not called.
        impl.mView?.unloading()
    }
}

/**
 * Shows the error's message on the consumer's view.
 */
private fun changePhoneNumErrorHandler(consumer: ChangePhoneNumErrorConsumer): (ApiException) -> Unit = {
    consumer.impl.mView?.showError(it.message)
}
