/*
 * Holds the confirm/cancel callback that this package's click listener classes call before
 * dismissing.
 */
package com.zennorel.business.view.dialogbottomselect

import android.app.Dialog

class CommonBottomConfirmDialog protected constructor()
    : Dialog(null) {

    lateinit var clickListener: OnClickListener
        private set

    interface OnClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
