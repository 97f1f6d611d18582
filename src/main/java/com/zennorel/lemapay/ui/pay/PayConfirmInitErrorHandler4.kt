package com.zennorel.lemapay.ui.pay

internal object PayConfirmInitErrorHandler4 : Function1<Throwable, Unit> {
    /**
     * Only prints the stack trace; the error is not rethrown.
     */
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
