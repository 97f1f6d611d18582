/*
 * Hands an error to handleHttpError and, from that callback, shows a short toast with the supplied
 * message, but only while the application is in the foreground.
 */
package com.zennorel.lemapay.service

import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.lemapay.manager.handleHttpError
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

object DeleteMessageErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError {
            if (AwesomeQlyApplication.getInstance().isForeground()) {
                ToastUtils.showShort(it.message)
            }
        }
    }
}
