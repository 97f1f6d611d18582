package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.weight.AccountListFragment

/**
 * Picks the account a payment is made from (the account row of PayConfirmActivity); the chosen
 * account goes back as the "switch_account" extra.
 */
class SwitchAccountPayActivity : BaseUnMvpActivity() {

    override fun getLayoutResource(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountListFragment.show(supportFragmentManager, 1, getString(R.string.choose_pay_account), false) {
            setResult(Activity.RESULT_OK, Intent().putExtra("switch_account", it))
            finish()
        }
        // The list closed without a pick (Back, a tap outside) returns to the pay screen as it was.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = finish()
        }, false)
    }
}
