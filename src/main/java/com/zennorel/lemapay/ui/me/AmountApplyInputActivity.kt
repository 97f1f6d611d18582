/*
 * Hosts the amount input fragment in a gray container and passes it an optional currency model
 * read from the launch intent. On first creation it builds and commits the fragment. After
 * recreation it finds the restored fragment by container id, so account switches still reach it.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseUnMvpActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.fragment.AmountApplyInputFragment

class AmountApplyInputActivity : LemaPayBaseUnMvpActivity() {

    private var currencyModel: CurrencyModel? = null

    private var inputFragment: AmountApplyInputFragment? = null

    override fun getLayoutResource(): Int {
        return R.layout.common_activity_gray_container
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Only a fresh start builds the fragment, because the fragment manager restores it on
        // recreation; in that case currencyModel stays null.
        if (savedInstanceState == null) {
            currencyModel = intent?.getParcelableExtra("currency_model")
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            inputFragment = AmountApplyInputFragment.newInstance(currencyModel)
            inputFragment?.let {
                transaction.replace(R.id.fragment_container, it)
            }

            transaction.commitAllowingStateLoss()
        } else {
            // The as? cast gives null if the container holds anything else, and onSwitchRefresh
            // then does nothing.
            inputFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? AmountApplyInputFragment
        }
    }

    override fun onSwitchRefresh() {
        inputFragment?.onSwitchRefresh()
    }

    companion object {
        fun start(context: Context, model: CurrencyModel? = null) {
            val intent = Intent(context, AmountApplyInputActivity::class.java)
            // The extra is added only for a non-null model, so a call without one leaves the
            // fragment with null.
            model?.let {
                intent.putExtra("currency_model", it)
            }
            context.startActivity(intent)
        }
    }
}
