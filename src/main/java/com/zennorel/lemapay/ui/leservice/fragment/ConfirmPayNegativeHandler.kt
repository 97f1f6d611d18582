package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

/**
 * No on the withholding notice only closes it.
 */
internal class ConfirmPayNegativeHandler private constructor() : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        val instance = ConfirmPayNegativeHandler()
    }
}
