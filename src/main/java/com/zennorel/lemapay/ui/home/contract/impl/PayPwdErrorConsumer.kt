/*
 * Error callback for pay calls: handleHttpError's block shows the message on BasePayImpl's view
 * and closes the password dialog.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.manager.handleHttpError
import io.reactivex.functions.Consumer

/**
 * 设置支付密码出错时提示错误并关闭密码框
 */
class PayPwdErrorConsumer(private val payImpl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.handleHttpError {
            payImpl.mView?.showError(it.message)
            payImpl.mView?.dissmissPwsDialog()
        }
    }
}
