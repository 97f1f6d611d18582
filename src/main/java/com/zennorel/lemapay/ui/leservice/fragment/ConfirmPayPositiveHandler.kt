package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

/**
 * Yes on the withholding notice: the pay confirmation for the bean and message of the action.
 */
internal class ConfirmPayPositiveHandler(private val action: ConfirmPaySuccessBuilderAction) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        action.fragment.showPayConfirmFor(action.bean, action.text)
    }
}
