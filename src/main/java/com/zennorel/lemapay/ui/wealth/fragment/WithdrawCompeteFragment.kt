/*
 * Withdrawal-complete version of RechargeCompeteFragment that changes only the finish text, the
 * amount line and the activity title. newInstance stores just the amount text, under the
 * currency_money_count key.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

/**
 * 提现完成
 *
 */
class WithdrawCompeteFragment : RechargeCompeteFragment() {
    companion object {
        fun newInstance(moneyText: String): WithdrawCompeteFragment {
            val args = Bundle()
            args.putString("currency_money_count", moneyText)
            val fragment = WithdrawCompeteFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getFinishText() = getStringResource(R.string.withdraw_finish, context)

    /**
     * This fills the withdrawal string with the value returned by the inherited getMoneyCount().
     */
    override fun getMoneyCountText() = getFormattedString(R.string.withdraw_money_count_text, context, getMoneyCount())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title is set after super.onActivityCreated, so it replaces any title set during that
        // call.
        activity?.title = getStringResource(R.string.withdraw_finish, context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
