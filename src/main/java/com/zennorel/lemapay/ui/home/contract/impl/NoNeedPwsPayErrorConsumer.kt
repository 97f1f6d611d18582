/*
 * Handles errors from the payment made without a password. The handleHttpError block first calls
 * unloading, then shows showCrownDialog for -10138 or showError for any other code. The pay button
 * is re-enabled once that call returns.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

/**
 * 免密支付错误处理
 */
class NoNeedPwsPayErrorConsumer(private val payImpl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.handleHttpError {
            //自定义处理
            payImpl.mView?.unloading()
            when (it.code) {
                -10138 -> {
                    payImpl.mView?.showCrownDialog(it.message)
                }
                else -> {
                    payImpl.mView?.showError(it.message)
                }
            }
        }
        payImpl.mView?.getPayBtn()?.isEnabled = true
    }

}
