/*
 * Shared extension lambda that dismisses whichever dialog it is called on.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

val dismissDialog: DialogInterface.() -> Unit = {
    dismiss()
}
