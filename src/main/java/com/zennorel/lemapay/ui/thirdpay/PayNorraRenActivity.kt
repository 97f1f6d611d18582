/*
 * Starts a payment through the norraren SDK's PayTask, using the norraren section of the pay data.
 * setupIntent pulls out that section, and startPay packs app_id, data, sign and a fixed "m" value
 * into a JSON string for PayTask.pay. The listener either opens PayH5NorraRenActivity with the
 * returned URL and params or keeps the returned message. In both cases it then sets RESULT_OK with
 * result_message and finishes. When h5Launched is set, onResume asks the presenter to check the
 * order's online payment status.
 */
package com.zennorel.lemapay.ui.thirdpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zennorel.lemapay.ui.wealth.model.NorraRenModel
import com.zennorel.lemapay.ui.wealth.model.PayDataModel
import com.blankj.utilcode.util.LogUtils
import com.norraren.sdk.OnPayFinishListener
import com.norraren.sdk.PayTask
import org.json.JSONObject

/**
 * norraren pay
 */
class PayNorraRenActivity : BasePayThirdActivity() {
    private lateinit var mNorraRenModel: NorraRenModel

    companion object {
        fun start(context: Activity, model: PayDataModel) {
            val intent = Intent(context, PayNorraRenActivity::class.java)
            intent.putExtra(BasePayThirdActivity.PAY_DATA_MODEL, model)
            // The caller gets the outcome in onActivityResult under request code 291.
            context.startActivityForResult(intent, 291)
        }
    }

    //是否已经启动了H5的Activity
    private var h5Launched = false

    /**
     * Sends url and params as string extras named "url" and "params". It then sets h5Launched so
     * that onResume queries the payment status.
     */
    private fun startH5Activity(url: String?, params: String?) {
        val intent = Intent(this, PayH5NorraRenActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("params", params)
        intent.putExtras(bundle)
        startActivity(intent)
        h5Launched = true
    }

    override fun onResume() {
        super.onResume()

        /*用户返回后主动查询支付结果*/
        if (h5Launched) {
            mPresenter.checkOnlinepayStatus(getPayDataModel().order_id)
        }

    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Throws if the pay data carries no norraren model, so startPay can rely on mNorraRenModel.
        mNorraRenModel = getPayDataModel().norraren!!
    }

    override fun startPay() {
        val obj = JSONObject()

        obj.put("app_id", mNorraRenModel.app_id)

        obj.put("data", mNorraRenModel.data)

        obj.put("data_sign", mNorraRenModel.sign)

        obj.put("m", "verifysign")
        LogUtils.d("paylog", "pay_jason=$obj")
        /**
         * 调用HuioneSDK支付方法
         */
        val httpUtil = PayTask(this)

        // 正式环境
        httpUtil.isTest(false)

        httpUtil.pay(obj.toString(), OnPayFinishListener { payResult ->
            LogUtils.d("paylog", "汇旺回调的数据=$payResult")
            var msg = ""
            // Only code "-100" opens the H5 page, and msg stays empty in that case. Any other code
            // takes "msg", or an empty string when it is missing.
            if (TextUtils.equals(payResult["code"], "-100")) {
                val payUrl = payResult["pay_url"]
                val params = payResult["params"]
                startH5Activity(payUrl, params)
            } else {
                msg = payResult["msg"] ?: ""
            }
            // This runs on both branches, so the activity always returns RESULT_OK and finishes
            // after the SDK callback.
            val intent = Intent()
            intent.putExtra("result_message", msg)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }
}
