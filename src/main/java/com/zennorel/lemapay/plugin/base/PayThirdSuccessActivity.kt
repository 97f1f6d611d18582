/*
 * Shows the result of a payment request that came from another app, then returns that result to
 * the app. launch puts the raw JSON result, the command type and the caller's package into the
 * intent. setupIntent reads them back from saved state or the intent, and onSaveInstanceState
 * writes them under the same keys. onCreate parses resultData into one of three models, chosen by
 * commandType, and fills the shared views. The options menu and the back key both go through
 * sendResult, which hands the unchanged data back to the caller with a success code.
 */
package com.zennorel.lemapay.plugin.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.pay.model.OrderFrozenResultModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiResultModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryResultModel
import com.zennorel.lemapay.view.CommonItemView

/**
 * 第三方支付结果
 */
@LayoutRes(layout = R.layout.activity_third_pay_success)
class PayThirdSuccessActivity : BaseUnMvpActivity() {

    /**
     * These three fields hold all of the screen's state. setupIntent fills them,
     * onSaveInstanceState persists them, and onCreate and sendResult read them. If they keep their
     * defaults (empty and 0), onCreate takes its finish branch.
     */
    private var appPackage: String = ""
    private var commandType: Int = 0
    private var resultData: String = ""

    private val civPay: CommonItemView by bind(R.id.civ_pay)
    private val civAccountPay: CommonItemView by bind(R.id.civ_account_pay)
    private val civOrderInfo: CommonItemView by bind(R.id.civ_order_info)
    private val civFrozenAmount: CommonItemView by bind(R.id.civ_frozen_amount)
    private val mTvPaySuccessCount: TextView by bind(R.id.tv_count)
    private val mTvPayFailCount: TextView by bind(R.id.tv_fail_count)
    private val mTvAmount: TextView by bind(R.id.tv_amount)
    private val mRlTips: RelativeLayout by bind(R.id.rl_tips)
    private val mTvTips: TextView by bind(R.id.tv_tips)
    private val tvHint: TextView by bind(R.id.tv_hint)//支付提示，页面大标题
    private val tvFrozenDetail: TextView by bind(R.id.tv_frozen_detail)

    companion object {
        // The extra keys must match those read in setupIntent and written in onSaveInstanceState.
        // If one side is renamed, the value is lost on creation or restore.
        fun launch(context: Context, resultData: String, commandType: Int, thirdPackageName: String, tempPid: String) {
            val intent = Intent(context, PayThirdSuccessActivity::class.java)
            intent.putExtra("result_data", resultData)
            intent.putExtra("temp_pid", tempPid)
            intent.putExtra("_lmapi_command_type", commandType)
            intent.putExtra("_mmessage_appPackage", thirdPackageName)
            context.startActivity(intent)
        }
    }


