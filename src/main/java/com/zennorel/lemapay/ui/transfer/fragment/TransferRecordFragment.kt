/*
 * Shows a paged, pull-to-refresh list of transfer records for one currency and user, with pinned
 * section headers, and opens a bill's details when a record row is tapped. Its inputs come from
 * arguments set by newInstance. Both a refresh and a load-more pass the adapter and the current
 * page to the presenter, which reports the result back through the View callbacks. A refresh
 * resets the page counter to 1, and each successful load advances it, so the next load-more asks
 * for the following page.
 */
package com.zennorel.lemapay.ui.transfer.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.transfer.adapter.TransferRecordListAdapter
import com.zennorel.lemapay.ui.transfer.contract.TransferRecordTabContract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferRecordTabImpl
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TransferRecordFragment : BaseLazyMvpFragment<TransferRecordTabContract.View, TransferRecordTabContract.Presenter>()
        , TransferRecordTabContract.View, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    override var mPresenter: TransferRecordTabContract.Presenter = TransferRecordTabImpl()

    /**
     * These views are looked up through the fragment's view on first access, so they must not be
     * touched before onViewCreated, because the cast fails when view is null.
     */
    val mRcvRecord by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }
    val mRefreshLayout by lazy { view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshBridgeLayout }

    val mCurrency by lazy { arguments?.getParcelable<CurrencyModel>("extra_currency") }
    val mUserId by lazy { arguments?.getString("extra_user_id") }
    val mReceive by lazy { arguments?.getString("extra_receive") }
    /**
     * If arguments exist but lack the key, the value defaults to 1. It is 3 only when there are no
     * arguments at all.
     */
    val mType by lazy { arguments?.getInt("extra_type", 1) ?: 3 }

    val mAdapter by lazy { TransferRecordListAdapter(null, mType) }

    /**
     * Next page to request. It is 1 after a refresh starts, 2 after that refresh succeeds, 3 after
     * the first successful load-more, and so on.
     */
    private var mPage = 1

    private fun initView() {
        mRefreshLayout.setOnRefreshListener(this)
        mRcvRecord.setLinearLayoutWithDivider(requireActivity())
        mRcvRecord.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, mRcvRecord)
        /* 标签 */
        val headItemDecoration = PinnedHeaderItemDecoration.Builder(1).create()
        mRcvRecord.addItemDecoration(headItemDecoration)
        mRcvRecord.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only rows of view type 2 hold a TransferRecordItemModel with a bill id, so taps
                // on any other row type do nothing.
                if (mAdapter.getItemViewType(position) == 2) {
                    val item = mAdapter.data[position] as PinnedHeaderEntity<*>
                    BillDetailActivity.start(requireActivity(), (item.data as TransferRecordItemModel).bill_id)
                }
            }
        })
    }

    override fun onRefreshListFail() {
        mRefreshLayout.finishRefresh()
        // The error layout appears only when nothing has been loaded yet, so a failed refresh
        // keeps the records already shown.
        if (mAdapter.data.isEmpty()) {
            showErrorLayout()
        }
    }

    override fun onLoadMoreListFail() {
        mAdapter.loadMoreFail()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_transfer_record
    }

    override fun onLoadMoreListSuccess() {
        mPage += 1
        mAdapter.loadMoreComplete()
    }

    override fun lazyLoad() {
        // Lazy loading starts through the refresh layout, so the first request goes through
        // onRefresh with page 1.
        mRefreshLayout.autoRefresh()
    }

    override fun onRefreshListSuccess() {
        mRefreshLayout.finishRefresh()
        mPage += 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreRequested() {
        // Uses the same presenter call as a refresh, differing only by the page, which the success
        // callbacks have already advanced.
        mPresenter.loadRecords(mAdapter, mCurrency?.code, mUserId, mPage, mReceive)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        mPage = 1;
        mPresenter.loadRecords(mAdapter, mCurrency?.code, mUserId, mPage, mReceive)
    }

    override fun onRetryClick() {
        mRefreshLayout.autoRefresh()
    }

    override fun onScrollTop() {
        mRcvRecord.smoothScrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onNoMoreData() {
        // The empty view is added only once, and only when no data arrived. loadMoreEnd then marks
        // the list as finished so no further pages are requested.
        if (mAdapter.data.isEmpty() && mAdapter.emptyViewCount == 0) {
            mAdapter.setEmptyView(R.layout.widget_empty_view_new)
        }
        mAdapter.loadMoreEnd()
    }

    companion object {
        /**
         * Writes the same argument keys that the lazy fields read. Only userId may be null here.
         */
        fun newInstance(currency: CurrencyModel, type: Int, userId: String?, receive: String): TransferRecordFragment {
            return TransferRecordFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_type", type)
                    putParcelable("extra_currency", currency)
                    putString("extra_user_id", userId)
                    putString("extra_receive", receive)
                }
            }
        }
    }
}
