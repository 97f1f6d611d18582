/*
 * Cancel-button handler that calls onCancel on the dialog's listener, then dismisses the dialog.
 */
package com.zennorel.business.view.dialogbottomselect

import android.view.View

internal class CancelClickListener : View.OnClickListener {
    lateinit var dialog: CommonBottomConfirmDialog

    override fun onClick(view: View?) {
        dialog.clickListener.onCancel()
        dialog.dismiss()
    }
}
