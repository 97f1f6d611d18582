/*
 * Shows the outcome of a finished currency exchange and lets the user open its bill. start puts
 * the result model and a temp pid string into the intent, and both are read lazily from there.
 * onCreate fills the amount header and three order rows from the model, and wires the button to
 * the bill detail screen for the model's bill_id. Up navigation and swipe-back are turned off, and
 * the single menu item closes the screen.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.pay.model.ExchangePayResultModel
import com.zennorel.lemapay.view.OrderItemView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_exchange_success)
class ExchangeSuccessActivity : BaseUnMvpActivity() {

    private val tvAmount: TextView by bind(R.id.tv_amount)
    private val oivOut: OrderItemView by bind(R.id.oiv_out)
    private val oivIn: OrderItemView by bind(R.id.oiv_in)
    private val oivFee: OrderItemView by bind(R.id.oiv_fee)
    private val btn: RoundedButton by bind(R.id.btn)


    /**
     * Read lazily on first use in onCreate; casting a missing extra to this non-null type throws,
     * so the screen must be opened through start.
     */
    val mPayInfoModel: ExchangePayResultModel by lazy {
        intent.getParcelableExtra(EXTRA_PAY_INFO_MODEL) as ExchangePayResultModel
    }

    /**
     * Passed on unchanged as tmp_id to the bill detail screen, including when the extra is absent.
     */
    val tempPid by lazy {
        intent.getStringExtra(EXTRA_TEMP_PID)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With up navigation and swipe-back both off, the menu item added in onCreateOptionsMenu
        // is the on-screen way to leave.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setSwipeBackEnable(false)
        // The header amount is styled by applyAmountSpans, while the rows below get the plain
        // strings.
        tvAmount.text = mPayInfoModel.amount.applyAmountSpans()
        oivOut.setInfoText(mPayInfoModel.from_amount)
        oivIn.setInfoText(mPayInfoModel.amount)
        oivFee.setInfoText(mPayInfoModel.exchange_rate)
        // Ignore repeated taps within 500 ms
        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val billId = mPayInfoModel.bill_id
            BillDetailActivity.start(this@ExchangeSuccessActivity, billId, tmp_id = tempPid)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps the menu to exactly one complete item, even if the base class or
        // earlier calls added others.
        menu?.clear()
        menu?.add(R.string.complete)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item finishes the screen; the complete item is the only one added here.
        finish()
        return super.onOptionsItemSelected(item)
    }


    companion object {
        private const val EXTRA_PAY_INFO_MODEL = "exchange_pay_model"
        private const val EXTRA_TEMP_PID = "temp_pid"


        fun start(context: Context, model: ExchangePayResultModel, tempPid: String) {
            val intent = Intent(context, ExchangeSuccessActivity::class.java)
            intent.putExtra(EXTRA_PAY_INFO_MODEL, model)
            intent.putExtra(EXTRA_TEMP_PID, tempPid)
            context.startActivity(intent)
        }
    }

}
