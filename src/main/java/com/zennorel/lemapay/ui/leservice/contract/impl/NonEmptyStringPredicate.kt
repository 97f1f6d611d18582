/*
 * Filter that drops empty strings; a string of only spaces still passes.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Predicate

object NonEmptyStringPredicate : Predicate<String> {
    override fun test(t: String): Boolean {
        return t.isNotEmpty()
    }
}
