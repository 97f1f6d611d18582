/*
 * Handles a failed pay-token check. The pay button is reset first, then the error code selects a
 * balance dialog, a crown dialog, a titled error dialog or a plain error. Afterwards the button is
 * re-enabled and loading is cleared.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.core.error.PayException
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

class CheckPayTokenErrorConsumer(val impl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError(onError = {
            impl.mView?.getPayBtn()?.reset()
            when (it.code) {
                -10105 -> {
                    // Unlike the pay-password consumer, no password dialog is dismissed here. A
                    // missing or non-DataBean param shows nothing.
                    if (it.param != null && it.param is PayException.DataBean) {
                        impl.mView?.showBalanceDialog(it.message, (it.param as PayException.DataBean).pay_type)
                    }
                }
                -10138 -> {
                    impl.mView?.showCrownDialog(it.message)
                }
                BasePayImpl.ERROR_CODE_GETOUT -> {
                    // A message containing a pipe gets the titled error dialog. Any other message,
                    // including a null one, is shown as a plain message.
                    if (it.message.orEmpty().contains("|")) {
                        impl.mView?.showErrorDialog(getStringResource(R.string.getout_reason_title, UIUtil.getContext()), it.message)
                    } else {
                        impl.mView?.showMessage(it.message)
                    }
                }
                BasePayImpl.ERROR_CODE_PAY_MULT -> {
                    impl.mView?.showErrorDialog(getStringResource(R.string.pay_reason_title, UIUtil.getContext()), it.message)
                }
                else -> {
                    impl.mView?.showError(it.message)
                }
            }
        })
        impl.mView?.getPayBtn()?.isEnabled = true
        impl.mView?.unloading()
    }
}
