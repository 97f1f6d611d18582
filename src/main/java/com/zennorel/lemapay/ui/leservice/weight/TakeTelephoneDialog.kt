/*
 * Offers a phone number in a bottom sheet; tapping the number closes the sheet and passes the same
 * string to the listener, while cancel only closes it.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zennorel.lemapay.R

/**
 * 拨打电话: a bottom sheet with the number; tapping it hands the number to the listener.
 */
class TakeTelephoneDialog(context: Context, listener: TakeTelPhoneListener, telephone: String) : BottomSheetDialog(context) {

    /**
     * Gets the number shown in the sheet when the user taps it.
     */
    interface TakeTelPhoneListener {
        fun onClick(num: String)
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_take_telephone, null))
        // On this dialog, findViewById returns a nullable view; the !! makes a layout without
        // tv_phone fail here, whereas a missing cancel view is skipped through ?.
        val tvPhone = findViewById<TextView>(R.id.tv_phone)!!
        tvPhone.text = telephone
        tvPhone.setOnClickListener {
            // The sheet closes before the listener runs.
            dismiss()
            listener.onClick(telephone)
        }
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
    }
}
