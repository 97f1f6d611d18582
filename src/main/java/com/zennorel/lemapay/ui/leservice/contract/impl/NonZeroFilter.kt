/*
 * Predicate that passes every String except the exact text "0".
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Predicate

internal object NonZeroFilter : Predicate<String> {
    override fun test(it: String) = it != "0"
}
