package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Drops the error without logging, rethrowing or notifying the user.
 */
internal object LeOrderCostDetailInitView8 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
