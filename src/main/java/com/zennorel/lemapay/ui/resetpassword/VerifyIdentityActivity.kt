/*
 * Shows the account found for a password reset so the user can confirm it is theirs, then
 * continue. The caller passes the account and a type through start, which stores them as intent
 * extras. onCreate reads them back in initData and fills the views in bindAccount. Both values
 * stay in fields because the click listeners read them later: the detail link opens
 * VipInfoActivity with the account, and the continue button hands both to SelectNoticeActivity.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.resetpassword.contract.ResetPasswordContract
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel

@LayoutRes(layout = R.layout.activity_verify_identity)
class VerifyIdentityActivity : BaseUnMvpActivity(), ResetPasswordContract.View {
    private val mIvAvatar: ChatAvatarImageView by bind(R.id.iv_avatar)
    private val mTvName: TextView by bind(R.id.tv_name)
    private val mTvNickname: TextView by bind(R.id.tv_nickname)
    private val mTvPrompt: TextView by bind(R.id.tv_prompt)
    private val mTvLema: TextView by bind(R.id.tv_lema)
    private val mTvAccount: TextView by bind(R.id.tv_account)
    private val mTvDetail: TextView by bind(R.id.tv_detail)
    private val mBtnContinue: RoundedButton by bind(R.id.btn_continue)

    private var account: CheckAccountModel? = null
    /**
     * 1 means the pay password and any other value means the login password; 1 is also the
     * fallback when the extra is absent.
     */
    private var accountType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // This runs before initData, which is fine because the listeners read account only when
        // tapped, and by then initData has set it.
        initListener()
        initData()
    }

    private fun initView() {
        setStatusColor(R.color.color_f3f4f7)
    }

    private fun initData() {
        account = intent.getParcelableExtra("account_info")
        accountType = intent.getIntExtra("account_type", 1)
        bindAccount(account)
    }

    private fun bindAccount(account: CheckAccountModel?) {
        // If the extra is missing, account is null, every view keeps its layout text, and both
        // listeners do nothing on tap.
        account?.let {
            if (accountType == 1) {
                mTvPrompt.text = getStringResource(R.string.reset_pay_password_prompt, this)
            } else {
                mTvPrompt.text = getStringResource(R.string.reset_login_password_prompt, this)
            }
            mIvAvatar.setAvatar(it.avatar, it.name, it.color)
            mTvName.text = it.name
            // The nickname is joined onto the label string as it is, not formatted into it like
            // the two lines below.
            mTvNickname.text = getStringResource(R.string.activity_invite_notice_detail_nickname_txt, this) + it.nickname
            mTvLema.text = getFormattedString(R.string.me_user_lema_code_string, this, it.lema_name)
            mTvAccount.text = getFormattedString(R.string.personal_account, this, it.code)
        }
    }

    private fun initListener() {
        mTvDetail.setOnClickListener {
            account?.let { account -> VipInfoActivity.start(context, account) }
        }
        mBtnContinue.setOnClickListener {
            account?.let { account -> SelectNoticeActivity.start(this, accountType, account) }
        }
    }

    override fun sendPwdSuccess() {

    }
    override fun getCheckAccountsSuccess(bean: CheckAccountModel) {

    }

    companion object {
        fun start(context: Context, accountType: Int, bean: CheckAccountModel) {
            val intent = Intent(context, VerifyIdentityActivity::class.java)
            // These keys must match the ones initData reads, or the screen opens with the default
            // type and no account.
            intent.putExtra("account_type", accountType)
            intent.putExtra("account_info", bean)
            context.startActivity(intent)
        }
    }
}
