package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Swallows the error silently; nothing is logged or shown.
 */
internal object LeOrderCostDetailInitView2 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
