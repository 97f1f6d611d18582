package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

internal class ConfirmPaySuccessDismiss(

        private val owner: ConfirmPaySuccessDialog) : Function1<DialogInterface, Unit> {
    override fun invoke(p1: DialogInterface) {
        p1.dismiss()
        // Allows dismissing even after the fragment's state is saved.
        owner.fragment.dismissAllowingStateLoss()
    }
}
