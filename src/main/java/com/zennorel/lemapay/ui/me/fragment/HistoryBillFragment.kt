/*
 * Hosts one child MyHistoryBillFragment in R.id.fl_fragment and hands it the bill currency type
 * that newInstance stored in the arguments. The child is created in onActivityCreated, and any
 * later switch-refresh call is forwarded to it.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel

class HistoryBillFragment : Fragment(), ISwitchAccouontView {
    companion object {
        fun newInstance(billCurrencyType: Int): HistoryBillFragment {
            val fragment = HistoryBillFragment()
            val args = Bundle()
            args.putInt("bill_currency_type", billCurrencyType)
            fragment.arguments = args
            return fragment
        }
    }

    private var myHistoryFragment: MyHistoryBillFragment? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val settlementType = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
        // When the arguments or the key are absent, the settlement type is used.
        val billCurrencyType = arguments?.getInt(
            "bill_currency_type",
            settlementType
        ) ?: settlementType
        val fragment = MyHistoryBillFragment.newInstance(billCurrencyType)
        myHistoryFragment = fragment

        // replace swaps out any child already in the container rather than stacking a second one.
        // commitAllowingStateLoss lets the transaction run even after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bill_history, container, false)
    }

    override fun onSwitchRefresh() {
        // Does nothing until onActivityCreated has stored the child, because the reference is null
        // before then.
        myHistoryFragment?.onSwitchRefresh()
    }
}
