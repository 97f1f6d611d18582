/*
 * Confirm-button handler that calls onConfirm on the dialog's listener, then dismisses the dialog.
 */
package com.zennorel.business.view.dialogbottomselect

import android.view.View

internal class ConfirmClickListener : View.OnClickListener {
    lateinit  var dialog: CommonBottomConfirmDialog

    override fun onClick(view: View?) {
        dialog.clickListener.onConfirm()
        dialog.dismiss()
    }
}
