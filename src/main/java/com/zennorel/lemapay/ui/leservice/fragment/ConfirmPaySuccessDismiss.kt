/*
 * Negative-button action of the payment-success prompt: it closes the dialog, then closes the
 * owning fragment while allowing state loss.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

internal class ConfirmPaySuccessDismiss(

        private val owner: ConfirmPaySuccessDialog) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
        owner.fragment.dismissAllowingStateLoss()
    }
}
