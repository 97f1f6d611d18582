/*
 * Shows one bill list with sticky month headers, filtered by type, month, month index or date
 * range, and paged with pull-to-refresh and load-more. Every filter setter and every subscribed
 * event calls autoRefresh on the refresh layout, which reaches onRefresh, resets page to 1 and
 * calls loadBills. loadBills hands the shared adapter and the current filters to the presenter,
 * which answers through the View callbacks. Those callbacks fill the month header, set the
 * load-more state, bring back the page number or remove a deleted row. Each view lookup is a
 * getter, so these calls are only valid between view creation and onDestroyView.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.home.weight.BillListLoadMoreView
import com.zennorel.lemapay.ui.me.adapter.BillFlowAdapter
import com.zennorel.lemapay.ui.me.contract.BillListContract
import com.zennorel.lemapay.ui.me.contract.impl.BillListPresenterImpl
import com.zennorel.lemapay.ui.me.model.BillOrderItemModel
import com.zennorel.lemapay.ui.me.model.CountMonth
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BillTypeListFragment : LemaPayBaseMvpFragment<BillListContract.View, BillListContract.Presenter>(), BillListContract.View, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 账单类型
     */
    private var billType: Int = 0
    /**
     * A value of 0 is sent to the presenter as an empty string, and any other value as its decimal
     * text (3 becomes "3").
     */
    private var monthIndex: Int = 0
    /**
     * startDate, endDate and month are two exclusive filters: setMonth clears the date range, and
     * setDateRange clears month.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    private var month: String = ""
    /**
     * This is the 1-based page the next loadBills asks for. onRefresh resets it to 1 and
     * onLoadMoreRequested increments it. onRefreshListSuccess and onLoadMoreListFail overwrite it
     * with the page the presenter reports.
     */
    private var page: Int = 1
    // 是否为入口进入
    private var entranceType: Boolean = false
    /**
     * The host receives month header and month row clicks through this. The clicks are dropped
     * while it is null.
     */
    private var clickListener: OnClickItemListener? = null

    /**
     * The adapter is created once per fragment instance and is passed into every presenter call,
     * so the presenter and this fragment work on the same data list.
     */
    private val billFlowAdapter: BillFlowAdapter by lazy {
        BillFlowAdapter(null)
    }

    private val refreshLayout: SmartRefreshBridgeLayout get() = run {
        // These lookups must run while the view exists. With a null view the cast throws,
        // and each access looks up the current view.
        view?.findViewById<View>(R.id.refreshLayout) as SmartRefreshBridgeLayout
    }

    private val recyclerView: RecyclerView get() = run {
        view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    }

    private val headLayout: View get() = run {
        view?.findViewById<View>(R.id.llt_main_head) as View
    }
    
    private val monthTitle: TextView get() = run {
        view?.findViewById<View>(R.id.tv_title_month) as TextView
    }

    private val loadDataLayout: LoadDataLayout get() = run {
        view?.findViewById<View>(R.id.load_data_layout) as LoadDataLayout
    }

    override var mPresenter: BillListContract.Presenter = BillListPresenterImpl()

    /**
     * initView must run before initListener. It attaches the adapter and the refresh listener, and
     * initListener binds load-more to the RecyclerView and ends with autoRefresh.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        loadDataLayout.setOnRetryListener {
            loadBills()
        }
    }

    private fun initListener() {
        monthTitle.setOnClickListener {
            // The tag holds the header text that showBillTotal last set. It is sent as the first
            // CountMonth field, or as "" when no tag is set yet.
            clickListener?.onMonthClick(CountMonth(if (TextUtils.isEmpty(it.tag?.toString())) "" else it.tag.toString(), "", "", "", ""))
        }

        // Returning true consumes the long press with no dialog. This happens when there is no
        // account or when both type and user_type are 1. Bill rows that pass these checks open the
        // delete dialog and return false.
        billFlowAdapter.setOnItemLongClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as PinnedHeaderEntity<*>?
            if (data?.data is BillOrderItemModel) {
                val member = LemaPayApplication.getInstance().getAccount() ?: return@setOnItemLongClickListener true
                // 此类账户不弹出删除账单对话框
                if (member.type == 1 && member.user_type == 1) {
                    return@setOnItemLongClickListener true
                }
                showDeleteDialog(position, data.data as BillOrderItemModel)
            }
            false
        }

        billFlowAdapter.setOnItemChildClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as PinnedHeaderEntity<*>?
            if (data?.data is CountMonth) {
                clickListener?.onMonthClick(data.data as CountMonth)
            }
        }

        billFlowAdapter.setOnLoadMoreListener(this, recyclerView)
        billFlowAdapter.setLoadMoreView(BillListLoadMoreView())
        // 首次进入自动刷新
        refreshLayout.autoRefresh(0)

    }

    private fun showDeleteDialog(position: Int, data: BillOrderItemModel) {
        alertDialog {
            setTitle(R.string.delete_this_bill_record)
            positiveButton {
                // The delete request goes to the presenter only while a network is connected. A
                // successful delete is expected to come back through onLoadMoreListSuccess with
                // the row position.
                activity?.runIfNetworkConnected { mPresenter.clickBillItem(position, data) }
            }
            negativeButton()
            show()
        }
    }

    private fun initView() {
        // The fragment registers here and unregisters in onDestroyView, so event refreshes only
        // arrive while the view and its lookups exist.
        EventBusCompat.registerSubscriber(this)
        billType = arguments?.getInt("bill_type", 0) ?: 0
        entranceType = arguments?.getBoolean("entrance_type", false) ?: false
        billFlowAdapter.isEditMode = entranceType

        refreshLayout.setOnRefreshListener(this)

        recyclerView.setLinearLayoutWithDivider(requireActivity())

        val spaceDecoration = PinnedHeaderItemDecoration.Builder(1)
                .setClickIds(*intArrayOf(R.id.tv_title_month))
                .setHeaderClickListener(object : OnHeaderClickListener {
                    override fun onHeaderLongClick(view: View?, viewId: Int, position: Int) {
                    }

                    override fun onHeaderClick(view: View?, viewId: Int, position: Int) {
                        if (viewId == R.id.tv_title_month) {
                            // position indexes the adapter data directly. Only headers that carry
                            // a CountMonth reach the listener.
                            val data = billFlowAdapter.data[position] as PinnedHeaderEntity
                            (data.data as? CountMonth)?.let { clickListener?.onMonthClick(it) }
                        }
                    }
                })
        recyclerView.addItemDecoration(spaceDecoration.create())

        recyclerView.adapter = billFlowAdapter
    }

    /**
     * 加载账单
     */
    private fun loadBills() {
        mPresenter.loadBillList(billFlowAdapter, billType, page,
                if (monthIndex == 0) "" else monthIndex.toString(), month, startDate, endDate)
    }

    /**
     * 显示总共账单数量及月份
     */
    override fun showBillTotal(type: Int, total: Int, month: String) {
        if (type == 0) {
            // When no month is given, the header shows the "this month" resource text. The tag
            // always mirrors the shown text, so a later header click reports the same label.
            val tag = if (TextUtils.isEmpty(month)) {
                monthTitle.text = getStringResource(R.string.billing_this_month, context)
                getStringResource(R.string.billing_this_month, context)
            } else {
                monthTitle.text = month
                month
            }
            monthTitle.tag = tag
            headLayout.show()
        } else {
            headLayout.setGone()
        }
        // The list is marked ended once the adapter holds at least type entries. Otherwise the
        // load-more footer switches back to loading.
        if (billFlowAdapter.data.size >= type) {
            billFlowAdapter.loadMoreEnd()
        } else {
            billFlowAdapter.notifyLoadMoreToLoading()
        }
    }

    /**
     * 切换刷新
     */
    override fun onSwitchRefresh() {
        refreshLayout.autoRefresh()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_bill_flow

    override fun showEmptyViewIfNoData() {
        // The emptyViewCount check keeps the empty layout from being set again when it is already
        // present.
        if (billFlowAdapter.data.isEmpty() && billFlowAdapter.emptyViewCount == 0) {
            billFlowAdapter.setEmptyView(R.layout.widget_empty_view)
        }
    }

    /**
     * Only the pull-to-refresh spinner is stopped here, and no empty layout is set.
     */
    override fun showEmptyView() {
        refreshLayout.finishRefresh()
    }

    override fun onRefreshListSuccess(page: Int) {
        this.page = page
        billFlowAdapter.loadMoreComplete()
    }

    override fun onRefreshListFail() {
        refreshLayout.finishRefresh(false)
        // The load layout switches to its error state. Its retry listener in initData reloads with
        // the current page and filters.
        loadDataLayout.setStatus(LoadDataLayout.ERROR)
    }

    override fun onLoadMoreListSuccess(position: Int) {
        // This removes a single row, the one the delete dialog sent to the presenter. If that
        // empties the list, the empty view appears.
        billFlowAdapter.removeItemAt(position)
        showEmptyViewIfNoData()
    }

    override fun onLoadMoreListFail(page: Int) {
        this.page = page
        billFlowAdapter.loadMoreFail()
    }

    override fun onLoadMoreRequested() {
        page++
        loadBills()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 1
        loadBills()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * 钱包充值后刷新账单记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLeWalletMoneyCharge(event: LeWalletMoneyChargeEvent) {
        refreshLayout.autoRefresh()
    }

    /**
     * 点击事件
     */
    interface OnClickItemListener {
        fun onMonthClick(month: CountMonth)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccessEvent(payEvent: PaySuccessEvent) {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundSuccessEvent(event: RefundSuccessEvent) {
        refreshLayout.autoRefresh()
    }

    override fun onScrollTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * isNetPay is stored as bill_type and becomes the initial billType. entranceType switches
         * the adapter into edit mode in initView.
         */
        fun newInstance(isNetPay: Int, entranceType: Boolean): BillTypeListFragment {
            val fragment = BillTypeListFragment()
            val argument = Bundle()
            argument.putInt("bill_type", isNetPay)
            argument.putBoolean("entrance_type", entranceType)
            fragment.arguments = argument
            return fragment
        }
    }

    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.clickListener = listener
    }

    /**
     * 设置订单类型
     */
    fun setType(type: Int) {
        if (type != billType) {
            billType = type
            refreshLayout.autoRefresh()
        }
    }

    fun setMonth(month: String) {
        if (month != this.month) {
            this.month = month
            startDate = ""
            endDate = ""
            refreshLayout.autoRefresh()
        }
    }

    fun setMonthIndex(monthIndex: Int) {
        if (monthIndex != this.monthIndex) {
            this.monthIndex = monthIndex
            refreshLayout.autoRefresh()
        }
    }

    /**
     * 设置时间段
     */
    fun setDateRange(start: String, end: String) {
        // For example, going from ("", "") to ("2", "5") clears month and refreshes. Calling again
        // with ("2", "5") does nothing.
        if (start != startDate || end != endDate) {
            month = ""
            startDate = start
            endDate = end
            refreshLayout.autoRefresh()
        } else if (start == "" && end == "") {
            // 时间段未变且为空时，清空筛选条件后重新刷新
            startDate = ""
            endDate = ""
            month = ""
            refreshLayout.autoRefresh()
        }
    }
}
