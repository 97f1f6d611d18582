/*
 * Shows a withdrawal screen for an optional currency and closes it when a wallet charge event
 * arrives. The currency is taken from saved state on recreation, otherwise from the launching
 * intent, and is kept across recreation via onSaveInstanceState. The EventBus subscription spans
 * from onCreate to onDestroy.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.fragment.WithdrawFragment
import com.zennorel.lemapay.util.EventBusCompat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawActivity : BaseUnMvpActivity() {
    /**
     * This stays null when start was called without data. The null is passed on to the fragment
     * unchanged.
     */
    private var currencyModel: CurrencyModel? = null

    override fun getLayoutResource() = R.layout.common_activity_gray_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Registration here is paired with unregistration in onDestroy, so events reach this
        // screen only while it exists.
        EventBusCompat.registerSubscriber(this)
        // A saved bundle takes priority over the intent. After recreation, the intent extra is
        // read only when no bundle was passed.
        currencyModel = if (savedInstanceState != null) {
            savedInstanceState.getParcelable("currency_model")
        } else {
            intent.getParcelableExtra("currency_model")
        }
        val fragment = WithdrawFragment.newInstance(currencyModel)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLeWalletCharge(event: LeWalletMoneyChargeEvent) {
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        setStatusColor(R.color.pageBackground)
        val model = currencyModel
        // The model is written only when present, so after recreation without a currency the
        // bundle lookup yields null again.
        if (model != null) {
            outState.putParcelable("currency_model", model)
        }
    }

    companion object {

        fun start(context: Context, data: CurrencyModel? = null) {
            val intent = Intent(context, WithdrawActivity::class.java)
            if (data != null) {
                intent.putExtra("currency_model", data)
            }
            context.startActivity(intent)
        }
    }
}
