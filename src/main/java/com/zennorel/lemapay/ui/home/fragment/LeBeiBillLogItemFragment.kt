/*
 * Shows a paged list of bill log entries for one currency, filtered by a tag read from the
 * fragment's arguments. The currency code comes from the activity-scoped WealthViewModel: each
 * emission stores the code and refreshes the list, and getList asks the presenter for a page only
 * once a code is known. A success result reaches the base list only when its action value equals
 * the current code, so pages returned for a previously selected currency are dropped. Tapping an
 * entry whose is_show is 1 opens one of two detail screens, chosen by its type.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiBillAdapter
import com.zennorel.lemapay.ui.home.contract.BillFlowListContract
import com.zennorel.lemapay.ui.home.contract.impl.BillFlowListPresenterImpl
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.zennorel.lemapay.ui.home.weight.FilletLoadMoreView
import com.zennorel.lemapay.ui.me.AmountDetailActivity
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.viewmodel.WealthViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeBeiBillLogItemFragment : BaseRefreshListFragment<BillLogModel, BillFlowListContract.View, BillFlowListContract.Presenter>(), BillFlowListContract.View {
    private lateinit var mWealthViewModel: WealthViewModel

    override var mPresenter: BillFlowListContract.Presenter = BillFlowListPresenterImpl(false)
    /**
     * Stays empty until the view model emits a code, and while empty no page is requested.
     */
    private var currencyCode: String = ""
    /**
     * Filled in setupArguments, and empty when the bundle has no tag.
     */
    private var billTag: String = ""

    override fun createAdapter(): BaseQuickAdapter<BillLogModel, BaseViewHolder> {
        return LeBeiBillAdapter(false)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_list
    }

    /**
     * If the code is still empty, no request is made and the list is left unchanged until the
     * observer triggers a refresh.
     */
    override fun getList(currentPage: Int) {
        if (currencyCode.isNotEmpty()) {
            mPresenter.getBillFlowList(currencyCode, currentPage, billTag)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setLoadMoreView(FilletLoadMoreView())
        // Scoped to the activity, so any fragment in the same activity that sets the code drives
        // this list.
        mWealthViewModel = ViewModelProviders.of(requireActivity()).get(WealthViewModel::class.java)
        // The fragment's view is the lifecycle owner here. Every code it emits, with null turned into an
        // empty string, refreshes this list.
        mWealthViewModel.getCurrencyLeBeiCode().observe(viewLifecycleOwner, Observer {
            currencyCode = it ?: ""
            refreshList(true)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cast assumes the adapter holds BillLogModel items, and entries with any is_show value
     * other than 1 ignore taps.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            val model = it.getItem(position) as BillLogModel
            if (model.is_show == 1) {
                // types 5 and 8 open the amount detail page
                when (model.type) {
                    5, 8 -> {
                        AmountDetailActivity.start(requireActivity(), model.bill_id, false)
                    }
                    else -> {
                        BillDetailActivity.start(requireActivity(), model.bill_id)
                    }
                }
            }
        }
    }

    /**
     * The base class handles the failure first, and then the loading indicator is hidden.
     */
    override fun onRefreshListFail(currentPage: Int, msg: String) {
        super.onRefreshListFail(currentPage, msg)
        hideLoading()
    }

    override fun onRefreshListSuccess(currentPage: Int, total: Int, other_total: Int?, list: List<BillLogModel>, action: Any?) {
        // The indicator is hidden before the check, so it also stops when the result is discarded.
        hideLoading()

        // For example, if the user switches from code A to code B while the request for A is in
        // flight, its result arrives with action A while currencyCode is B, and it is ignored.
        if (currencyCode == action) {
            super.onRefreshListSuccess(currentPage, total, other_total, list, action)
        }
    }

    override fun setupArguments(args: Bundle) {
        super.setupArguments(args)
        // A missing tag becomes an empty string.
        billTag = args.getString(BILL_TAG) ?: ""
    }

    companion object {
        const val BILL_TAG = "bill_tag"

        fun newInstance(tag: String): LeBeiBillLogItemFragment {
            val fragment = LeBeiBillLogItemFragment()
            val bundle = Bundle()
            bundle.putString(BILL_TAG, tag)
            fragment.setupArguments(bundle)
            return fragment
        }
    }
}
