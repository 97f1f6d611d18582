/*
 * Two Throwable lambdas: one drops the error, and the other prints its stack trace.
 */
package com.zennorel.lemapay.ui.leservice.fragment

val ignoreError = { it: Throwable ->
    // Errors are ignored
}

val printStackTrace = { it: Throwable ->
    it.printStackTrace()
}
