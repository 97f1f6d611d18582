/*
 * Shows the result screen after a cash payout, built from a RreditGetoutModel passed under the
 * "extra_pay_result" intent extra. Callers launch it through the companion's start, or through
 * startWithPayResult, which first builds that model from a PayResultModel. onCreate sets the title
 * and hint text, then initData fills the amount, withheld amount and order info fields. The
 * success and failure tips appear only when some payments failed. If the extra is missing, the
 * screen finishes at once, and picking any menu item also closes it.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.zennorel.lemapay.ui.pay.model.RreditGetoutModel

class CashSuccessActivity : BaseUnMvpActivity() {
    override fun getLayoutResource() = R.layout.activity_cash_success
    val mTvAmount by lazy { findViewById<TextView>(R.id.tv_amount) }
    val mTvWithholdAmount by lazy { findViewById<TextView>(R.id.tv_withhold_amount) }
    val mTvOrderInfo by lazy { findViewById<TextView>(R.id.tv_order_info) }
    val mTvPaySuccessCount by lazy { findViewById<TextView>(R.id.tv_pay_success_count) }
    val mTvPayFailCount by lazy { findViewById<TextView>(R.id.tv_pay_fail_count) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, whatever its id, closes the screen before the default handling runs.
        finish()
        return super.onOptionsItemSelected(item)
    }

    private fun initData() {
        // The elvis branch runs only when the extra is absent, because the let block returns Unit
        // and is never null once it runs.
        intent.getParcelableExtra<RreditGetoutModel>("extra_pay_result")?.let { data ->
            if (data.is_batch_pay == "1") {
                // Batch payments carry several amounts separated by "|"; show one per line
                val sb = StringBuilder()
                val tmpArray = data.amount_text.split("|")
                // For example, "10 USD|20 USD" becomes two lines with no trailing newline after
                // the last part.
                tmpArray.forEachIndexed { index, s ->
                    sb.append(s)
                    if (index != tmpArray.size - 1) {
                        sb.append("\n")
                    }
                }
                mTvAmount.text = sb
            } else {
                mTvAmount.text = data.amount_text
            }
            mTvWithholdAmount.text = data.from_amount_text
            mTvOrderInfo.text = data.remark
            // The success and failure tips are filled in and shown only when fail_count is above
            // zero.
            if (data.fail_count > 0) {
                mTvPaySuccessCount.text = data.suc_tip
                mTvPayFailCount.text = data.fail_tip
                mTvPaySuccessCount.show()
                mTvPayFailCount.show()
            }
        } ?: finish()
    }


    private fun initView() {
        setTitle("")
        // With the home and up arrows off and swipe-back disabled, the screen is left through the
        // menu item.
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        findViewById<TextView>(R.id.tv_hint).text = getStringResource(R.string.cash_getout_success, this)
        setSwipeBackEnable(false)
    }

    companion object {
        /**
         * The amount is used as ready-made display text. The withheld amount comes only from the
         * first group, so an amount of 50 with currency code "USD" gives "50 USD". An empty group
         * list leaves from_amount_text unset.
         */
        fun startWithPayResult(context: Context, data: PayResultModel, amount: String) {
            val models = RreditGetoutModel().apply {
                remark = data.remark
                amount_text = amount
                data.group.firstOrNull()?.run {
                    from_amount_text = "${this.amount} $currency_code"
                }
            }
            start(context, models)
        }

        fun start(context: Context, data: RreditGetoutModel) {
            val intent = Intent(context, CashSuccessActivity::class.java).apply {
                putExtra("extra_pay_result", data)
            }
            context.startActivity(intent)
        }
    }
}
