/*
 * Dialog callback that simply dismisses whichever dialog it is given.
 */
package com.zennorel.lemapay.ui.pay

import android.content.DialogInterface

internal object PayConfirmGiveUpDialogDismiss : Function1<DialogInterface, Unit> {
    override fun invoke(dlg: DialogInterface) {
        dlg.dismiss()
    }
}
