/*
 * Shows the bank card list by putting a BankCardFragment into R.id.fragment_container, and offers
 * a menu from R.menu.menu_bank that opens CreateBankCardActivity through startWithTmpPid. Other
 * screens open it through start(context), which passes no extras.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.fragment.BankCardFragment

class BankCardActivity : BaseUnMvpActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_bank_card
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BankCardActivity::class.java))
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // replace removes any fragment already in the container, so running onCreate again after
        // recreation does not stack a second list; commitAllowingStateLoss does not throw if the
        // state was already saved.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, BankCardFragment.newInstance())
            commitAllowingStateLoss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.menu_bank, menu)
        return super.onPrepareOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item, whatever its id, opens the create screen before the superclass
        // handles the selection.
        CreateBankCardActivity.startWithTmpPid(this)
        return super.onOptionsItemSelected(item)
    }
}
