/*
 * Builds a recharge-activity dialog with two modes: fixed, with an amount and a bonus, and
 * customize, with a min, max and scale. Two flags set the starting state. isCustomize shows the
 * switch so the user can change modes, while isAloneCus checks the switch and hides it so only
 * customize mode is reachable. The switch listener shows one input panel and hides the other. The
 * confirm listener reads the checked state to pick which branch validates the input and which
 * callback decides whether the dialog closes.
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
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.MemberEventModel
import com.kyleduo.switchbutton.SwitchButton

/**
 * One dialog for two modes chosen by the switch. Fixed mode sends amount and bonus as a
 * MemberEventModel to block. Customize mode sends min, max and scale to customizeBlock. Either
 * callback returning false keeps the dialog open.
 */
class AddRechargeActDialog(
    context: Context,
    isCustomize: Boolean,
    isAloneCus: Boolean,
    mMin: String?,
    mMax: String?,
    mScale: String?,
    private val block: (model: MemberEventModel) -> Boolean,
    private val customizeBlock: (min_recharge_limit: String, max_recharge_limit: String, recharge_scale: String) -> Boolean
) : Dialog(context, R.style.PayTypeDialogStyle) {

    /**
     * Held as a property so show() can focus the amount field. The other inputs stay locals
     * captured by the listeners.
     */
    private var rechargeInput: EditText? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_add_member_recharge_act, null)
        setContentView(view)

        // Dialog takes 70% of the screen width
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = (it.windowManager.defaultDisplay.width * 0.7).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }

        val rechargeActLl = view.findViewById<View>(R.id.llt_recharge)
        val customizeRechargeActLl = view.findViewById<View>(R.id.llt_customize_recharge)
        // Hidden at start to match the unchecked switch, so fixed mode shows unless isAloneCus
        // checks the switch below.
        customizeRechargeActLl.setGone()

        val switchActLl = view.findViewById<View>(R.id.llt_customize_switch)
        // With both isCustomize and isAloneCus false, the switch row is gone and the switch stays
        // unchecked, so only fixed mode is reachable.
        switchActLl.visibility = if (!isCustomize) {
            View.GONE
        } else {
            View.VISIBLE
        }

        val switchButton = view.findViewById<SwitchButton>(R.id.sb_customize_switch)
        // The listener fires only when the checked state changes. It must be set before the
        // isAloneCus block below, or checking the switch there would leave the customize panel
        // hidden.
        switchButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                rechargeActLl.visibility =
                    if (isChecked) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                customizeRechargeActLl.visibility =
                    if (isChecked) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        })
        if (isAloneCus) {
            // Checking the switch swaps the panels through the listener above, and hiding the row
            // stops the user from turning it back.
            switchButton.isChecked = true
            switchActLl.setGone()
        }
        view.findViewById<TextView>(R.id.tv_handsel_text).apply {
            setLinkTextColor(getColor(R.color.color_ef5a5a))
            setClickableText(
                getStringResource(R.string.handsel_merchant_bears),
                getStringResource(R.string.merchant_bears)
            ) {

            }
        }

        rechargeInput = view.findViewById(R.id.et_recharge)
        val handselInput = view.findViewById<EditText>(R.id.et_handsel)
        view.findViewById<TextView>(R.id.tv_customize_handsel_scale_text).apply {
            setLinkTextColor(getColor(R.color.color_ef5a5a))
            setClickableText(
                getStringResource(R.string.mumber_customize_handsel_scale_text),
                getStringResource(R.string.merchant_bears)
            ) {

            }
        }
        val minRechargeInput = view.findViewById<EditText>(R.id.et_min_recharge)
        if (mMin != null) {
            minRechargeInput.setText(mMin)
        }
        val maxRechargeInput = view.findViewById<EditText>(R.id.et_max_recharge)
        if (mMax != null) {
            maxRechargeInput.setText(mMax)
        }
        val rechargeScaleInput = view.findViewById<EditText>(R.id.et_recharge_scale)
        // Null or empty values skip the prefill, and a parsed 0 also leaves the field blank.
        // Confirm then sends "0" through its fallback.
        if (!TextUtils.isEmpty(mScale)) {
            if (mScale == null || mScale.toInt() != 0) {
                rechargeScaleInput.setText(mScale)
            }
        }

        // Keep the scale within 0..100
        rechargeScaleInput.addOnTextChangedListener {
            val value = if (TextUtils.isEmpty(it)) 0 else it.toInt()
            // Writing "100" fires this listener again, and 100 passes both checks, so it settles.
            // Here the cursor is not moved after the replacement.
            if (value > 100) {
                rechargeScaleInput.setText("100")
            } else if (value < 0) {
                rechargeScaleInput.setText("0")
            }
        }

        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The switch state at click time, not the constructor flags, chooses the branch.
            if (!switchButton.isChecked) {
                val inputRecharge = rechargeInput?.text.toString()
                // Blank inputs count as 0, so they hit the toasts below. For example, amount "200"
                // with a blank bonus shows the bonus toast and the dialog stays open.
                val inputRechargeValue = if (TextUtils.isEmpty(inputRecharge)) 0 else inputRecharge.toInt()
                val inputHandsel = handselInput.text.toString()
                val inputHandselValue = if (TextUtils.isEmpty(inputHandsel)) 0 else inputHandsel.toInt()
                if(inputRechargeValue <= 0) {
                    Toast.makeText(context, R.string.recharge_event_amount_toast, Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                if (inputHandselValue <= 0) {
                    Toast.makeText(context, R.string.recharge_event_extra_amount_toast, Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                // A false result from block keeps the dialog open with the entered values, so the
                // caller can reject the model.
                if (!block(
                        MemberEventModel(
                            inputRechargeValue,
                            inputHandselValue
                        )
                    )
                ) {
                    return@setOnClickListener
                }
            } else {
                // Blank fields default to 1, 100 and 0. Unlike the fixed branch, no range check
                // happens here, so customizeBlock alone decides whether the values are accepted.
                var minRecharge = minRechargeInput.text.toString()
                if (TextUtils.isEmpty(minRecharge)) {
                    minRecharge = "1"
                }
                var maxRecharge = maxRechargeInput.text.toString()
                if (TextUtils.isEmpty(maxRecharge)) {
                    maxRecharge = "100"
                }
                var rechargeScale = rechargeScaleInput.text.toString()
                if (TextUtils.isEmpty(rechargeScale)) {
                    rechargeScale = "0"
                }
                // A false return skips dismiss() and leaves the min, max and scale fields as
                // entered.
                if (!customizeBlock(minRecharge, maxRecharge, rechargeScale)) {
                    return@setOnClickListener
                }
            }

            // Reached only after the active branch has passed its checks and its callback returned
            // true.
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }

    override fun show() {
        // The amount field is focused after super.show() so the request acts on the displayed
        // window, and the soft-input mode asks for the keyboard to open.
        super.show()
        rechargeInput?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

}
