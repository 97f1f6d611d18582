/*
 * Positive-button action of the payment-success prompt that passes the owner's bean to the
 * fragment's startPayActivity.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

internal class ConfirmPaySuccessConfirm(

        private val owner: ConfirmPaySuccessDialog) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        owner.fragment.startPayActivity(owner.bean)
    }
}
