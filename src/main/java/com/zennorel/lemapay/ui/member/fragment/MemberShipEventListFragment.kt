/*
 * Shows a paged list of membership events for the tab key taken from the fragment arguments.
 * Tapping an item that carries an order id opens the bill detail screen for that order.
 */
package com.zennorel.lemapay.ui.member.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.member.adapter.MemberShipEventListAdapter
import com.zennorel.lemapay.ui.member.contract.MembershipEventListContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberShipEventListPresenterImpl
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MemberShipEventListFragment :
    BaseRefreshListFragment<MemberShipEventListModel, MembershipEventListContract.View, MembershipEventListContract.Presenter>(),
    MembershipEventListContract.View {

    companion object {

        fun newInstance(tab: String): MemberShipEventListFragment = MemberShipEventListFragment().apply {
            this.arguments = Bundle().apply {
                putString("TAB", tab)
            }
        }

    }

    /**
     * Stays "" until builderArguments finds a "TAB" argument, and that value is what getList sends
     * to the presenter.
     */
    private var tab: String = ""

    override var mPresenter: MembershipEventListContract.Presenter = MemberShipEventListPresenterImpl()

    override fun builderArguments(bundle: Bundle?) {
        super.builderArguments(bundle)
        // If the "TAB" argument is missing, the current value is kept instead of being overwritten
        // with null.
        this.tab = arguments?.getString("TAB") ?: tab
    }

    override fun createAdapter(): BaseQuickAdapter<MemberShipEventListModel, BaseViewHolder> = MemberShipEventListAdapter()

    override fun getList(page: Int) {
        mPresenter.getList(page, tab)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            (it.getItem(position) as MemberShipEventListModel).apply {
                // Items with an empty order_id do nothing when tapped.
                if (order_id.isNotEmpty()) BillDetailActivity.start(requireActivity(), order_id)
            }
        }
    }

    /**
     * Intentionally left empty, so a refresh of this list triggers no follow-up action.
     */
    override fun onEventListRefreshed() {

    }
}
