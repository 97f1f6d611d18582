/*
 * Runs a paged pull-to-refresh list. initView wires the refresh layout, RecyclerView and adapter
 * once the view exists, and the first lazy load starts a refresh. A refresh resets mPage to the
 * offset page and calls the subclass's getList, while load-more bumps mPage and calls getList
 * again. The presenter answers through the four onRefreshList/onLoadMoreList callbacks, which
 * store the page it reports, stop the indicators and show rows, empty or error state; load-more
 * ends once the adapter holds the reported total.
 */
package com.zennorel.lemapay.mvp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.business.view.skeleton.RecyclerViewSkeletonScreen
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.home.weight.CommonLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class BaseRefreshListFragment<MODEL, V : BaseRefreshContract.View<MODEL>, T : BaseMvpPresenter<V>> : LemaPayBaseLazyMvpFragment<V, T>(),
    BaseRefreshContract.View<MODEL>, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_refresh_list

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nullable because autoRefresh falls back to calling refreshList directly when the layout has
     * no refreshlayout view.
     */
    private var mRefreshLayout: SmartRefreshBridgeLayout? = null
    open fun getSkelenLayout() = R.layout.item_skeleton_message
    //骨架布局
    var mSkeletonLayout: Int = 0 //具体列表item，由子类实现
    /**
     * Only hidden in this class, by both refresh callbacks; it stays null unless a subclass
     * assigns it.
     */
    var mSkeleton: RecyclerViewSkeletonScreen?= null

    abstract override var mPresenter: T

    /**
     * The cast throws if the view is absent, so the first access must come after onViewCreated;
     * initView is the first caller here.
     */
    protected val mRecyclerView by lazy { view?.findViewById<RecyclerView>(R.id.recyclerview) as RecyclerView }
    protected val mAdapter by lazy { createAdapter() }

    abstract fun createAdapter(): BaseQuickAdapter<MODEL, BaseViewHolder>

    /**
     * Set at construction from getOffsetPage; with the default 1, the first load asks for page 1
     * and the first load-more for page 2.
     */
    var mPage = getOffsetPage()
    open fun getOffsetPage() = 1

    /**
     * SmartRefresh load-more is switched off because paging runs through the adapter's load-more
     * listener, leaving the refresh layout for pull-down only.
     */
    open fun initView() {
        mRefreshLayout = view?.findViewById(R.id.refreshlayout)
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshListener(this)
        mSkeletonLayout = getSkelenLayout() //具体列表item，由子类实现
        mRecyclerView.setLinearLayoutWithDivider(requireActivity())
        // Forwards scroll state to the open onScrollStateChanged hook, so subclasses need no
        // listener of their own.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                this@BaseRefreshListFragment.onScrollStateChanged(recyclerView, newState)
            }
        })
        mAdapter.bindToRecyclerView(mRecyclerView)
        mAdapter.setOnLoadMoreListener(this, mRecyclerView)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        setLoadMoreView(CommonLoadMoreView())
    }

    override fun onScrollTop() {
        // Guards the view-based RecyclerView lookup when the fragment is not attached.
        if(isAdded) {
            mRecyclerView.smoothScrollToPosition(0)
        }
    }

    open fun builderArguments(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated and initView, so subclasses can read arguments before the list
        // is built.
        builderArguments(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun lazyLoad() {
        autoRefresh()
    }

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    /**
     * With a refresh layout, the delay goes to its autoRefresh, which shows the header and then
     * calls onRefresh; without one, the delay is ignored.
     */
    open fun autoRefresh(delayed: Int = 0) {
        if (mRefreshLayout != null) {
            mRefreshLayout?.autoRefresh(delayed)
        } else {
            refreshList()
        }
    }

    /**
     * With the default false, old rows stay until onRefreshListSuccess replaces them, and the
     * SUCCESS status hides any earlier empty or error state before the request.
     */
    protected open fun refreshList(clearData: Boolean = false) {
        if (clearData) {
            clearData()
        }
        mPage = getOffsetPage()
        mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        getList(mPage)
    }

    private fun clearData() {
        mAdapter.data.clear()
        // Mutating data directly sends no change events, so the full notify is needed to redraw.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * An empty tip or a zero color keeps the current value, while the image is always applied.
     */
    fun setEmptyView(tip: String? = "", @DrawableRes imageRes: Int, textColor: Int = 0, backColor: Int = 0) {
        if (!TextUtils.isEmpty(tip)) {
            mLoadDataLayout?.setEmptyText(tip!!)
        }
        mLoadDataLayout?.setEmptyImage(imageRes)
        if (textColor != 0) {
            mLoadDataLayout?.setEmptyTextColor(textColor)
        }
        if (backColor != 0) {
            mLoadDataLayout?.setEmptyBackgroundColor(backColor)
        }
    }

    open fun setLoadMoreView(view: LoadMoreView) {
        mAdapter.setLoadMoreView(view)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        refreshList()
    }

    override fun onLoadMoreRequested() {
        // mPage moves before the request; the callbacks overwrite it with the page the presenter
        // reports, so 2 becomes 3 here and falls back to 2 if a failure reports 2.
        mPage++
        getList(mPage)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    /**
     * setNewData replaces all rows. The EMPTY status is set only when the list is empty and the
     * adapter has no empty view of its own.
     */
    override fun onRefreshListSuccess(currentPage: Int, total: Int, other_total: Int?, list: List<MODEL>, action: Any?) {
        mPage = currentPage
        mSkeleton?.hide()
        mRefreshLayout?.finishRefresh()
        mAdapter.setNewData(list)
        updateLoadMoreEnd(total)
        if(list.isEmpty() && mAdapter.emptyViewCount==0){
            //当列没有返回，且没有空界面，则显示空布局
            mLoadDataLayout?.setStatus(LoadDataLayout.EMPTY)
        }
    }

    /**
     * With a total of 45 and 20 rows, the footer keeps loading; after 45 rows it ends, and a total
     * of 0 ends it at once.
     */
    private fun updateLoadMoreEnd(total: Int) {
        if (mAdapter.data.size >= total) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.notifyLoadMoreToLoading()
        }
    }

    override fun onRefreshListFail(currentPage: Int,msg: String) {
        mPage = currentPage
        mSkeleton?.hide()
        mRefreshLayout?.finishRefresh(false)
        // Rows already shown stay visible and only the toast appears. Otherwise the layout is
        // found once and wired so retry goes to onRetryClick and autoRefresh.
        if (mAdapter.data.isEmpty()) {
            if (mLoadDataLayout == null) {
                mLoadDataLayout = view?.findViewById(R.id.loadDataLayout)
                mLoadDataLayout?.setOnRetryListener(this)
            }
            mLoadDataLayout?.setStatus(LoadDataLayout.ERROR)
        }
        ToastUtils.showShort(msg)
    }

    override fun onLoadMoreListSuccess(currentPage: Int, total: Int, list: List<MODEL>, action: Any?) {
        mPage = currentPage
        // Rows are appended, then updateLoadMoreEnd may turn the completed footer into the end
        // state.
        mAdapter.addData(list)
        mAdapter.loadMoreComplete()
        updateLoadMoreEnd(total)
    }

    override fun onLoadMoreListFail(currentPage: Int,msg: String) {
        mPage = currentPage
        // The footer stays in its failed state and mPage takes the page the presenter reports.
        mAdapter.loadMoreFail()
        ToastUtils.showShort(msg)
    }

    override fun onRetryClick() {
        autoRefresh()
    }

    /**
     * Must fetch the page and report through one of the four callbacks, or the refresh header
     * never finishes.
     */
    abstract fun getList(page: Int)
}
