/*
 * Error consumer whose body ignores the throwable completely.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

object ReplyMessageErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
