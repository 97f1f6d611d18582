/*
 * Dialog at 80% of the display width with one text field, whose confirm button is enabled only
 * while the field holds text. When the dialog shows, the field already has focus and the soft
 * keyboard opens after a short delay. The dialog is its own click and show listener, so both
 * buttons are routed through onClick by view id. Confirm passes non-empty text to itemClick and
 * dismisses, and the other button just dismisses.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.KeyboardUtils

class InputDoubtDialog(context: Context, private val itemClick: (String) -> Unit) :
    Dialog(context, R.style.PayTypeDialogStyle), View.OnClickListener, DialogInterface.OnShowListener {
    private val mEtInput: EditText
    private val mTvConfirm: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_doubt, null)
        setContentView(dialogView)
        val window = window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = (window.windowManager.defaultDisplay.width * 0.8).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

            window.attributes = lp
        }

        mEtInput = dialogView.findViewById(R.id.et_input)
        mEtInput.isFocusable = true
        mEtInput.isFocusableInTouchMode = true //设置为可触摸

        // Focus is requested before showing so the delayed keyboard request in onShow targets this
        // field.
        mEtInput.requestFocus()

        mTvConfirm = dialogView.findViewById(R.id.tv_confirm)

        dialogView.findViewById<View>(R.id.tv_no_keep).setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)

        // Must come after setOnClickListener, which makes the view clickable again. The button
        // starts disabled because the field starts empty.
        mTvConfirm.isClickable = false
        setOnShowListener(this)

        mEtInput.addAfterTextChangedListener {
            // A null Editable is ignored and leaves the button state as it was.
            if (it != null)
                if (it.toString().isNotEmpty()) {
                    // Once enabled, later keystrokes return early so the colour is not set again
                    // on every change.
                    if (mTvConfirm.isClickable) return@addAfterTextChangedListener
                    mTvConfirm.isClickable = true
                    mTvConfirm.setTextColor(getColor(R.color.colorPrimary))
                } else {
                    mTvConfirm.isClickable = false
                    mTvConfirm.setTextColor(getColor(R.color.gray_text))
                }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_confirm -> {
                val address = mEtInput.text.toString()
                // Empty text skips the callback, but the dialog is still dismissed below.
                if (!TextUtils.isEmpty(address)) {
                    itemClick(address)
                }
                dismiss()
            }
            R.id.tv_no_keep -> dismiss()
        }
    }

    override fun onShow(dialog: DialogInterface) {
        // Posting with a 200 ms delay lets the shown window settle before KeyboardUtils requests
        // the soft input for the field.
        mEtInput.postDelayed({ KeyboardUtils.showSoftInput(mEtInput) }, 200)
    }
}
