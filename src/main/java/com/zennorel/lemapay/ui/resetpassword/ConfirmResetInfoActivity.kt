/*
 * Shows the account and notice target chosen on earlier screens, then sends the reset notice
 * through BasePayActivity's password flow. The confirm button asks the presenter to checkResetPwd;
 * on success checkResetPwdSuccess stores the NeedPswModel and either starts setting a pay password
 * or opens the password dialog. The base class then calls getPayObservable with the entered
 * password and token, and onPaySuccess opens the result screen and closes this one. Each extra
 * read in onCreate is written by start under the same key, and account_info must be present.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel
import com.zennorel.lemapay.ui.resetpassword.contract.VerifyPasswordContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.VerifyPasswordImpl
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.widget.PayAnimButton
import io.reactivex.Observable

/**
 * 确认重置信息：校验支付密码后发送重置密码通知
 */
@LayoutRes(layout = R.layout.activity_confirm_reset_info)
@Presenter(className = VerifyPasswordImpl::class)
class ConfirmResetInfoActivity : BasePayActivity<DeleteOffLineModel, VerifyPasswordContract.View, VerifyPasswordContract.Presenter>(), VerifyPasswordContract.View {

    private val mTvName: TextView by bind(R.id.tv_name)
    private val mTvAccount: TextView by bind(R.id.tv_account)
    private val mTvNoticeAccount: TextView by bind(R.id.tv_notice_account)
    private val mTvRemark: TextView by bind(R.id.tv_remark)
    private val mBtnConfirm: PayAnimButton by bind(R.id.btn_pay)

    /**
     * These defaults apply only when the matching extra is missing.
     */
    private var updateType = 1
    private var accountType = 1
    private var accountNo = ""
    private var remark = ""
    /**
     * Set once in onCreate; the check request and the send request both read its uid.
     */
    private lateinit var accountInfo: CheckAccountModel

    override fun getPayBtn(): PayAnimButton? = mBtnConfirm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateType = intent.getIntExtra("update_type", 1)
        accountType = intent.getIntExtra("account_type", 1)
        accountNo = intent.getStringExtra("account_no") ?: ""
        remark = intent.getStringExtra("remark") ?: ""
        // Launching without the account_info extra throws NullPointerException here, before any
        // view is filled.
        accountInfo = intent.getParcelableExtra("account_info")!!
        mTvName.text = accountInfo.name
        mTvAccount.text = accountInfo.code
        mTvNoticeAccount.text = accountNo
        mTvRemark.text = remark
        mBtnConfirm.setOnClickListener {
            // The same uid, account type, account number and update type go into getPayObservable,
            // so the check and the send describe the same reset.
            mPresenter.checkResetPwd(accountInfo.uid, accountType, accountNo, updateType, null)
        }
    }

    override fun checkResetPwdSuccess(model: NeedPswModel) {
        unloading()
        setPasswordModel(model)
        // -1：未设置支付密码
        if (model.state == -1) settingPWD() else showPasswordDialog()
    }

    /**
     * The remark is sent only with this final request, not with the earlier check.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<DeleteOffLineModel>>? =
        ApiManager.userSettingService.sendPasswordReset(accountInfo.uid, accountType, accountNo, updateType, pws, pay_token, remark)

    override fun onPaySuccess(result: ResultBean<DeleteOffLineModel>) {
        // updateType is passed on unchanged, so the result screen matches the kind of reset sent.
        ResetResultActivity.launch(this, updateType)
        finish()
    }

    companion object {
        fun start(context: Context, updateType: Int, accountType: Int, accountNo: String, remark: String, bean: CheckAccountModel) {
            val intent = Intent(context, ConfirmResetInfoActivity::class.java)
            intent.putExtra("update_type", updateType)
            intent.putExtra("account_type", accountType)
            intent.putExtra("account_no", accountNo)
            intent.putExtra("remark", remark)
            intent.putExtra("account_info", bean)
            context.startActivity(intent)
        }
    }
}
