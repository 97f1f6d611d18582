/*
 * Collects the settings for a new merchant coupon of one of three kinds, checks them, and passes
 * them on as a string map to the next screen. onCreate reads the coupon type and description from
 * the saved bundle or the intent. initUI then shapes the layout for that type, and initListener
 * installs input formatters and the watcher that enables the submit button. Date and per-person
 * dialogs write into the shared paramMap as the user picks values. startSettingSpreadPath
 * validates everything in a fixed order before navigating. An EventBus success event closes the
 * screen.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.runDelayed
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.toEditable
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantCouponCreatePresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponCreateSuccessEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import com.zennorel.lemapay.ui.coupon.widget.BottomSelectCouponDialog
import com.zennorel.lemapay.ui.coupon.widget.BottomSelectDateDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.RoundingMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_merchant_coupon_create)
@Presenter(className = MerchantCouponCreatePresenterImpl::class)
class MerchantCouponCreateActivity :
    BaseMvpActivity<MerchantCouponContract.MerchantCouponCreateView, MerchantCouponContract.MerchantCouponCreatePresenter>(),
    MerchantCouponContract.MerchantCouponCreateView,
    TextWatcher {

    /**
     * Type codes 1 to 3 select the layout, the validation rules and the button-enable rule; -1
     * elsewhere means no type.
     */
    companion object {
        const val TYPE_REDUCTION = 1
        const val TYPE_DISCOUNT = 2
        const val TYPE_CASH = 3

        /**
         * Keys read from both the launch intent and the saved-state bundle in onCreate.
         */
        const val EXTRA_COUPON_TYPE = "extra_coupon_type"
        const val EXTRA_MERCHANT_COUPON_DESC = "extra_merchant_coupon_desc"

        /**
         * Keys of paramMap, which is handed whole to MerchantSettingPathActivity.
         */
        const val COUPON_TYPE = "coupon_type"
        const val THRESHOLD_AMOUNT = "threshold_amount"
        const val LIMIT_AMOUNT = "limit_amount"
        const val AMOUNT = "amount"
        const val START_TIME = "start_time"
        const val END_TIME = "end_time"
        const val COUPON_NUM = "coupon_num"
        const val WAY_TYPE = "way_type"
        const val LIMIT_TYPE = "limit_type"
        const val COUPON_LIMIT_NUM = "coupon_limit_num"

        fun launch(context: Context, couponType: Int, couponDesc: MerchantCouponDesc) {
            context.startActivity(Intent(context, MerchantCouponCreateActivity::class.java).apply {
                putExtra(EXTRA_COUPON_TYPE, couponType)
                putExtra(EXTRA_MERCHANT_COUPON_DESC, couponDesc)
            })
        }

    }

    private var couponType = -1

    /**
     * When null, tv_desc keeps its layout text and startSettingSpreadPath passes every check but
     * does not navigate.
     */
    private var couponDesc: MerchantCouponDesc? = null

    // Suppresses re-entry while a listener rewrites its own text
    private var useChange = true

    /**
     * Filled over time: dialogs write START_TIME, END_TIME, LIMIT_TYPE and COUPON_LIMIT_NUM, and
     * submit writes the rest. Keys are never removed, so values from an earlier rejected submit
     * remain.
     */
    private var paramMap = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A saved value of -1 is discarded by takeIf so that the intent extra is used instead.
        couponType = savedInstanceState?.getInt(EXTRA_COUPON_TYPE, -1)?.takeIf { it != -1 }
            ?: intent.getIntExtra(EXTRA_COUPON_TYPE, -1)
        couponDesc = savedInstanceState?.getParcelable(EXTRA_MERCHANT_COUPON_DESC)
            ?: intent.getParcelableExtra(EXTRA_MERCHANT_COUPON_DESC)
        // Leaves before any view setup or listener registration; the EventBus registration above
        // is still undone in onDestroy.
        if (couponType == -1) {
            finish()
            return
        }
        initUI()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so success events reach only a live screen.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A type outside 1 to 3 that is not -1 matches no branch and keeps the default layout; only
     * the description is set.
     */
    private fun initUI() {
        when (couponType) {
            TYPE_REDUCTION -> {
                setTitle(R.string.coupon_create_reduction.getStringResource())
                findViewById<ConstraintLayout>(R.id.ct_max_discount).setGone()
                // Opens the keyboard after 300 ms on the first field the user fills for this type.
                runDelayed(300L) {
                    KeyboardUtils.showSoftInput(
                        findViewById<EditText>(R.id.et_customer_pay)
                    )
                }
            }
            TYPE_DISCOUNT -> {
                setTitle(R.string.coupon_create_discount.getStringResource())
                // In discount mode the merchant field holds a percentage rate, so its label, hint
                // and unit view are swapped.
                findViewById<TextView>(R.id.tv_customer_discount).text =
                    R.string.coupon_merchant_discount.getStringResource()
                findViewById<EditText>(R.id.et_merchant_pay).hint =
                    R.string.coupon_merchant_discount_tip.getStringResource()
                findViewById<TextView>(R.id.tv_merchant_cash).setGone()
                findViewById<TextView>(R.id.tv_merchant_cash2).show()
                runDelayed(300L) {
                    KeyboardUtils.showSoftInput(
                        findViewById<EditText>(R.id.et_customer_pay)
                    )
                }
            }
            TYPE_CASH -> {
                setTitle(R.string.coupon_create_cash.getStringResource())
                findViewById<TextView>(R.id.tv_customer_discount).text =
                    R.string.coupon_cash_discount.getStringResource()
                // Cash coupons have no spending threshold and no cap, so both sections are hidden
                // and focus goes to the merchant amount.
                findViewById<ConstraintLayout>(R.id.ct_customer_pay).setGone()
                findViewById<ConstraintLayout>(R.id.ct_max_discount).setGone()
                runDelayed(300L) {
                    KeyboardUtils.showSoftInput(
                        findViewById<EditText>(R.id.et_merchant_pay)
                    )
                }
            }
        }
        couponDesc?.let {
            // Label and info are separated by a blank line.
            findViewById<TextView>(R.id.tv_desc).text = it.explain.label + "\n\n" + it.explain.info
        }
    }

    private fun initListener() {
        // Allows at most one decimal place and truncates with FLOOR. It is only ever applied to
        // text with no ".", so in practice it strips leading zeros, for example "0012" becomes
        // "12".
        val format = DecimalFormat("#####0.#")
        format.roundingMode = RoundingMode.FLOOR
        findViewById<EditText>(R.id.et_customer_pay)
            .addAfterTextChangedListener(body = { editable ->
                if (editable != null) {
                    if (editable.isNotEmpty() && useChange) {
                        if (!editable.contains(".")) {
                            // Text that already has a "." is left untouched, so a typed decimal
                            // part survives as entered.
                            var inputText = format.format(editable.toString().toDoubleOrZero())
                            // Clamps large values, for example "1234567" becomes "999999.9"; the
                            // inserted "." then stops further reformatting of this field.
                            inputText = if (inputText.toDouble() > 999999.9) {
                                "999999.9"
                            } else {
                                inputText
                            }
                            // Replacing the Editable inside afterTextChanged fires the watchers
                            // again; clearing useChange makes the nested call skip rewriting.
                            useChange = false
                            editable.replace(0, editable.length, inputText, 0, inputText.length)
                            useChange = true
                        }
                    }
                }
            })
        // Total coupon count is capped at the whole number 999999, for example "1000000" becomes
        // "999999".
        findViewById<EditText>(R.id.et_total).addAfterTextChangedListener(body = { editable ->
            if (editable != null) {
                if (editable.isNotEmpty() && useChange) {
                    if (!editable.contains(".")) {
                        var inputText = format.format(editable.toString().toDoubleOrZero())
                        inputText = if (inputText.toDoubleOrZero() > 999999
                        ) {
                            "999999"
                        } else {
                            inputText
                        }
                        useChange = false
                        editable.replace(0, editable.length, inputText, 0, inputText.length)
                        useChange = true
                    }
                }
            }
        })
        findViewById<EditText>(R.id.et_merchant_pay).addAfterTextChangedListener(body = { editable ->
            if (editable != null) {
                if (editable.isNotEmpty() && useChange) {
                    // A discount rate is rounded to a whole number with DecimalFormat's default
                    // HALF_EVEN mode and capped at 99. A lone "." becomes "0", "5." becomes "5" at
                    // once, and "150" becomes "99".
                    var inputText = if (couponType == TYPE_DISCOUNT) {
                        if (editable.length <= 1 && editable.contains(".")) {
                            "0"
                        } else {
                            val value =
                                DecimalFormat("#####0").format(editable.toString().toDouble())
                            val doubleValue = value.toDouble()
                            if (doubleValue > 99) {
                                "99"
                            } else {
                                value
                            }
                        }
                    } else {
                        // For reduction and cash the amount is handled like the threshold field:
                        // it is reformatted only without a "." and clamped to 999999.9.
                        if (!editable.contains(".")) {
                            val value = format.format(editable.toString().toDouble())
                            val doubleValue = value.toDouble()
                            if (doubleValue > 999999.9) {
                                "999999.9"
                            } else {
                                value
                            }
                        } else {
                            // Returns from the lambda only, so text containing a "." is never
                            // rewritten or re-flagged.
                            return@addAfterTextChangedListener
                        }
                    }
                    useChange = false
                    editable.replace(0, editable.length, inputText, 0, inputText.length)
                    useChange = true
                }
            }
        })
        // Unlike the other fields, useChange is reset to true only in the else branch. The
        // follow-up event caused by the replace is what switches it back on, and until then the
        // other formatters also skip their work.
        RxTextView.afterTextChangeEvents(findViewById<EditText>(R.id.et_tv_max_discount_cash_pay))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it.editable()?.let { editable ->
                    if (editable.isNotEmpty() && useChange && !editable.contains(".")) {
                        var inputText = format.format(editable.toString().toDouble())
                        inputText = if (inputText.toDouble() > 999999.9) {
                            "999999.9"
                        } else {
                            inputText
                        }
                        useChange = false
                        editable.replace(0, editable.length, inputText, 0, inputText.length)
                    } else {
                        useChange = true
                    }
                }
            }

        // The same activity watcher goes on all seven fields, so an edit anywhere re-evaluates
        // whether the button can be enabled.
        findViewById<EditText>(R.id.et_customer_pay).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_merchant_pay).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_tv_max_discount_cash_pay).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_start).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_end).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_total).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_every).addTextChangedListener(this)
    }

    /**
     * Dispatches by view id; taps on both the container and the field open the same date dialog.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_setting -> {
                startSettingSpreadPath()
            }
            // The chosen end time bounds the start picker from above. The "end_time" literal
            // matches END_TIME, and setting the field text triggers onTextChanged.
            R.id.ct_start, R.id.et_start -> BottomSelectDateDialog(
                this,
                R.string.me_shop_start_time.getStringResource(),
                maxSelectDate = paramMap["end_time"],
                onSelect = {
                    paramMap[START_TIME] = it
                    findViewById<EditText>(R.id.et_start).text = it.toEditable()
                }
            ).show()
            // The chosen start time bounds the end picker from below, so the end cannot be picked
            // before the start.
            R.id.ct_end, R.id.et_end -> BottomSelectDateDialog(
                this,
                R.string.me_shop_end_time.getStringResource(),
                minSelectDate = paramMap["start_time"],
                onSelect = {
                    paramMap[END_TIME] = it
                    findViewById<EditText>(R.id.et_end).text = it.toEditable()
                }
            ).show()
            // The per-person options depend on the total, so the total must be entered first. It
            // is clamped to 200 before the presenter call, so a total of 500 requests items for
            // 200, and the result arrives in createCouponItems.
            R.id.ct_every -> {
                val num = findViewById<EditText>(R.id.et_total).text.toString()
                if (num.isEmpty()) {
                    Toast.makeText(this, R.string.coupon_input_total_num, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                mPresenter.loadCouponCreateItems(if (num.toInt() > 200) 200 else num.toInt())
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. COUPON_TYPE,
     * THRESHOLD_AMOUNT, LIMIT_AMOUNT and AMOUNT are written to paramMap before the later checks,
     * so they can be updated even when submit is rejected.
     */
    private fun startSettingSpreadPath() {
        paramMap[COUPON_TYPE] = couponType.toString()
        val customerPayNum = findViewById<EditText>(R.id.et_customer_pay).text.toString()
        val merchantPayNum = findViewById<EditText>(R.id.et_merchant_pay).text.toString()
        val discountMaxCashNum =
            findViewById<EditText>(R.id.et_tv_max_discount_cash_pay).text.toString()
        when (couponType) {
            TYPE_REDUCTION, TYPE_DISCOUNT -> {
                // Reduction and discount coupons need a non-zero spending threshold.
                if (customerPayNum.isEmpty() || customerPayNum.toDoubleOrZero() == 0.0) {
                    Toast.makeText(
                        this,
                        R.string.coupon_input_order_num,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (couponType == TYPE_DISCOUNT) {
                    // Discount coupons also need a non-zero maximum discount.
                    if (discountMaxCashNum.isEmpty() || discountMaxCashNum.toDoubleOrZero() == 0.0) {
                        Toast.makeText(
                            this,
                            R.string.coupon_input_discount_rate,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
        }
        // Every type needs a non-zero merchant value; the toast wording depends on whether it is a
        // cash amount or a discount.
        if (merchantPayNum.isEmpty() || merchantPayNum.toDoubleOrZero() == 0.0) {
            Toast.makeText(
                this,
                if (couponType == TYPE_CASH) {
                    R.string.coupon_input_cash_num
                } else {
                    R.string.coupon_input_discount_num
                }, Toast.LENGTH_SHORT
            ).show()
            return
        }
        paramMap[THRESHOLD_AMOUNT] = customerPayNum
        // Stored even when empty: the threshold is empty for cash, and the cap is empty unless the
        // type is discount.
        paramMap[LIMIT_AMOUNT] = discountMaxCashNum

        // For discount, the money taken off at the threshold is rate × threshold / 100, so a rate
        // of 15 with a threshold of 200 gives 30.0. For other types it is the merchant value
        // itself.
        val amount = when (couponType) {
            TYPE_DISCOUNT -> {
                merchantPayNum.toDouble() * (customerPayNum.toDouble()) / 100
            }
            else -> merchantPayNum.toDouble()
        }
        // The raw field text is stored, not the computed amount; the computed amount is used only
        // in the checks below.
        paramMap[AMOUNT] = merchantPayNum

        when {
            // A discount cap below the computed amount is rejected, for example a cap of 20
            // against 30. A reduction must be smaller than its threshold, so a threshold of 50
            // with a reduction of 50 is rejected.
            couponType == TYPE_DISCOUNT && discountMaxCashNum.toDouble() < amount -> {
                Toast.makeText(
                    this,
                    R.string.coupon_merchant_max_pay_tip, Toast.LENGTH_SHORT
                ).show()
                return
            }
            couponType == TYPE_REDUCTION && customerPayNum.toDouble() <= amount -> {
                Toast.makeText(
                    this,
                    R.string.coupon_merchant_pay_tip2, Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        // Dates are checked by field text; paramMap gets its date entries only from the dialogs.
        if (findViewById<EditText>(R.id.et_start).text.toString().isEmpty()) {
            Toast.makeText(
                this,
                R.string.coupon_choose_start_time, Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (findViewById<EditText>(R.id.et_end).text.toString().isEmpty()) {
            Toast.makeText(
                this,
                R.string.coupon_choose_end_time, Toast.LENGTH_SHORT
            ).show()
            return
        }
        val totalNum = findViewById<EditText>(R.id.et_total).text.toString()
        if (totalNum.isEmpty()) {
            Toast.makeText(
                this,
                R.string.coupon_input_total_num, Toast.LENGTH_SHORT
            ).show()
            return
        }
        paramMap[COUPON_NUM] = totalNum
        // Only the display text is checked; the values that matter, LIMIT_TYPE and
        // COUPON_LIMIT_NUM, were stored by the selection dialog.
        if (findViewById<EditText>(R.id.et_every).text.toString().isEmpty()) {
            Toast.makeText(
                this,
                R.string.coupon_input_everyone_num, Toast.LENGTH_SHORT
            ).show()
            return
        }
        couponDesc?.let {
            MerchantSettingPathActivity.startWithParams(this, paramMap, it)
        }
    }

    /**
     * Ignores its arguments and re-reads every field. Reduction needs six fields non-empty,
     * discount seven including the cap, and the else branch, which covers cash and any other type,
     * needs five. A matching branch returns early; otherwise execution falls through to disabling
     * the button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val btnSetting = findViewById<RoundedButton>(R.id.btn_setting)
        when (couponType) {
            TYPE_REDUCTION -> {
                if (findViewById<EditText>(R.id.et_customer_pay).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_merchant_pay
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_start).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_end
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_total).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_every
                    ).text.isNotEmpty()
                ) {
                    btnSetting.isEnabled = true
                    return
                }
            }
            TYPE_DISCOUNT -> {
                if (findViewById<EditText>(R.id.et_customer_pay).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_merchant_pay
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_tv_max_discount_cash_pay).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_start
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_end).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_total
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_every).text.isNotEmpty()
                ) {
                    btnSetting.isEnabled = true
                    return
                }
            }
            else -> {
                if (findViewById<EditText>(R.id.et_merchant_pay).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_start
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_end).text.isNotEmpty() && findViewById<EditText>(
                        R.id.et_total
                    ).text.isNotEmpty() && findViewById<EditText>(R.id.et_every).text.isNotEmpty()
                ) {
                    btnSetting.isEnabled = true
                    return
                }
            }
        }
        btnSetting.isEnabled = false
    }

    /**
     * Left empty because formatting is done by the separate listeners from initListener.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Delivered on the main thread while registered, between onCreate and onDestroy, and closes
     * this screen once a coupon is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponCreateSuccess(event: CouponCreateSuccessEvent) {
        finish()
    }

    /**
     * Presenter callback for the ct_every request. The selected triple's first and second parts go
     * into paramMap, and the third is shown in et_every, which also re-runs onTextChanged.
     */
    override fun createCouponItems(items: List<String>) {
        BottomSelectCouponDialog(this, items.toMutableList()) {
            paramMap[LIMIT_TYPE] = it.first.toString()
            paramMap[COUPON_LIMIT_NUM] = it.second.toString()
            findViewById<EditText>(R.id.et_every).text = it.third.toEditable()
        }.show()
    }

}
