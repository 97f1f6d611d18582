package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Discards the throwable; the failure produces no visible effect.
 */
internal object LeOrderCostDetailInitView4 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
