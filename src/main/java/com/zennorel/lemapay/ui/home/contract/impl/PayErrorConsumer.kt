/*
 * Generic pay error handler: the handleHttpError block calls unloading, then shows the message in
 * an error dialog. Once that call returns, the pay button is re-enabled.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

/**
 * 自定义支付错误的处理
 */
class PayErrorConsumer(private val payImpl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.handleHttpError {
            //自定义处理
            payImpl.mView?.unloading()
            payImpl.mView?.showErrorDialog(it.message)
        }
        payImpl.mView?.getPayBtn()?.isEnabled = true
    }

}
