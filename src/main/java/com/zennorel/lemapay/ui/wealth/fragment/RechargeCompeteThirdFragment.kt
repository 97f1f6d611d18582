/*
 * Shows the final screen of a recharge flow. newInstance stores five strings in the arguments
 * Bundle, and onActivityCreated copies them into fields and displays three of them. It adds an
 * always-visible menu action with id 273; when that action is tapped, two events are posted and
 * the host activity is closed. The view lookups are lazy and go through `view`, so they must first
 * run after the fragment's view exists.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.event.RechargSuccessEvent
import com.zennorel.lemapay.view.OrderItemView

class RechargeCompeteThirdFragment : BaseUnMvpFragment() {

    /**
     * The lookup runs on first access and the result is then reused. If `view` is still null at
     * that point, the cast of null to TextView throws.
     */
    private val tvAmount:TextView by lazy { view?.findViewById<View>(R.id.tv_amount) as TextView }

    private val oivType:OrderItemView by lazy { view?.findViewById<View>(R.id.oiv_type) as OrderItemView }

    /**
     * This is a plain TextView for tv_info, and it displays rateAmount.
     */
    private val oivLemaPay:TextView by lazy { view?.findViewById<View>(R.id.tv_info) as TextView }

    /**
     * Each field starts as an empty string and keeps that value when its argument key is absent.
     */
    private var currencyMoneyCount: String = ""
    private var payName:String =""
    private var accountAmount:String =""
    private var freeAmount = ""
    private var rateAmount =""

    override fun getLayoutResource(): Int {
        return R.layout.fragment_recharge_third_success
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
        // Replaces the activity title with blank spaces.
        activity?.title = "   "

        currencyMoneyCount = arguments?.getString("currency_money_count") ?: currencyMoneyCount
        payName = arguments?.getString("pay_name") ?: payName
        accountAmount = arguments?.getString("accountAmount") ?: accountAmount
        freeAmount = arguments?.getString("freeAmount")?: freeAmount
        rateAmount = arguments?.getString("rate_amount")?: rateAmount

        // This is the first access to the lazy views, so they are resolved here against the
        // created view.
        tvAmount.text = currencyMoneyCount
        oivType.setInfoText(payName)
        oivLemaPay.text = rateAmount
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items added by the activity or by other fragments, so only the
        // completion action remains.
        menu.clear()
        // The literal id 273 must match the case handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 273, Menu.NONE, R.string.common_complate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Posts the wallet-charge event, then the success event, and only then finishes the
            // activity. The result of super is still returned.
            273 ->{
                LeWalletMoneyChargeEvent.post()
                RechargSuccessEvent.post()
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The Bundle keys written here must match the keys read in onActivityCreated, for example
         * "rate_amount" for the rate value.
         */
        fun newInstance(moneyText: String,
                        payName:String,
                        accountAmount:String,
                        freeAmount:String,
                        rate_amount:String) = RechargeCompeteThirdFragment().apply {
            arguments = Bundle().apply {
                putString("currency_money_count", moneyText)
                putString("pay_name",payName)
                putString("accountAmount",accountAmount)
                putString("freeAmount",freeAmount)
                putString("rate_amount",rate_amount)
            }
        }
    }
}
