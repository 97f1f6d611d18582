/*
 * RxJava Function that returns its String input unchanged.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Function

internal object IdentityString : Function<String, String> {
    override fun apply(it: String) = it
}
