package com.zennorel.lemapay.view

import android.app.Activity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.lemapay.R

/**
 * Tells the user that a bill is overdue and must be repaid first.
 */
class BillClearDialog(private val activity: Activity) {

    fun show() {
        activity.alertDialog {
            setTitle(R.string.overdue_no_repayment)
            positiveButton { it.dismiss() }
            show()
        }
    }
}
