package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Empty handler: the error is dropped without logging or feedback.
 */
internal object LeOrderCostDetailInitView6 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
