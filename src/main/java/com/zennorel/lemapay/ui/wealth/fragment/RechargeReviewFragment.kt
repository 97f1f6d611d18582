/*
 * Shows a paged, refreshable list of recharge records filtered by a type string that defaults to
 * "all". The type comes from the arguments set by newInstance and survives recreation through
 * onSaveInstanceState. It is passed to the presenter on every page load, and tapping an item opens
 * its detail screen by bill id.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.wealth.RechargeDetailActivity
import com.zennorel.lemapay.ui.wealth.adapter.RechargeReviewListAdapter
import com.zennorel.lemapay.ui.wealth.contract.RechargeListContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargeListPresenterImpl
import com.zennorel.lemapay.ui.wealth.model.RechargeListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

open class RechargeReviewFragment :
    BaseRefreshListFragment<RechargeListModel, RechargeListContract.View, RechargeListContract.Presenter>(),
    RechargeListContract.View, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Built with "all" whatever the fragment's type; the real filter travels as the second
     * argument of each loadRechargeList call.
     */
    override var mPresenter: RechargeListContract.Presenter = RechargeListPresenterImpl("all")

    private var rechargeType = "all"

    companion object {
        fun newInstance(type: String = "all"): RechargeReviewFragment {
            return RechargeReviewFragment().apply {
                val b = Bundle()
                b.putString("recharge_type", type)
                arguments = b
            }
        }
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Saved state wins over arguments, which win over the current value; with neither present
        // the type stays "all".
        rechargeType = savedInstanceState?.getString("recharge_type") ?: arguments?.getString("recharge_type") ?: rechargeType
    }

    override fun createAdapter(): BaseQuickAdapter<RechargeListModel, BaseViewHolder> {
        return RechargeReviewListAdapter()
    }

    override fun getList(page: Int) {
        mPresenter.loadRechargeList(page, rechargeType)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // The cast relies on the adapter holding RechargeListModel items, the type the adapter
        // from createAdapter is declared with.
        val model = adapter?.getItem(position) as RechargeListModel
        RechargeDetailActivity.start(requireActivity(), model.bill_id)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("recharge_type", rechargeType)
    }
}
