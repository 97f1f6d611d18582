/*
 * Shows one month's bill in a hosted MyBillOutFragment and lets the user switch it between
 * original and settlement currency with a radio group. onCreate runs initView, initListener and
 * then initData. The listener is attached before initData checks the default button, so checking
 * that button can reach the fragment through setBillCurrencyType. Callers open the screen through
 * start, which packs the month, a subtitle and the display position into the intent.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.fragment.MyBillOutFragment
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel

class MyHistoryMonthBillActivity : BaseUnMvpActivity() {

    private var billFragment: MyBillOutFragment? = null
    override fun getLayoutResource(): Int = R.layout.activity_my_history_month

    override fun onCreate(savedInstanceState: Bundle?) {
        // Cleared ahead of super.onCreate so the value is already in place when the base
        // activity's onCreate runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)


        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // Falls back to the settlement type when no position extra is present. This one value
        // picks both the fragment's starting currency and the button checked below.
        val position = intent.getIntExtra(NAME_BILL_TYPE, BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
        intent?.apply {
            val month = getStringExtra(NAME_BILL_MY_MOUNT)
            // A month string of the form year-month splits into two parts, which fill the two
            // placeholders of the title string. A value without a dash gives one part and leaves
            // the default title.
            val subStatus = month.split("-")
            if (subStatus.size > 1) {
                title = getFormattedString(R.string.wealth_month_bill, this@MyHistoryMonthBillActivity, subStatus[0], subStatus[1])
            }
            // Kept in billFragment so the radio listener can forward later currency changes to the
            // same instance that is placed in the container.
            billFragment = MyBillOutFragment.newInstance(true, month, false, true, position)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, billFragment ?: throw NullPointerException())
                    .commitAllowingStateLoss()
        }
        //按照接口默认展示，结算货币数据
        val currencyTypeButton = when (position) {
            // Any position other than the settlement type, including the original type, checks the
            // original-currency button.
            BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType -> rbtnSettlementType
            else -> rbtnOriginalType
        }
        currencyTypeButton.isChecked = true
    }

    private fun initListener() {
        // Maps the checked button id to a BillCurrencyTypeModel value. Other ids are ignored, and
        // the safe call skips the change while billFragment is still null.
        rgBillType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbtn_original_type -> {
                    //原始货币
                    billFragment?.setBillCurrencyType(BillCurrencyTypeModel.ORIGINAL_TYPE)
                }
                R.id.rbtn_settlement_type -> {
                    //结算货币
                    billFragment?.setBillCurrencyType(BillCurrencyTypeModel.SETTLEMENT_TYPE)
                }
            }
        }
    }

    private fun initView() {
        colorFilterNavigationIcon(R.color.white)
    }

    private val rgBillType: RadioGroup by bind(R.id.rg_bill_type)

    private val rbtnSettlementType: RadioButton by bind(R.id.rbtn_settlement_type)

    private val rbtnOriginalType: RadioButton by bind(R.id.rbtn_original_type)

    companion object {
        private const val NAME_BILL_MY_MOUNT = "bill_my_month"
        private const val NAME_BILL_TYPE = "show_position"
        private const val NAME_BILL_MY_STATUS = "bill_my_sub_status"

        // showPosition is read back as the bill currency type. Passing
        // SETTLEMENT_TYPE.billCurrencyType selects settlement, and any other value selects
        // original.
        fun start(context: Context, month: String, subTitle: String, showPosition: Int) {
            val intent = Intent(context, MyHistoryMonthBillActivity::class.java)
            intent.putExtra(NAME_BILL_MY_MOUNT, month)
            intent.putExtra(NAME_BILL_MY_STATUS, subTitle)
            intent.putExtra(NAME_BILL_TYPE, showPosition)
            context.startActivity(intent)
        }
    }
}
