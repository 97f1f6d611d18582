/*
 * Opens the password-setting screen for an existing account. start puts the AccountExistsModel
 * into the intent under "account_exists_model", and onCreate reads it back and adds
 * LoginSetPswFragment built from the model's account, the model itself and the flag true.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.fragment.LoginSetPswFragment
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel

@LayoutRes(layout = R.layout.activity_login_set_psw)
class LoginSetPswActivity : BaseUnMvpActivity() {

    companion object {

        fun start(context: Context, model: AccountExistsModel) {
            val intent = Intent(context, LoginSetPswActivity::class.java)
            intent.putExtra("account_exists_model", model)
            context.startActivity(intent)
        }

    }

    /**
     * Read lazily on first use in onCreate; the !! throws if the activity was started without the
     * extra that start puts in.
     */
    private val mAccount by lazy {
        intent.getParcelableExtra<AccountExistsModel>("account_exists_model")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
                .add(R.id.flt_set_psw, LoginSetPswFragment.newInstance(mAccount.account, mAccount, true))
                .commitAllowingStateLoss()
    }
}
