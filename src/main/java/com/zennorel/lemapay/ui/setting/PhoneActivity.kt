/*
 * Shows the signed-in account's phone number and opens ChangePhoneActivity from tv_change. When a
 * result arrives with RESULT_OK and a non-empty "user_phone" extra, it shows the new number,
 * closes ChangePasswordActivity and ForgetPasswordActivity through ActivityStack, and finishes
 * itself.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.ForgetPasswordActivity

import kotlinx.android.synthetic.main.activity_phone.*

class PhoneActivity : BaseUnMvpActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val account = LemaPayApplication.getInstance().getAccount()
        // With no account, tv_phone keeps its layout text.
        account?.let { current ->
            tv_phone.text = current.country_code.plus(" ").plus(current.mobile)
        }
        tv_change.setOnClickListener {
            ChangePhoneActivity.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringExtra("user_phone")
        // requestCode is not checked, so any OK result carrying a non-empty "user_phone" closes
        // this screen; other results leave it unchanged.
        if (resultCode == Activity.RESULT_OK && result != null && result.isNotEmpty()) {
            tv_phone.text = result
            ActivityStack.newInstance().finishActivity(ChangePasswordActivity::class.java)
            ActivityStack.newInstance().finishActivity(ForgetPasswordActivity::class.java)
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
