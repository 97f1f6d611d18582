/*
 * Opens a repayment confirmation screen by carrying repayment details from the caller into a
 * RepayConfirmFragment. start packs the eight values into Intent extras, and onCreate reads them
 * back under the same keys and hands them to the fragment. Any key or type changed on one side
 * must be changed on the other.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.fragment.RepayConfirmFragment

class RepayConfirmActivity : BaseUnMvpActivity() {

    override fun getLayoutResource() = R.layout.common_activity_fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            // Each extra read here is paired by key with a putExtra in start. The repayment amount
            // travels under "currency_group_list", so matching goes by key, not by variable name.
            val mixMoney = intent.getStringExtra("currency_mix_money_text")
            val tmpPid = intent.getStringExtra("account_pid")
            val accountInfo = intent.getStringExtra("account_info")
            val repayAmount = intent.getStringExtra("currency_group_list")
            val currencyName = intent.getStringExtra("currency_code")
            val originCurreny = intent.getStringExtra("origin_currency")
            // If the extra is absent, the bill currency type falls back to 2 and the bill status
            // falls back to 0.
            val billCurrencyType = intent.getIntExtra("bill_currency_type", 2)
            val billStatus = intent.getIntExtra("bill_status", 0)
            // The arguments follow newInstance's parameter order, which differs from the order the
            // extras are read. Swapping two String arguments would still compile but would feed
            // the wrong values to the fragment.
            val fragment = RepayConfirmFragment.newInstance(
                    tmpPid,
                    accountInfo,
                    repayAmount,
                    mixMoney,
                    currencyName,
                    originCurreny,
                    billCurrencyType,
                    billStatus
            )
            // The container is replaced on every onCreate, including recreation, so a restored
            // fragment gives way to a fresh one built from the intent.
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
        }
    }


    companion object {
        fun start(context: Context,
                  tmpPid: String,
                  accountInfo: String,
                  repayAmount: String,
                  mixMoney: String,
                  currencyName: String,
                  originCurreny: String?,
                  billCurrencyType: Int,
                  billStatus: Int
        ) {
            // The pid, info, amount and currency name are non-null here, but originCurreny may be
            // null. In that case the extra holds null and onCreate reads it back as null.
            val intent = Intent(context, RepayConfirmActivity::class.java)
            intent.putExtra("currency_mix_money_text", mixMoney)
            intent.putExtra("account_pid", tmpPid)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("currency_group_list", repayAmount)
            intent.putExtra("currency_code", currencyName)
            intent.putExtra("origin_currency", originCurreny)
            intent.putExtra("bill_currency_type",billCurrencyType)
            intent.putExtra("bill_status",billStatus)
            context.startActivity(intent)
        }
    }

}
