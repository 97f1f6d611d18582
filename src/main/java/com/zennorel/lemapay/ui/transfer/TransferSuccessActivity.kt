/*
 * Shows the result of a completed transfer from an AcceptPayModel passed in through start. After a
 * fixed success hint, the screen shows the amount with its currency code, the remark and the
 * receiver's name. The title bar and swipe-back are turned off, so the completion menu item or the
 * back button is the way out. Choosing any menu item finishes the screen.
 */
package com.zennorel.lemapay.ui.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.AcceptPayModel

/**
 * 转账已完成
 */
class TransferSuccessActivity : BaseUnMvpActivity() {

    val hintView: TextView by lazy { findViewById<TextView>(R.id.tv_hint) }

    val mTvAmount: TextView by lazy { findViewById<TextView>(R.id.tv_amount) }

    val mTvRemark: TextView by lazy { findViewById<TextView>(R.id.tv_remark) }

    val receiverView: TextView by lazy { findViewById<TextView>(R.id.tv_reveiver) }

    /**
     * Reads the model on first access. It relies on start having put the extra, because the cast
     * to a non-null type throws if the extra is absent.
     */
    val acceptPayModel: AcceptPayModel by lazy { intent.getParcelableExtra("extra_pay_result") as AcceptPayModel }

    companion object {
        fun start(context: Context, data: AcceptPayModel,amountGroup:String) {
            val intent = Intent(context, TransferSuccessActivity::class.java)
            intent.putExtra("extra_pay_result", data)
            intent.putExtra("extra_amount_group",amountGroup)
            context.startActivity(intent)
        }
    }

    private fun initData() {
        hintView.text = R.string.transfer_success.getStringResource(this)
        // For example, an amount of 100 with code USD displays as "100 USD".
        mTvAmount.text = "${acceptPayModel.amount} ${acceptPayModel.currency_code}"
        mTvRemark.text = acceptPayModel.remark
        receiverView.text = acceptPayModel.name
    }

    private fun initView() {
        hideTitle()
        // With swipe-back disabled, an edge swipe cannot dismiss the result screen.
        setSwipeBackEnable(false)
    }

    override fun getLayoutResource(): Int = R.layout.activity_transfer_success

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
        // Any item finishes the screen, not just the completion action inflated above, and default
        // handling still runs afterwards.
        finish()
        return super.onOptionsItemSelected(item)
    }
}
