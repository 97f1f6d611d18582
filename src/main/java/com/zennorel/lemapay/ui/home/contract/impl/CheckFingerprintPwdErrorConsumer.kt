/*
 * Passes an RxJava error to handleHttpError so that its message is shown as a password error on
 * the view's password dialog, if both exist.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

class CheckFingerprintPwdErrorConsumer(val impl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError(onError = {
            impl.mView?.getPasswordDialog()?.passwordError(it.message)
        })
    }
}
