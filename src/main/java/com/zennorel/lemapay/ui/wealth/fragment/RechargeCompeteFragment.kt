/*
 * Completion screen that lists three rows in a RecyclerView, the first pairing a string resource
 * with the formatted amount and the last showing the finish text. The amount string arrives
 * through newInstance's arguments and is copied into moneyCount in onActivityCreated before the
 * rows are built, so the open text hooks getMoneyCountText and getFinishText, which subclasses may
 * override, can rely on it. Its single toolbar action posts two events and then closes the host
 * activity.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.adapter.RechargeCompleteAdapter
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.event.RechargSuccessEvent
import com.zennorel.lemapay.ui.wealth.model.RechargeCompleteModel

/**
 * 充值完成
 */
open class RechargeCompeteFragment : BaseUnMvpFragment() {
    private val mRecyclerView: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.recycler_view) as RecyclerView
    }
    /**
     * Stays empty if the argument is missing.
     */
    private var moneyCount:String = ""
    /**
     * Lets subclasses read the amount without writing it.
     */
    protected fun getMoneyCount() = moneyCount

    companion object {
        fun newInstance(moneyText: String): RechargeCompeteFragment {
            val fragment = RechargeCompeteFragment()
            fragment.arguments = Bundle().apply {
                putString("currency_money_count",moneyText)
            }
            return fragment
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_recharge_complete

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        activity?.title = R.string.recharge_finish.getStringResource(context)
        // Must run before buildItems, because getMoneyCountText formats this value into the first
        // row.
        moneyCount = arguments?.getString("currency_money_count")?:""
        val adapter = RechargeCompleteAdapter(0)
        adapter.addData(buildItems())
        mRecyclerView.adapter = adapter
        mRecyclerView.setLinearLayoutWithDivider(context)
    }

    private fun buildItems():List<RechargeCompleteModel>{
        val models = ArrayList<RechargeCompleteModel>()
        // Order sets row position: the amount row is first and the finish text last.
        models.add(RechargeCompleteModel(R.string.submit_an_application_and_wait_for_review.getStringResource(context),getMoneyCountText()))
        models.add(RechargeCompleteModel(R.string.accounting_person_tip.getStringResource(context)))
        models.add(RechargeCompleteModel(getFinishText()))
        return models
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        menu.add(Menu.NONE, Menu.FIRST + 272, Menu.NONE, R.string.common_complate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Menu.FIRST + 272) {
            // The first event is posted to the default EventBus directly and the second through
            // EventBusCompat, both before the activity finishes.
            LeWalletMoneyChargeEvent.post()
            RechargSuccessEvent.post()
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Override to change the first row's amount text; the default formats moneyCount with
     * recharge_money_count_text.
     */
    open fun getMoneyCountText():String{
        return R.string.recharge_money_count_text.getFormattedString(context, moneyCount)
    }
    open fun getFinishText():String{
        return R.string.recharge_finish.getStringResource(context)
    }
}
