/*
 * Displays a pre-authorization order that a scan produced and lets the user confirm it with a
 * chosen paying account. The ScannerModel comes in through the "extra_scanner_info" intent extra
 * and fills the labels. Confirming passes the order id and the selected account uid to the
 * presenter. The presenter then calls back showAuthorizationResult, which opens the success screen
 * and closes this one, or showAuthorizationFailure, which offers a limit-increase application.
 */
package com.zennorel.lemapay.ui.authorization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.authorization.contract.PreAuthorizationInfoContract
import com.zennorel.lemapay.ui.authorization.contract.impl.PreAuthorizationInfoImpl
import com.zennorel.lemapay.ui.home.model.AuthorizationResultModel
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.me.AmountApplyInputActivity
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class PreAuthorizationInfoActivity :
    BaseMvpActivity<PreAuthorizationInfoContract.View, PreAuthorizationInfoContract.Presenter>(),
    PreAuthorizationInfoContract.View {

    override var mPresenter: PreAuthorizationInfoContract.Presenter = PreAuthorizationInfoImpl()

    /**
     * Read lazily from the intent on first access, so it must not be touched before onCreate;
     * start() writes the matching key.
     */
    val mScannerModel: ScannerModel by lazy { intent.getParcelableExtra<Parcelable>("extra_scanner_info") as ScannerModel }
    val mTvAmount by lazy { findViewById<TextView>(R.id.tv_amount) }
    val mTvOrderInfo by lazy { findViewById<TextView>(R.id.tv_order_info) }
    val mTvShopName by lazy { findViewById<TextView>(R.id.tv_shop_name) }
    val mTvUnFreezeDate by lazy { findViewById<TextView>(R.id.tv_unfreeze_date) }
    val mBtnConfirm by lazy { findViewById<Button>(R.id.btn_confirm) }
    val mRltPayAccount by lazy { findViewById<View>(R.id.rlt_pay_account) }
    val mPayAccount by lazy { findViewById<TextView>(R.id.tv_pay_account) }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pre_authorization_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mTvAmount.text =
            applyAmountSpans("${mScannerModel.amount} ${mScannerModel.currency_code}")
        mTvOrderInfo.text = mScannerModel.remark
        mTvShopName.text = mScannerModel.name
        mTvUnFreezeDate.text = mScannerModel.auto_frozen_time

        // throttleFirst lets only the first tap in each 500 ms window through, so taps at 0 ms and
        // 300 ms send one request.
        RxView.clicks(mBtnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
            {
                mPresenter.loadAuthorizationInfo(
                    mScannerModel.order_id,
                    switchAccount?.uid ?: ""
                )
            },
            { it.printStackTrace() })

        // Labels the row with the current account first; if there is none, the layout's text
        // stays.
        UserManager.instance.currentAccount?.run {
            this@PreAuthorizationInfoActivity.mPayAccount.text = "$nickName($user_code)"
        }
        // The account row is shown only when SwitchAccountUtils.hasMoreAccount() returns true.
        mRltPayAccount.setVisible(SwitchAccountUtils.hasMoreAccount())
        RxView.clicks(mRltPayAccount).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            AccountListFragment.show(
                supportFragmentManager,
                1,
                getString(R.string.choose_cool_account),
                false,
                switchAccount
            ) {
                // Keeping the pick makes the next confirm use its uid and lets the dialog
                // preselect it when reopened.
                switchAccount = it
                mPayAccount.text = "${it.lema_name}(${it.code})"
            }
        }
    }

    /**
     * Stays null until the account picker callback sets it.
     */
    var switchAccount: SwitchAccountModel? = null

    /**
     * 查询到授权信息
     */
    override fun showAuthorizationResult(data: AuthorizationResultModel) {
        // Finishing afterwards means Back from the success screen does not return to this
        // confirmation.
        AuthoriziationSuccessActivity.start(this, mScannerModel, data)
        finish()
    }

    /**
     * 查询授权信息失败
     */
    override fun showAuthorizationFailure(msg: String) {
        alertDialog(
            this,
            title = getStringResource(R.string.improve_limit, context),
            message = msg
        ) {
            negativeButton(R.string.common_cancel)
            // The dialog's positive action opens the amount application screen; cancel just
            // dismisses.
            positiveButton(R.string.go_to_apply) {
                AmountApplyInputActivity.start(this@PreAuthorizationInfoActivity)
            }
            show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_authorization_record, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item, whatever its id, opens BillListTypeActivity with type 6 before the
        // default handling runs.
        BillListTypeActivity.start(this, 6)
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the model under the same key that the lazy property reads.
        outState.putParcelable("extra_scanner_info", mScannerModel)
    }

    companion object {

        /**
         * @param context Activity
         * @param scanner 扫码信息
         */
        fun start(context: Activity, scanner: ScannerModel) {
            val intent = Intent(context, PreAuthorizationInfoActivity::class.java)
            intent.putExtra("extra_scanner_info", scanner)
            // A null or empty remark is replaced with a default label so the order info line is
            // not blank. This changes the caller's ScannerModel instance.
            if (TextUtils.isEmpty(scanner.remark)) {
                scanner.remark = getStringResource(R.string.authorization_lb, context)
            }
            context.startActivity(intent)
        }
    }
}
