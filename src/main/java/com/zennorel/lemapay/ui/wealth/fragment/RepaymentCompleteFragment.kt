/*
 * Shows the result screen after a repayment, filling a money label, a clickable conversion hint, a
 * continue button and two hint texts from the arguments that newInstance packs. The fragment
 * should be created through newInstance, because onActivityCreated force-unwraps several of those
 * arguments. The views are looked up lazily from the fragment's view on first access, so they are
 * only usable once the view exists. Two different amount checks on bills decide which controls
 * show. The hint link opens BillDetailActivity, the continue button opens RepayMainActivity, and
 * the single menu item finishes the host activity.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.toMoneyDecimal
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.wealth.RepayMainActivity
import com.zennorel.lemapay.widget.PayAnimButton
import java.math.BigDecimal

/**
 * 还款完成
 *
 */
class RepaymentCompleteFragment : BaseUnMvpFragment() {
    override fun getLayoutResource(): Int = R.layout.fragment_repayment_complete
    companion object {

        /**
         * Each key written here must match a key read in onActivityCreated, which throws if the
         * first four strings or the interest value are missing.
         */
        fun newInstance(list: String, billId: String, bills: String, accountPid: String, bill_tips: String, interest: Int, currencyType: Int, status: Int): RepaymentCompleteFragment {
            val args = Bundle()
            args.putString("currency_group_list", list)
            args.putString("bill_id", billId)
            args.putString("bills", bills)
            args.putString("tmp_pid", accountPid)
            args.putString("currency_bill_tips", bill_tips)
            args.putInt("currency_interest", interest)
            args.putInt("bill_currency_type", currencyType)
            args.putInt("bill_status", status)
            val fragment = RepaymentCompleteFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * The cast is not a safe cast, so reading this before the view exists, or after it is gone,
     * throws instead of returning null.
     */
    private val tv_money: TextView by lazy {
        view?.findViewById<View>(R.id.tv_money) as TextView
    }
    private val tvConvertHint: TextView by lazy {
        view?.findViewById<View>(R.id.tv_convert_hint) as TextView
    }
    private val btnContinue: PayAnimButton by lazy {
        view?.findViewById<View>(R.id.btn_continue) as PayAnimButton
    }

    /**
     * This is assigned in onActivityCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var list: String
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        activity?.setTitle(" ")
        list = arguments?.getString("currency_group_list")!!
        val billId = arguments?.getString("bill_id")!!
        val bills = arguments?.getString("bills")!!
        val tmpPid = arguments?.getString("tmp_pid")!!
        val billTips = arguments?.getString("currency_bill_tips")
        // getInt returns 0 for a missing key, so the !! only fails when arguments is null.
        val interest = arguments?.getInt("currency_interest")!!
        // The default of 2 covers a missing key, and the elvis operator covers null arguments.
        val currencyType = arguments?.getInt("bill_currency_type", 2) ?: 2
        val status = arguments?.getInt("bill_status", 0) ?: 0

        tv_money.text = list
        // The hint is hidden when billId is exactly "0".
        tvConvertHint.setVisible(billId != "0")
        val hint2 = getStringResource(R.string.repay_confirm_convert_hint2, requireActivity())
        val hint = getFormattedString(R.string.repay_confirm_convert_hint, requireActivity(), hint2)
        // The whole hint is drawn in one colour, and setClickableText is given hint2, the part
        // embedded by the format string above.
        tvConvertHint.text = highlightKeyword(hint, hint, getColor(R.color.c_2086f9))
        tvConvertHint.setClickableText(hint, hint2) {
            Log.d("lihua","点击了")
            // Finishing after starting the detail screen means Back does not come back to this
            // result.
            BillDetailActivity.start(requireActivity(),billId,false,tmpPid,true)
            activity?.finish()
        }
        // bills is parsed as money here, as in the lines below.
        btnContinue.setVisible( bills.toMoneyDecimal() > BigDecimal(0) || interest == 1)
        btnContinue.setOnClickListener {
            RepayMainActivity.start(requireActivity(), currencyType, null, status)
            activity?.finish()
        }
        // This is not the opposite of the button's rule: with an amount of zero and interest 1,
        // both the button and this hint are shown.
        requireView().findViewById<TextView>(R.id.tv_interest_hint)
                .setVisible(bills.toMoneyDecimal() <= BigDecimal(0) && interest == 1)
        requireView().findViewById<TextView>(R.id.tv_tip).apply {
            setVisible(!billTips.isNullOrEmpty())
            // The colour uses the same amount test as the interest hint, and toInt() turns each
            // Long ARGB literal into the Int colour value.
            setTextColor(if(bills.toMoneyDecimal() <= BigDecimal(0)) 0xFF1EA91BL.toInt() else 0xFFD18516L.toInt())
            text = billTips
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items that were added earlier, leaving only the done item.
        menu.clear()
        // The id 273 must stay equal to the one matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 273, Menu.NONE, R.string.common_complate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            273 -> {//完成
                // After finishing, control still falls through to super, whose result is returned.
                this.activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
