/*
 * Shows a centred dialog that asks for a reason text and passes a non-empty entry to the callback
 * on confirm. In the init block, confirm starts disabled and greyed, and a text watcher turns it
 * on or off as the field fills or empties. When the dialog appears, the soft keyboard opens on the
 * input field.
 */
package com.zennorel.lemapay.ui.wealth.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.KeyboardUtils

class InputFailReasonDialog(context: Context, private var itemClick: (inputStr: String) -> Unit) : Dialog(context, R.style.PayTypeDialogStyle), View.OnClickListener, DialogInterface.OnShowListener {

    private val etInput: EditText
    private val tvConfirm: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_reject_reason, null)
        setContentView(layout)
        val window = window
        if (window != null) {
            val lp = window.attributes
            window.decorView.setPadding(0, 0, 0, 0)
            val m = window.windowManager
            val d = m.defaultDisplay  //为获取屏幕宽、高
            // The dialog takes 80% of the screen width, so a 1080 px wide display gives 864 px.
            lp.width = (d.width * 0.8).toInt() //设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT//设置高度
            window.attributes = lp
        }


        etInput = layout.findViewById(R.id.et_input)
        etInput.isFocusable = true
        etInput.isFocusableInTouchMode = true
        etInput.requestFocus()
        tvConfirm = layout.findViewById(R.id.tv_confirm)
        layout.findViewById<View>(R.id.iv_close).setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        // This must follow setOnClickListener, because setting a click listener makes the view
        // clickable again.
        tvConfirm.isClickable = false
        setOnShowListener(this)

        etInput.addOnTextChangedListener {
            it ?: return@addOnTextChangedListener
            when (it.toString().length > 0) {
                true -> {
                    // If confirm is already enabled, the watcher returns early, so the colour is
                    // not reset on every keystroke.
                    if (tvConfirm.isClickable === true) {
                        return@addOnTextChangedListener
                    }
                    tvConfirm.isClickable = true
                    tvConfirm.setTextColor(getColor(R.color.colorPrimary))
                }
                else -> {
                    tvConfirm.isClickable = false
                    tvConfirm.setTextColor(getColor(R.color.gray_text))
                }

            }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Close falls through to dismiss without calling the callback.
            R.id.iv_close -> Unit
            R.id.tv_confirm -> {
                val inputStr = etInput.text.toString()
                // The text is checked again here, so an empty entry only dismisses the dialog.
                if (!TextUtils.isEmpty(inputStr)) {
                    itemClick.invoke(inputStr)
                }
            }
            else -> return
        }
        dismiss()
    }

    override fun onShow(dialog: DialogInterface) {
        // The 200 ms delay gives the dialog window time to attach before the keyboard is
        // requested.
        etInput.postDelayed({
            KeyboardUtils.showSoftInput(etInput)
        }, 200)
    }


}
