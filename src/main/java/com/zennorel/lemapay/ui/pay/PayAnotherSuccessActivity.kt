/*
 * Shows a success screen after a payment made on behalf of another user. The start method launches
 * it with a PayAnotherResultModel parcel. On creation it shows the amount with its currency code
 * and the other payer's nickname. Up navigation and swipe-back are turned off, leaving the options
 * menu as the way to leave.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.pay.model.PayAnotherResultModel

class PayAnotherSuccessActivity : BaseUnMvpActivity() {
    companion object {
        fun start(mContext: Context, data: PayAnotherResultModel) {
            val intent = Intent(mContext, PayAnotherSuccessActivity::class.java)
            // Stored under the same key that mResultModel reads back.
            intent.putExtra("extra_pay_result", data)
            mContext.startActivity(intent)
        }
    }


    val mResultModel: PayAnotherResultModel by lazy {
        // The cast throws if the extra is missing or of another type.
        intent.getParcelableExtra<Parcelable>("extra_pay_result") as PayAnotherResultModel
    }

    val mTvAmount: TextView by lazy {
        findViewById<TextView>(R.id.tv_amount)
    }
    val mTvName: TextView by lazy {
        findViewById<TextView>(R.id.tv_name)
    }

    private fun initView() {
        title = ""
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // The amount, a space and the currency code are joined before the spans are applied; for
        // example "10.00" and "USD" become "10.00 USD".
        mTvAmount.text = (mResultModel.amount + " " + mResultModel.currency_code).applyAmountSpans()
        mTvName.text = mResultModel.else_payer_info.nickname

        // With home-as-up also off, the user cannot swipe back to the payment flow.
        setSwipeBackEnable(false)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_anothe_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item closes the screen before the call is passed to super.
        finish()
        return super.onOptionsItemSelected(item)
    }

}
