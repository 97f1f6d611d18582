/*
 * Builds a dialog where the user enters a minimum and maximum recharge amount and a bonus scale,
 * prefilled from the constructor strings. The init block inflates the layout, sizes the window,
 * hides the unrelated panels and wires the listeners. show() then focuses the minimum field. On
 * confirm, blank fields fall back to defaults and the range is checked, and only a valid range
 * reaches block before the dialog closes.
 */
package com.zennorel.lemapay.ui.member.weight

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R

/**
 * Customize-only variant of the shared dialog_add_member_recharge_act layout. It hides the
 * fixed-recharge panel, hint and switch. block receives min, max and scale as strings, and
 * onInvalidRange runs instead when min is not below max.
 */
class AddCustomizeRechargeActDialog(
    context: Context,
    private val min: String,
    private val max: String,
    private val scale: String,
    private val block: (min_recharge_limit: String, max_recharge_limit: String, recharge_scale: String) -> Unit,
    private val onInvalidRange: () -> Unit
) : Dialog(context, R.style.PayTypeDialogStyle) {

    /**
     * Kept as a property because show() focuses it after the window appears. The other inputs are
     * locals that only the listeners capture.
     */
    private var minRechargeInput: EditText? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_add_member_recharge_act, null)
        setContentView(view)

        // Dialog takes 70% of the screen width
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            // For example, a display 1080 pixels wide gives a dialog 756 pixels wide.
            lp.width = (it.windowManager.defaultDisplay.width * 0.7).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }

        view.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title).setText(R.string.mumber_customize_recharge_config)

        view.findViewById<View>(R.id.tv_hint).setGone()
        view.findViewById<View>(R.id.llt_recharge).setGone()
        view.findViewById<View>(R.id.llt_customize_switch).setGone()

        view.findViewById<TextView>(R.id.tv_handsel_text).apply {
            setLinkTextColor(getColor(R.color.color_ef5a5a))
            setClickableText(
                getStringResource(R.string.handsel_merchant_bears),
                getStringResource(R.string.merchant_bears)
            ) {

            }
        }
        view.findViewById<TextView>(R.id.tv_customize_handsel_scale_text).apply {
            setLinkTextColor(getColor(R.color.color_ef5a5a))
            setClickableText(
                getStringResource(R.string.mumber_customize_handsel_scale_text),
                getStringResource(R.string.merchant_bears)
            ) {

            }
        }

        minRechargeInput = view.findViewById(R.id.et_min_recharge)
        minRechargeInput?.setText(min)

        val maxRechargeInput = view.findViewById<EditText>(R.id.et_max_recharge)
        maxRechargeInput?.setText(max)

        val rechargeScaleInput = view.findViewById<EditText>(R.id.et_recharge_scale)
        // A scale of "0" leaves the field blank, so confirming without edits still sends "0"
        // through the fallback below.
        if (!TextUtils.isEmpty(scale) && scale.toInt() != 0) {
            rechargeScaleInput?.setText(scale)
        }

        // Keep the scale within 0..100
        rechargeScaleInput.addOnTextChangedListener {
            val value = if (TextUtils.isEmpty(it)) 0 else it.toInt()
            if (value > 100) {
                // Setting the text fires this listener again, but 100 passes both checks, so it
                // settles after one round. The selection call puts the cursor at the end of the
                // new text.
                rechargeScaleInput?.setText("100")
                rechargeScaleInput?.setSelection(rechargeScaleInput.text.length)
            } else if (value < 0) {
                rechargeScaleInput?.setText("0")
            }
        }

        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            var min = minRechargeInput?.text.toString()
            if (TextUtils.isEmpty(min)) {
                min = "1"
            }
            var max = maxRechargeInput.text.toString()
            if (TextUtils.isEmpty(max)) {
                max = "100"
            }
            var scale = rechargeScaleInput.text.toString()
            if (TextUtils.isEmpty(scale)) {
                scale = "0"
            }

            // Compared as integers, so min "50" with max "50", or a blank min with max "1", calls
            // onInvalidRange and keeps the dialog open. Blank min and max become 1 and 100 and
            // pass.
            if (min.toInt() >= max.toInt()) {
                onInvalidRange()
                return@setOnClickListener
            }

            block(min, max, scale)
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }

    override fun show() {
        // Focus and the soft-input mode are applied after super.show() so they act on the
        // displayed window, and SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard on the
        // minimum field.
        super.show()
        minRechargeInput?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

}
