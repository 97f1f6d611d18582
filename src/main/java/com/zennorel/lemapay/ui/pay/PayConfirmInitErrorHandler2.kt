package com.zennorel.lemapay.ui.pay

internal object PayConfirmInitErrorHandler2 : Function1<Throwable, Unit> {
    /**
     * Only prints the stack trace; the error is not rethrown.
     */
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
