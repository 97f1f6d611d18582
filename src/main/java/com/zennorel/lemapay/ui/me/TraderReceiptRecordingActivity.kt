/*
 * Shows a trader's receipt records in a paged list with pull-to-refresh and adapter-driven
 * load-more. Both refresh and load-more call getRecordingList, which hands the current page and
 * the adapter to the presenter. The presenter's callbacks then settle the refresh and empty
 * states, end or continue load-more, and correct the shared page counter. onCreate must set up the
 * list and its listeners before autoRefresh fires the first load, which is always page 1.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.weight.BillListLoadMoreView
import com.zennorel.lemapay.ui.me.adapter.TraderReceiptRecordingAdapter
import com.zennorel.lemapay.ui.me.contract.TraderReceiptRecordingContract
import com.zennorel.lemapay.ui.me.contract.impl.TraderReceiptRecordingImpl
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Description ： Trader 的收款记录
 */
@LayoutRes(layout = R.layout.activity_trader_receipt_recording)
@Presenter(className = TraderReceiptRecordingImpl::class)
class TraderReceiptRecordingActivity : BaseMvpActivity<TraderReceiptRecordingContract.View, TraderReceiptRecordingContract.Presenter>(), TraderReceiptRecordingContract.View, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private val refreshLayout by bind<SmartRefreshBridgeLayout>(R.id.srl_refresh)

    private val mRv by bind<RecyclerView>(R.id.recycler_view)

    private val loadDataLayout by bind<LoadDataLayout>(R.id.ldl_status)

    /**
     * Built lazily with a null list, so the adapter starts empty until the presenter fills it.
     */
    private val mAdp by lazy {
        TraderReceiptRecordingAdapter(this, null)
    }

    /**
     * Page number sent with the next request. Refresh resets it to 1, load-more raises it, and the
     * presenter's load-more callbacks overwrite it from the page they report.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView goes first so the adapter is attached before its load-more listener is bound to
        // mRv, and initData goes last because autoRefresh relies on the refresh listener being in
        // place.
        initView()
        initListener()
        initData()
    }

    private fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        mAdp.setOnLoadMoreListener(this, mRv)
    }

    private fun initData() {
        // Paging comes from the adapter's load-more listener, so the refresh layout's own pull-up
        // load is switched off.
        refreshLayout.setEnableLoadMore(false)
        loadDataLayout.setOnRetryListener {
            // Retry reuses the current page rather than resetting it to 1.
            getRecordingList()
        }
        refreshLayout.autoRefresh()
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(this)
        mRv.adapter = mAdp

        PinnedHeaderItemDecoration.Builder(1).apply {
            mRv.addItemDecoration(create())
        }

        mAdp.loadMoreView = BillListLoadMoreView()
    }

    private fun getRecordingList() {
        // The adapter is passed along with the page, and the two trailing arguments are always
        // null from this screen.
        mPresenter.loadReceiptRecords(page, mAdp, null, null)
    }

    /**
     * @param list  返回的数据
     */
    override fun getReceiptsListSuccess(list: MutableList<ReceiptRecordingModel>) {
        // The list argument isn't touched here, and this callback only closes the refresh and
        // shows the content state.
        refreshLayout.cancelRefreshComplete()
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS)
    }

    override fun onRefreshListFail() {
        refreshLayout.cancelRefreshFailed(false)
        loadDataLayout.setStatus(LoadDataLayout.ERROR)
    }

    override fun updateLoadMoreEnd(total: Int) {
        // For example, 20 loaded rows against a total of 20 ends load-more, while a total of 35
        // keeps it loading.
        if (mAdp.data.size >= total) {
            mAdp.loadMoreEnd()
        } else {
            mAdp.notifyLoadMoreToLoading()
        }
    }

    override fun onRecordNoMore(page: Int) {
        // Checking emptyViewCount stops a second empty view from being set when the empty result
        // repeats.
        if (mAdp.data.isEmpty() && mAdp.emptyViewCount == 0) {
            mAdp.setEmptyView(R.layout.widget_empty_view)
        }
    }

    override fun onLoadMoreRequested() {
        // Raised before the request. onLoadMoreListSuccess then sets it to the page it carries,
        // onLoadMoreListFail to the one before, so a retry asks for the failed page again.
        page++
        getRecordingList()
    }

    override fun onLoadMoreListSuccess(page: Int, list: MutableList<ReceiptRecordingModel>) {
        this.page = page
        mAdp.loadMoreComplete()
    }

    override fun onLoadMoreListFail(page: Int) {
        // A failed page 3 leaves page at 2.
        this.page = page - 1
        mAdp.loadMoreFail()
    }


    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 1
        getRecordingList()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TraderReceiptRecordingActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_custom_query, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        TraderCustomQueryActivity.start(this@TraderReceiptRecordingActivity)
        // Every menu item opens the custom query screen before the default handling runs.
        return super.onOptionsItemSelected(item)
    }
}
