/*
 * Resolves a scanned QR url into an action and routes to the matching screen. onCreate reads the
 * url and checks that the application is ready and the network is connected. It then shows the
 * load dialog and asks the presenter for the code's info. getPaySuccess stores the returned
 * ScannerModel and switches on its action code. Some actions open a screen at once and finish.
 * Others call back into the presenter through checkCredit, checkScanPay or createOrder, and the
 * later view callbacks read the stored model. The screen returns 0 as its layout resource.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.authorization.PreAuthorizationInfoActivity
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.contract.ScanCodeContract
import com.zennorel.lemapay.ui.home.contract.impl.ScanCodeImpl
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.transfer.TransferInfoActivity
import com.zennorel.lemapay.util.WebAddress
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 解析二维码
 */
class ScanTransitionActivity : BaseMvpActivity<ScanCodeContract.View, ScanCodeContract.Presenter>(), ScanCodeContract.View {
    override fun getLayoutResource(): Int = 0

    /**
     * Set in getPaySuccess; checkLebeiAvailable and orderValid return early while it is still
     * null.
     */
    private var scannerModel: ScannerModel? = null //待处理的二维码数据
    override var mPresenter: ScanCodeContract.Presenter = ScanCodeImpl()

    /**
     * An empty value means no url was supplied, and onCreate finishes in that case.
     */
    private var qrUrl: String = ""

    /**
     * 二维码信息获取成功，按 action 分发处理
     * @param model 当前二维码的基本信息
     */
    override fun getPaySuccess(model: ScannerModel) {
        scannerModel = model
        loadDialog.dismiss()
        // Any action code not listed falls to the else branch, which shows the invalid-code
        // dialog.
        when (model.action) {
            "800001" -> {//预授权类型
                // Appends the current account token as a token parameter, or an empty value when
                // there is no account.
                WebViewActivity.start(this, model.do_auth_url + "&token=" + (AccountUtils.getAccount()?.token
                        ?: ""), "", true, false)
                finish()
            }
            "700001" -> mPresenter.checkCredit()
            "600001" -> {//付款给个人
                TransferInfoActivity.start(this, model)
                finish()
            }
            "600002" -> {//检查扫码支付结果
                // This branch does not finish; orderValid later opens PayConfirmActivity from the
                // stored model.
                mPresenter.checkScanPay(model.order_id)
            }
            "600004" -> { //商户支付
                // A null or empty amount opens the page where the amount is entered. A fixed
                // amount, such as "10.00", creates the order at once, and createOrderSuccess
                // continues from there.
                if (TextUtils.isEmpty(model.amount)) {
                    MerchantPayInfoActivity.start(this, model)
                    finish()
                } else {
                    mPresenter.createOrder(model.shop_id, model.currency_code, model.amount, model.remark, model.qr_code) //固定金额，直接付款
                }
            }
            else -> errorDialog(getStringResource(R.string.qr_code_is_invalid, this))
        }
    }

    /**
     * 检查乐贝账户状态成功
     */
    override fun checkLebeiAvailable() {
        // If no model was stored, this returns without finishing, which leaves the screen open.
        val m = scannerModel ?: return
        PreAuthorizationInfoActivity.start(this, m)
        finish()
    }

    override fun checkLebeiUnavailable() {
        alertDialog {
            setTitle(R.string.please_open_lebei_account_first)
            positiveButton(R.string.i_know) { finish() }
            setCancelable(false)
            show()
        }
    }

    /**
     * 创建订单成功，此时订单已经生成
     */
    override fun createOrderSuccess(model: PayInfoModel) {
        PayConfirmActivity.startWithPayInfo(this, model)
        finish()
    }

    /**
     * Closes silently; no message is shown here.
     */
    override fun createOrderFail() {
        finish()
    }

    override fun orderValid() {
        val m = scannerModel ?: return
        PayConfirmActivity.startFromScanner(this, m)
        finish()
    }

    private fun errorDialog(message: String) {
        alertDialog {
            setTitle(message)
            positiveButton(android.R.string.ok) { finish() }
            setCancelable(false)
            show()
        }
    }

    /**
     * super runs first so its error handling happens before the screen closes.
     */
    override fun showError(error: String?) {
        super.showError(error)
        finish()
    }

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ScanTransitionActivity::class.java).putExtra("qr_url", url))
        }

        /**
         * Returns true only when the url parses, passes isValid and has a path containing "ac=qr",
         * and the activity was started. Any exception from parsing or starting is swallowed and
         * yields false, so a url without "ac=qr" is left for the caller to handle.
         */
        fun handleQrUrl(context: Context, url: String): Boolean {
            try {
                val address = WebAddress(url)
                if (address.isValid(url)) {
                    if (address.path.contains("ac=qr")) {//包含qr
                        val i = Intent(context, ScanTransitionActivity::class.java)
                        i.putExtra("qr_url", url)
                        if (context !is Activity) {
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(i)
                        return true
                    }
                }
            } catch (e: Exception) {

            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bails out before touching the url or presenter when the application is not ready.
        if (!LemaPayApplication.getInstance().isReady()) {
            finish()
            return
        }
        // Saved state is checked first, then the intent extra, and the value falls back to empty.
        qrUrl = savedInstanceState?.getString("qr_url") ?: intent.getStringExtra("qr_url") ?: ""
        if (qrUrl.isEmpty()) {
            finish()
            return
        }
        if (NetworkUtils.isConnected()) {
            // Dismissed in getPaySuccess once the code's info arrives.
            loadDialog.show()
            mPresenter.getPayInfo(qrUrl)
        } else {
            // Without a connection, the presenter is never called and the screen closes after the
            // toast.
            ToastUtils.showLong(R.string.check_net_work)
            finish()
        }
    }
}
