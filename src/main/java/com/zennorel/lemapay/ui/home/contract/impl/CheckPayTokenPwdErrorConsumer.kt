/*
 * Turns a failed password or pay-token check into UI feedback on payImpl.mView. The block given to
 * handleHttpError switches on the error code: some codes get a dedicated dialog, others an alert
 * built on the view's context, and the rest a generic error. Most branches then reset or dismiss
 * the password dialog. Afterwards the pay button is enabled again. Every view call is null-safe,
 * so no UI call happens while mView is null.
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

class CheckPayTokenPwdErrorConsumer(private val payImpl: BasePayImpl<*, *>) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.handleHttpError {
            when (it.code) {
                -10115 -> {
                    payImpl.mView?.showPswErrorDialog(it.message)
                }
                -10122 -> {
                    payImpl.mView?.showPswLockedDialog(it.message)
                }
                -10105 -> {
                    // Only a PayException.DataBean param supplies the pay_type for the balance
                    // dialog. With any other param this branch shows nothing and leaves the
                    // password dialog as it is.
                    if (it.param != null && it.param is PayException.DataBean) {
                        payImpl.mView?.getPasswordDialog()?.dismiss()
                        payImpl.mView?.showBalanceDialog(it.message, (it.param as PayException.DataBean).pay_type)
                    }
                }
                -10138 -> {
                    payImpl.mView?.getPayBtn()?.reset()
                    payImpl.mView?.showCrownDialog(it.message)
                }
                BasePayImpl.ERROR_CODE_GETOUT -> {
                    // A message containing "|" gets a titled dialog through showErrorDialog; any
                    // other message goes through showMessage.
                    if (it.message.contains("|")) {
                        payImpl.mView?.showErrorDialog(R.string.getout_reason_title.getStringResource(UIUtil.getContext()), it.message)
                    } else {
                        payImpl.mView?.showMessage(it.message)
                    }
                    payImpl.mView?.getPasswordDialog()?.reset()
                }
                BasePayImpl.ERROR_CODE_PAY_MULT -> {
                    payImpl.mView?.showErrorDialog(R.string.pay_reason_title.getStringResource(UIUtil.getContext()), it.message)
                    payImpl.mView?.getPasswordDialog()?.reset()
                }
                -902, -903 -> {
                    payImpl.mView?.context?.alertDialog {
                        this.setTitle(it.message)
                        // The back action casts the view's context to Activity, so it assumes the
                        // view is hosted in an Activity.
                        this.positiveButton(R.string.button_back) {
                            (payImpl.mView?.context as Activity).onBackPressed()
                        }
                        this.negativeButton(R.string.common_cancel)
                        show()
                    }
                    // This reset runs as soon as the alert is shown, not when one of its buttons
                    // is pressed.
                    payImpl.mView?.getPasswordDialog()?.reset()
                }
                -904 -> {
                    payImpl.mView?.context?.alertDialog {
                        this.setTitle(it.message)
                        this.positiveButton(R.string.dialog_contract_title) {
                            payImpl.mView?.onShowContactServer()
                            payImpl.mView?.getPasswordDialog()?.dismiss()
                        }
                        this.negativeButton(R.string.common_cancel)
                        show()
                    }
                    payImpl.mView?.getPasswordDialog()?.reset()
                }
                else -> {
                    payImpl.mView?.showError(it.message)
                    payImpl.mView?.getPasswordDialog()?.reset()
                }
            }
        }
        // Runs once handleHttpError returns, whichever branch ran, so the button is re-enabled
        // even when a branch showed nothing.
        payImpl.mView?.getPayBtn()?.isEnabled = true
    }
}
