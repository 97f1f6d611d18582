/*
 * Handles a failed pay-password check. handleHttpError gets a handler that chooses a reaction by
 * error code: a dedicated dialog, a generic alert with actions, or a plain error message. Most
 * branches also reset the password dialog. The pay button is re-enabled afterwards, whatever code
 * arrived.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import android.app.Activity

import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.error.PayException
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.handleHttpError

import io.reactivex.functions.Consumer

class CheckPayPwdErrorConsumer(val impl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.handleHttpError(onError = {
            when (it.code) {
                -10115 -> {
                    impl.mView?.showPswErrorDialog(it.message)
                }
                -10122 -> {
                    impl.mView?.showPswLockedDialog(it.message)
                }
                -10105 -> {
                    // The balance dialog needs pay_type from the error's DataBean param. If param
                    // is missing or of another type, this branch does nothing and leaves the
                    // password dialog open.
                    if (it.param != null && it.param is PayException.DataBean) {
                        impl.mView?.getPasswordDialog()?.dismiss()
                        impl.mView?.showBalanceDialog(it.message, (it.param as PayException.DataBean).pay_type)
                    }
                }
                -10138 -> {
                    // This branch resets the pay button before showing the crown dialog and leaves
                    // the password dialog untouched.
                    impl.mView?.getPayBtn()?.reset()
                    impl.mView?.showCrownDialog(it.message)
                }
                BasePayImpl.ERROR_CODE_GETOUT -> {
                    impl.mView?.showErrorDialog(getStringResource(R.string.getout_reason_title, UIUtil.getContext()), it.message)
                    impl.mView?.getPasswordDialog()?.reset()
                }
                BasePayImpl.ERROR_CODE_PAY_MULT -> {
                    impl.mView?.showErrorDialog(getStringResource(R.string.pay_reason_title, UIUtil.getContext()), it.message)
                    impl.mView?.getPasswordDialog()?.reset()
                }
                -902, -903 -> {
                    // Codes -902 and -903 offer a back button that casts the view's context to
                    // Activity and calls onBackPressed. With no context no alert appears, but the
                    // password dialog is still reset.
                    impl.mView?.getContext()?.let { context ->
                        context.alertDialog {
                            setTitle(it.message)
                            positiveButton(R.string.button_back) {
                                (impl.mView?.getContext() as Activity).onBackPressed()
                            }
                            negativeButton(R.string.common_cancel)
                            show()
                        }
                    }
                    impl.mView?.getPasswordDialog()?.reset()
                }
                -904 -> {
                    impl.mView?.getContext()?.let { context ->
                        context.alertDialog {
                            setTitle(it.message)
                            // The positive button opens the contact-server screen and then
                            // dismisses the password dialog.
                            positiveButton(R.string.dialog_contract_title) {
                                impl.mView?.onShowContactServer()
                                impl.mView?.getPasswordDialog()?.dismiss()
                            }
                            negativeButton(R.string.common_cancel)
                            show()
                        }
                    }
                    impl.mView?.getPasswordDialog()?.reset()
                }
                else -> {
                    impl.mView?.showError(it.message)
                    impl.mView?.getPasswordDialog()?.reset()
                }
            }
        })
        // This sits outside onError, so the button is re-enabled after every error, including the
        // code that resets it above.
        impl.mView?.getPayBtn()?.isEnabled = true
    }
}
