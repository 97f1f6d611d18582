/*
 * Shows a confirmation screen for an offline amount adjustment and submits the user's agreement
 * through the presenter. Callers start it with launch, which packs the values into Intent extras.
 * Lazy properties read each extra back once, on first access, and fall back to an empty string or
 * "0.00". onCreate wires the button and then fills the text views from those properties. When the
 * presenter calls showMessage, the screen shows the text, closes itself and
 * AdjustmentOfflineAmountActivity, and posts AgreeAdjustmentEvent.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.formatWithMinFractionDigits
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.contract.AgreeAdjustmentContract
import com.zennorel.lemapay.ui.me.contract.impl.AgreeAdjustmentImpl
import com.zennorel.lemapay.ui.me.event.AgreeAdjustmentEvent
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.blankj.utilcode.util.ToastUtils

class AgreeAdjustmentActivity : BaseMvpActivity<AgreeAdjustmentContract.View, AgreeAdjustmentContract.Presenter>(),AgreeAdjustmentContract.View{
    override var mPresenter:AgreeAdjustmentContract.Presenter = AgreeAdjustmentImpl()

    private val tvOffLine:TextView by bind(R.id.tv_off_line)
    private val tvBankCard:TextView by bind(R.id.tv_bank_card)
    private val tvAmountType:TextView by bind(R.id.tv_amount_type)
    private val tvOffLineAmount:TextView by bind(R.id.tv_off_line_amount)
    private val tvAdjustedAmount:TextView by bind(R.id.tv_adjusted_amount)
    private val button:RoundedButton by bind(R.id.btn)

    private val adjustedAmount:String by lazy {
        intent.getStringExtra(adjustedAmountKey)?: ""
    }

    private val offLine: OfflineAmountModel by lazy {
        // This extra has no fallback, so a launch without it makes the non-null cast throw when
        // the property is first read in initData.
        intent.getParcelableExtra(offLineKey) as OfflineAmountModel
    }
    private val bankCard:String by lazy {
        intent.getStringExtra(bankCardKey)?: ""
    }
    private val amountType:String by lazy {
        intent.getStringExtra(amountTypeKey)?: ""
    }
    private val offLineAmount:String by lazy {
        // The "0.00" fallback matches the default that launch writes when the offLineAmount it
        // receives is null.
        intent.getStringExtra(offLineAmountKey)?: "0.00"
    }
    private val currencyCode:String by lazy {
        intent.getStringExtra(currencyCodeKey)?: ""
    }
    private val tmpId:String by lazy {
        intent.getStringExtra(tmpIdKey)?: ""
    }

    companion object{
        val offLineKey = "off_line"
        val bankCardKey = "bank_card"
        val amountTypeKey ="amount_type"
        val offLineAmountKey = "off_line_amount"
        val adjustedAmountKey = "adjusted_amount"
        val currencyCodeKey = "currency_code"
        val tmpIdKey = "tmp_pid"
        fun launch(context: Context, offLine:OfflineAmountModel, bankCard: String, amountType: String, offLineAmount: String?, adjustedAmount: String, currencyCode: String, tmpId: String?) {
            val intent = Intent(context, AgreeAdjustmentActivity::class.java)
            intent.putExtra(offLineKey,offLine)
            intent.putExtra(bankCardKey, bankCard)
            intent.putExtra(amountTypeKey, amountType)
            intent.putExtra(offLineAmountKey, offLineAmount?:"0.00")
            intent.putExtra(adjustedAmountKey, adjustedAmount)
            intent.putExtra(currencyCodeKey, currencyCode)
            // The tmpId extra is written only when it is non-null; otherwise the tmpId property
            // reads back as an empty string and is submitted that way.
            tmpId?.let {intent.putExtra(tmpIdKey, tmpId)}
            context.startActivity(intent)
        }
    }

    private fun initData() {
        tvOffLine.text = "${offLine.name}(${offLine.code})"
        tvBankCard.text = bankCard
        // Only the exact value "0" selects only_save; every other value, including the empty
        // fallback, shows all_share.
        tvAmountType.text = if (amountType == "0") getStringResource(R.string.only_save, context) else getStringResource(R.string.all_share, context)
        // A caller can still pass an empty string through launch, so an empty value is shown as
        // "0.00" here as well.
        tvOffLineAmount.text = if (TextUtils.isEmpty(offLineAmount)) "0.00" else offLineAmount
        // Pads the display value to at least two fraction digits, while the click handler submits
        // the raw extra with its commas removed.
        tvAdjustedAmount.text = adjustedAmount.formatWithMinFractionDigits(2)
    }

    private fun initListener() {
        button.setOnClickListener {
            // thousands separators are stripped before the amount is submitted
            mPresenter.agreeAdjustment(currencyCode,adjustedAmount.replace(",", ""),offLine.uid,amountType, tmpId)

        }
    }


    override fun getLayoutResource(): Int = R.layout.activity_agree_adjustment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    /**
     * The toast is shown before finishing because a Toast stays on screen after its activity
     * closes.
     */
    override fun showMessage(msg: String) {
        ToastUtils.showLong(msg)
        finish()
        ActivityStack.newInstance().apply {
            finishActivity(AdjustmentOfflineAmountActivity::class.java)
        }
        AgreeAdjustmentEvent.postEvent()
    }
}
