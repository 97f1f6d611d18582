/*
 * Dialog button callback that dismisses whichever dialog it is given.
 */
package com.zennorel.lemapay.service

import android.content.DialogInterface

object DismissDialogAction : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        it.dismiss()
    }
}