    /**
     * The title, home/up button and swipe-back are disabled, so the menu and back handlers below
     * are the ways out of the screen that this class handles.
     */
    private fun initView() {
        title = ""
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setSwipeBackEnable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // 2: 支付查询, 3: 提现, 4: 授权冻结
        when (commandType) {
            2 -> showQueryResult(GsonUtil.fromJson(resultData, OrderQueryResultModel::class.java))
            3 -> showLebeiResult(GsonUtil.fromJson(resultData, OrderLebeiResultModel::class.java))
            4 -> showFrozenResult(GsonUtil.fromJson(resultData, OrderFrozenResultModel::class.java))
            else -> finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        return true
    }

    /**
     * Every menu item, not only the one in menu_complate, sends the result before the default
     * handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        sendResult()
        return super.onOptionsItemSelected(item)
    }

    private fun showQueryResult(resultModel: OrderQueryResultModel) {
        tvHint.text = getStringResource(R.string.pay_success, this)
        if (resultModel.pay_groups.isNotEmpty()) {
            // The groups are joined with a newline between entries and none after the last one, so
            // ["A","B"] becomes "A\nB".
            val sb = StringBuffer()
            val size = resultModel.pay_groups.size
            var index = 0
            resultModel.pay_groups.forEach {
                sb.append(it)
                if (index != size - 1) sb.append("\n")
                index++
            }
            mTvAmount.text = sb
            civPay.show()
            // When pay_type_text is empty, the item keeps whatever info text it already had.
            if (!TextUtils.isEmpty(resultModel.pay_type_text)) {
                civPay.setInfoText(resultModel.pay_type_text)
            }
            //扫码使用兑换码支付成功
            if (resultModel.isUseExchange()) {
                mRlTips.show()
                // A non-empty exchange_bill_id makes the tip open that bill's details. Otherwise
                // the tip opens the bill list.
                if (resultModel.exchange_bill_id.isNotEmpty()) {
                    mTvTips.setClickableText(getStringResource(R.string.pay_scan_tips, this), getStringResource(R.string.pay_scan_look, this)) {
                        BillDetailActivity.start(this, resultModel.exchange_bill_id, false, resultModel.tmp_id, true)
                    }
                } else {
                    mTvTips.setClickableText(getStringResource(R.string.pay_scan_tips, this), getStringResource(R.string.pay_scan_look, this)) {
                        BillListTypeActivity.start(this)
                    }
                }
            }
            // Success and failure counts appear only when something failed. If fail_count is 0,
            // both views are left untouched.
            if (resultModel.fail_count > 0) {
                mTvPaySuccessCount.text = getFormattedString(R.string.pay_success_count, this, resultModel.suc_count)
                mTvPayFailCount.text = getFormattedString(R.string.pay_third_fail_count, this, resultModel.fail_count)
                mTvPaySuccessCount.show()
                mTvPayFailCount.show()
            }
        } else {
            finish()
        }
    }

    private fun showLebeiResult(resultModel: OrderLebeiResultModel) {
        tvHint.text = getStringResource(R.string.credit_getout_success, this)
        // The same newline join as in showQueryResult is used here, and an empty amounts list also
        // finishes the screen.
        if (resultModel.amounts.isNotEmpty()) {
            val sb = StringBuffer()
            val size = resultModel.amounts.size
            var index = 0
            resultModel.amounts.forEach {
                sb.append(it)
                if (index != size - 1) sb.append("\n")
                index++
            }
            mTvAmount.text = sb
            civAccountPay.show()
            civAccountPay.setInfoText(resultModel.from_amount_text)
            civOrderInfo.show()
            civOrderInfo.setInfoText(resultModel.remark)
            if (resultModel.fail_count > 0) {
                // Unlike the query result, these lines show the model's suc_tip and fail_tip text
                // directly rather than formatting local strings.
                mTvPaySuccessCount.text = resultModel.suc_tip
                mTvPayFailCount.text = resultModel.fail_tip
                mTvPaySuccessCount.show()
                mTvPayFailCount.show()
            }
        } else {
            finish()
        }
    }

    private fun showFrozenResult(resultModel: OrderFrozenResultModel) {
        tvHint.text = getStringResource(R.string.authorization_frozen_success, this)
        // This result has no emptiness check, so it is always displayed, even when display_amount
        // is empty.
        mTvAmount.text = resultModel.display_amount
        tvFrozenDetail.show()
        tvFrozenDetail.setOnRxClicksListener {
            BillDetailActivity.start(this, resultModel.bill_id, false, resultModel.tmp_id)
        }
        civOrderInfo.show()
        civOrderInfo.setInfoText(resultModel.subject)
        civFrozenAmount.show()
        civFrozenAmount.setInfoText(resultModel.display_frozen_amount)
    }

    /**
     * 返回第三方支付结果
     */
    private fun sendResult() {
        // The result is always reported as errOk. The package in appPackage gets back exactly the
        // resultData and commandType this screen received.
        ThirdPluginUtil.create()
                .setPackageName(appPackage)
                .setErrorCode(PayErrCode.errOk)
                .setThirdType(commandType)
                .setData(resultData)
                .launchBackToThirdApp(this)
    }


    /**
     * super is not called, so the default back handling does not run here. Leaving is handled by
     * sendResult.
     */
    override fun onBackPressed() =
            sendResult()

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state takes priority over the intent, and the intent over the current value. A
        // missing string key gives null, so the next source is used.
        appPackage = savedInstanceState?.getString("_mmessage_appPackage") ?: intent?.getStringExtra("_mmessage_appPackage") ?: appPackage
        // Bundle.getInt returns 0 for a missing key rather than null. Any non-null
        // savedInstanceState therefore wins here, even without this key.
        commandType = savedInstanceState?.getInt("_lmapi_command_type") ?: intent?.getIntExtra("_lmapi_command_type", commandType) ?: commandType
        resultData = savedInstanceState?.getString("result_data") ?: intent?.getStringExtra("result_data") ?: resultData
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones setupIntent reads, so the screen rebuilds the same result
        // after recreation.
        outState.putString("_mmessage_appPackage", appPackage)
        outState.putInt("_lmapi_command_type", commandType)
        outState.putString("result_data", resultData)
    }
}
