/*
 * Shows the account code, phone number and email from an AccountModel passed in the intent extra
 * "account". Any group whose value is empty is hidden. Tapping a group's login link writes that
 * value to SPUtils under "account", blanks "area_code" and starts LoginActivityV2. The companion
 * start method puts the model into the extra that initData reads.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.AccountModel
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.blankj.utilcode.util.SPUtils

@LayoutRes(layout = R.layout.activity_retrieve_account)
class RetrieveAccountActivity : BaseUnMvpActivity() {

    private val mTvLmCode: TextView by bind(R.id.tv_lema_code)


    private val mTvLmLogin: View by bind(R.id.tv_lema_code_login)
    private val mTvPhone: TextView by bind(R.id.tv_phone_num)
    private val mTvPhoneLogin: View by bind(R.id.tv_phone_login)

    private val mTvEmailCode: TextView by bind(R.id.tv_email_address)
    private val mTvEmailLogin: View by bind(R.id.tv_email_login)

    private val mGLm: View by bind(R.id.g_lm)
    private val mGPhone: View by bind(R.id.g_phone)
    private val mGEmail: View by bind(R.id.g_email)



    /**
     * Null until initData reads the extra, and stays null if the activity started without one. In
     * that case the text views keep their layout text and every click guard fails.
     */
    private var accountModel: AccountModel? = null


    private fun initData() {
        accountModel = intent.getParcelableExtra<AccountModel>("account")
        accountModel?.let {
            // A null or empty value is shown as "-".
            mTvLmCode.text = if (TextUtils.isEmpty(it.account)) "-" else it.account
            mTvPhone.text = if (TextUtils.isEmpty(it.phone)) "-" else it.phone
            mTvEmailCode.text = if (TextUtils.isEmpty(it.email)) "-" else it.email
            // Each group is visible only when its value is non-empty. A hidden group also hides
            // that value's login link.
            setVisible(mGLm, !TextUtils.isEmpty(it.account))
            setVisible(mGPhone, !TextUtils.isEmpty(it.phone))
            setVisible(mGEmail, !TextUtils.isEmpty(it.email))

        }
    }
    private fun initListener() {
        mTvLmLogin.setOnClickListener {
            // The emptiness check runs first, so the !! below never sees null.
            if (TextUtils.isEmpty(accountModel?.account).not()) {
                SPUtils.getInstance().put("account", accountModel?.account!!)
                // Overwrites any earlier stored area code with an empty string, so the login
                // screen gets only this identifier.
                SPUtils.getInstance().put("area_code", "")
                LoginActivityV2.start(this)
            }
        }
        mTvPhoneLogin.setOnClickListener {
            if (TextUtils.isEmpty(accountModel?.phone).not()) {
                SPUtils.getInstance().put("account", accountModel?.phone!!)
                SPUtils.getInstance().put("area_code", "")
                LoginActivityV2.start(this)
            }
        }
        mTvEmailLogin.setOnClickListener {
            if (TextUtils.isEmpty(accountModel?.email).not()) {
                SPUtils.getInstance().put("account", accountModel?.email!!)
                SPUtils.getInstance().put("area_code", "")
                LoginActivityV2.start(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering listeners before initData is harmless because each click reads accountModel
        // when it fires.
        initListener()
        initData()
    }

    companion object {
        /**
         * Entry point that puts the model into the "account" extra. Starting the activity without
         * this extra leaves accountModel null.
         */
        fun start(context: Context, model: AccountModel) {
            val intent = Intent(context, RetrieveAccountActivity::class.java)
            intent.putExtra("account", model)
            context.startActivity(intent)
        }
    }
}
