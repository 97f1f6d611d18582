/*
 * Shows the result of a finished recharge. newInstance packs the amount text and payment name into
 * the arguments, and onActivityCreated reads them back into the amount label and the pay-type row.
 * A single always-visible menu action posts two events and then finishes the host activity.
 */
package com.zennorel.lemapay.ui.storedvaluecard.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.event.RechargSuccessEvent
import com.zennorel.lemapay.view.OrderItemView

@LayoutRes(R.layout.fragment_stored_recharge_compete)
class StoredRechargeCompeteFragment : BaseUnMvpFragment() {

    /**
     * Resolved lazily on first access, so the fragment view must already exist; onActivityCreated
     * is the first place that reads it.
     */
    private val mTvAmount: TextView
            by lazy { view?.findViewById<View>(R.id.tv_amount) as TextView }

    private val mOivPayType: OrderItemView
            by lazy { view?.findViewById<View>(R.id.oiv_pay_type) as OrderItemView }

    /**
     * The argument reads fall back to these current values when a key is missing.
     */
    private var currencyMoneyCount: String = ""
    private var payName: String = ""

    companion object {
        fun newInstance(moneyText: String, payName: String): StoredRechargeCompeteFragment {
            val fragment = StoredRechargeCompeteFragment()

            val bundle = Bundle()
            // These keys must match the ones read back in onActivityCreated.
            bundle.putString("currency_money_count", moneyText)
            bundle.putString("pay_name", payName)

            fragment.arguments = bundle

            return fragment
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        this.setHasOptionsMenu(true)

        activity?.setTitle("   ")

        currencyMoneyCount = arguments?.getString("currency_money_count") ?: currencyMoneyCount
        payName = this.arguments?.getString("pay_name") ?: payName

        mTvAmount.text = currencyMoneyCount
        mOivPayType.setInfoText(payName)


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items added earlier, so only the single action below is shown.
        menu.clear()
        // Item id 273 is the same literal matched in onOptionsItemSelected, so changing one means
        // changing the other.
        val menuItem = menu.add(0, 273, 0, R.string.common_complate)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            273 -> {
                // Both events are posted before the activity is finished; any other item id falls
                // straight through to super.
                LeWalletMoneyChargeEvent.post()
                RechargSuccessEvent.post()
                activity?.finish()

            }
        }
        return super.onOptionsItemSelected(item)
    }

}
