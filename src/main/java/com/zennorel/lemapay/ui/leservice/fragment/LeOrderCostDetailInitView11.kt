package com.zennorel.lemapay.ui.leservice.fragment

/**
 * Ignores the throwable entirely; no log, retry or user message.
 */
internal object LeOrderCostDetailInitView11 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}
