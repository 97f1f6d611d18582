/*
 * Shows one month's bill: total, refunded and repaid amounts, each followed by the currency code,
 * plus an optional tip line. Callers open it only through start, which packs the six values into
 * Intent extras. initView reads them back from the Intent, falling back to the saved Bundle, and
 * fills the toolbar and text views. onSaveInstanceState writes the same six values under the same
 * keys that initView reads.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import kotlinx.android.synthetic.main.activity_bill_month.*

/**
 * 月账单详情页
 */
@LayoutRes(layout = R.layout.activity_bill_month)
class BillMonthActivity : BaseUnMvpActivity() {

    companion object {

        /**
         * These keys name both the Intent extras and the saved-state entries, so one key serves
         * both stores.
         */
        private const val EXTRA_KEY_MONTH = "month"
        private const val EXTRA_KEY_CURRENCY_CODE = "currency_code"
        private const val EXTRA_KEY_AMOUNT = "amount"
        private const val EXTRA_KEY_REFUND_AMOUNT = "refund_amount"
        private const val EXTRA_KEY_REPAY_AMOUNT = "repay_amount"
        private const val EXTRA_KEY_BILL_TIPS = "bill_tips"

        /**
         * billTips is the only nullable argument; a null tip ends up hiding the tip view.
         */
        fun start(context: Context, month: String, currency_code: String, amount: String, refund_amount: String, repay_amount: String, billTips: String?) {
            val intent = Intent(context, BillMonthActivity::class.java)
            intent.putExtra(EXTRA_KEY_MONTH, month)
            intent.putExtra(EXTRA_KEY_CURRENCY_CODE, currency_code)
            intent.putExtra(EXTRA_KEY_AMOUNT, amount)
            intent.putExtra(EXTRA_KEY_REFUND_AMOUNT, refund_amount)
            intent.putExtra(EXTRA_KEY_REPAY_AMOUNT, repay_amount)
            intent.putExtra(EXTRA_KEY_BILL_TIPS, billTips)
            context.startActivity(intent)
        }
    }

    private var month: String? = null
    private var currencyCode: String? = null
    private var amount: String? = null
    private var refundAmount: String? = null
    private var repayAmount: String? = null
    private var billTips: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place when the base activity's
        // creation runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView(savedInstanceState)
    }

    // Saves the fields initView filled, so the fallback in initView can find them under the same
    // keys.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EXTRA_KEY_MONTH, month)
        outState.putString(EXTRA_KEY_CURRENCY_CODE, currencyCode)
        outState.putString(EXTRA_KEY_AMOUNT, amount)
        outState.putString(EXTRA_KEY_REFUND_AMOUNT, refundAmount)
        outState.putString(EXTRA_KEY_REPAY_AMOUNT, repayAmount)
        outState.putString(EXTRA_KEY_BILL_TIPS, billTips)
        super.onSaveInstanceState(outState)
    }

    fun initView(savedInstanceState: Bundle?) {
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.colorPrimary))
        colorFilterNavigationIcon(R.color.white)
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))

        // An Intent extra wins over saved state; the Bundle is read only when that extra is
        // absent.
        month = intent.getStringExtra(EXTRA_KEY_MONTH) ?: savedInstanceState?.getString(EXTRA_KEY_MONTH)
        currencyCode = intent.getStringExtra(EXTRA_KEY_CURRENCY_CODE) ?: savedInstanceState?.getString(EXTRA_KEY_CURRENCY_CODE)
        amount = intent.getStringExtra(EXTRA_KEY_AMOUNT) ?: savedInstanceState?.getString(EXTRA_KEY_AMOUNT)
        refundAmount = intent.getStringExtra(EXTRA_KEY_REFUND_AMOUNT) ?: savedInstanceState?.getString(EXTRA_KEY_REFUND_AMOUNT)
        repayAmount = intent.getStringExtra(EXTRA_KEY_REPAY_AMOUNT) ?: savedInstanceState?.getString(EXTRA_KEY_REPAY_AMOUNT)
        billTips = intent.getStringExtra(EXTRA_KEY_BILL_TIPS) ?: savedInstanceState?.getString(EXTRA_KEY_BILL_TIPS)

        // substring(5) drops the first five characters, so a seven-character month such as
        // "abcde07" shows "07". A value shorter than five characters makes substring throw.
        title = getString(R.string.monthly_bill, month?.substring(5))
        // Kotlin's nullable plus turns a missing amount into "null"; with "120.00" and "USD" the
        // text is "120.00 USD".
        tv_all_money.text = amount + " " + currencyCode
        tv_refund.text = refundAmount + " " + currencyCode
        tv_repayed.text = repayAmount + " " + currencyCode
        // TextUtils.isEmpty is true for both null and "", so the tip view is hidden in either
        // case.
        tip_recharge.setVisible(!TextUtils.isEmpty(billTips))
        tip_recharge.text = billTips
    }
}
