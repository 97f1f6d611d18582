/*
 * Shows a titleless password dialog sized to 70% of the display width. Its confirm button is
 * enabled only while the trimmed input is non-empty. Confirm hands the raw text to block without
 * dismissing, so the caller either dismisses or calls showPrompt to show an error. dismiss clears
 * the input for the next show, and show focuses the field and asks for the soft keyboard.
 */
package com.zennorel.lemapay.ui.setting.weight

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R

class InputPasswordDialog(context: Context,
                             block: (String) -> Unit,) :
    Dialog(context, R.style.PayTypeDialogStyle) {

    private var editText: XEditText? = null
    private var promptView: TextView? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null)
        setContentView(view!!)
        window?.let {
            val layoutParams = it.attributes
            // For example, a 1080-pixel-wide display gives a 756-pixel dialog.
            layoutParams.width = (it.windowManager.defaultDisplay.width * 0.7).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        editText = findViewById(R.id.et_input)
        promptView = findViewById(R.id.tv_prompt)

        val confirmView = findViewById<TextView>(R.id.tv_confirm)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Until the first edit, the button keeps whatever enabled state the layout gives
                // it.
                confirmView.isEnabled = getEditText()?.text.toString().trim().isNotEmpty()
            }
        })

        confirmView.setOnClickListener {
            // The untrimmed text is passed, so leading or trailing spaces reach the callback.
            block.invoke(getEditText()?.text.toString())
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun getEditText(): XEditText? {
        return editText
    }

    fun showPrompt(prompt: String) {
        promptView?.let {
            it.text = prompt
            it.show()
        }
    }

    fun hidePrompt() {
        promptView?.setGone()
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing after super.dismiss ensures a reopened dialog starts empty and confirm is
        // re-evaluated.
        editText?.let { it.setText("") }
    }

    override fun show() {
        super.show()
        editText?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // This forces the keyboard open with the dialog, so the user can type immediately.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
}
