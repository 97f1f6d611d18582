/*
 * Shows one tab of the user's orders as a paged list, where each order is drawn by five vlayout
 * sub-adapters (divider, header, thin divider, body, footer) held in one shared `adapters` list
 * that a DelegateAdapter renders. Pull-to-refresh and load-more both ask the presenter for page
 * `currentPage` with the tab tag, from_type and currency code. The presenter's success and failure
 * callbacks then rebuild or extend `adapters` and push it back to the DelegateAdapter. Footer
 * actions open confirm dialogs that call presenter actions. Their success triggers a refresh and
 * posts an OrderStateEvent, which every registered list fragment whose tag is "all" or matches the
 * state answers by refreshing too.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.home.weight.InputDoubtDialog
import com.zennorel.lemapay.ui.me.adapter.EmptyDataAdapter
import com.zennorel.lemapay.ui.me.adapter.NetworkErrorAdapter
import com.zennorel.lemapay.ui.me.adapter.NoMoreDataAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderListBodyAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderListFooterAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderListHeaderAdapter
import com.zennorel.lemapay.ui.me.contract.O2oOrderContract
import com.zennorel.lemapay.ui.me.contract.impl.O2oOrderImpl
import com.zennorel.lemapay.ui.me.model.O2oOrderModel
import com.zennorel.lemapay.ui.me.model.OrderStateEvent
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseLazyMvpFragment<O2oOrderContract.View, O2oOrderContract.Presenter>(),
        O2oOrderContract.View, OnRefreshListener, OnLoadMoreListener, OrderListFooterAdapter.OnFooterClickListener {

    /**
     * Created on first use in initView, once the fragment has a context.
     */
    private val vLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(context) }
    private lateinit var mRefreshLayout: SmartRefreshBridgeLayout
    private lateinit var mRecyclerView: RecyclerView

    private val mOrderList by lazy { arrayListOf<O2oOrderModel>() }
    private var delegateAdapter: DelegateAdapter? = null
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Filled from the arguments written by newInstance; onOrderStateEvent compares this tag with
     * "all" and with the event state.
     */
    val mTag: String? by lazy { arguments?.getString("extra_order_tab") }
    val currency_code: String? by lazy { arguments?.getString("currency_code") }
    /**
     * Bundle.getInt yields 0 for a missing key, so this is null only when the fragment has no
     * arguments bundle at all.
     */
    val from_type: Int? by lazy { arguments?.getInt("from_type") }

    /**
     * Next page to request: onRefresh resets it to 1, and the success callbacks advance it, so the
     * first load-more after a refresh asks for page 2.
     */
    private var currentPage = 1
    /**
     * Ordered sub-adapters that make up the whole list; after each change it is handed to
     * delegateAdapter again so the rendered rows follow it.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    /**
     * True once a refresh has shown at least one order; it decides whether an end or failure state
     * appends a "no more" footer, shows a full-page placeholder, or leaves the list alone.
     */
    private var hasData = false;
    /**
     * Presenter
     */
    override var mPresenter: O2oOrderContract.Presenter = O2oOrderImpl()

    override fun getLayoutResource(): Int {
        return R.layout.fragment_o2o_order
    }

    private fun initView() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(recycledViewPool)
        // Lets up to 20 recycled views of view type 0 be kept for reuse.
        recycledViewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        mRefreshLayout.setEnableAutoLoadMore(true)
        mRefreshLayout.setOnRefreshListener(this@OrderListFragment as OnRefreshListener)
        mRefreshLayout.setOnLoadMoreListener(this@OrderListFragment as OnLoadMoreListener)
        // The list is empty here, so nothing is drawn until the first refresh answers.
        delegateAdapter?.setAdapters(adapters)
    }

    /**
     * Called when every order in the total has been loaded. With orders on screen it appends a
     * divider and a "no more data" row. Without orders it shows one EmptyDataAdapter sized to the
     * RecyclerView height, and replaces other content only when an empty view is not already
     * first, so repeated empty results do not stack placeholders.
     */
    override fun showOrderEmpty() {
        // Stays off until onRefresh turns it back on.
        mRefreshLayout.setEnableLoadMore(false)
        if (hasData) {
            adapters.add(SimpleDividerAdapter(requireActivity(), R.color.gray_border, 10.toPixelSize()))
            adapters.add(NoMoreDataAdapter(requireActivity()))
        } else {
            if (adapters.isEmpty()) {
                val adapter = EmptyDataAdapter(requireActivity(), mRecyclerView.height)
                adapters.add(adapter)
            } else if (adapters.first() !is EmptyDataAdapter) {
                adapters.clear()
                val adapter = EmptyDataAdapter(requireActivity(), mRecyclerView.height)
                adapters.add(adapter)
            }
        }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun lazyLoad() {
        // Starts the refresh animation at once, which in turn calls onRefresh.
        mRefreshLayout.autoRefresh(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRefreshLayout = view.findViewById<View>(R.id.refresh_layout) as SmartRefreshBridgeLayout
        mRecyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        // The lateinit views are bound first, so they are already set when the base class code
        // runs.
        super.onViewCreated(view, savedInstanceState)
        initView()
        EventBusCompat.registerSubscriber(this)
    }

    override fun onDestroyView() {
        // vLayoutManager lives as long as the fragment, so it is detached from the RecyclerView
        // whose view is being destroyed.
        mRecyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        currentPage = 1
        // Turns load-more back on, because showOrderEmpty turned it off at the end of the previous
        // list.
        mRefreshLayout.setEnableLoadMore(true)
        mPresenter.loadOrders(mTag, currentPage, from_type, currency_code)
        hasData = false
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // Uses currentPage as last advanced by a success; a failed load-more leaves it unchanged,
        // so the same page is asked for again.
        mPresenter.loadOrders(mTag, currentPage, from_type, currency_code)
    }

    /**
     * Presenter View
     */

    override fun onRefreshListSuccess(currentPage: Int, total: Int, other_total: Int?, list: List<O2oOrderModel>, action: Any?) {
        // Only a non-empty page replaces the shown content; an empty page keeps the old rows. For
        // example, 3 orders give 15 sub-adapters.
        mRefreshLayout.finishRefresh(0)
        list.takeIf {
            it.isNotEmpty()
        }?.also {
            this.currentPage++;
            delegateAdapter?.clear()
            adapters.clear()
            it.forEach { model ->
                getActivity()?.apply {
                    adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 10.toPixelSize()))
                    adapters.add(OrderListHeaderAdapter(this, model))
                    adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 0.5f.toPixelSize()))
                    adapters.add(OrderListBodyAdapter(this, model))
                    adapters.add(OrderListFooterAdapter(this, model, this@OrderListFragment))
                }
            }
            delegateAdapter?.setAdapters(adapters)
            delegateAdapter?.notifyDataSetChanged()
            hasData = true
        }
        // mOrderList holds only this first page after a refresh. If total is 0 and the list is
        // empty, 0 == 0 and hasData is false, so the full empty view appears.
        mOrderList.clear()
        mOrderList.addAll(list)
        // For example, 10 received of a total of 10 ends the list, while 10 of 25 keeps load-more
        // on.
        if (mOrderList.size == total) {
            showOrderEmpty()
        }
    }

    override fun onRetryClick() {
        super.onRetryClick()
        lazyLoad()
    }

    override fun onRefreshListFail(currentPage: Int, msg: String) {
        mRefreshLayout.finishRefresh()
        // A failure with orders on screen keeps them; otherwise a full-height network error view
        // replaces the content, reusing one already shown.
        if (!hasData) {
            if (adapters.isEmpty()) {
                val adapter = NetworkErrorAdapter(requireActivity(), mRecyclerView.height)
                // Retry leads to onRetryClick, which calls lazyLoad and starts a fresh refresh.
                adapters.add(adapter.setRetryListener(this@OrderListFragment))
            } else if (adapters.first() !is NetworkErrorAdapter) {
                adapters.clear()
                val adapter = NetworkErrorAdapter(requireActivity(), mRecyclerView.height)
                adapters.add(adapter.setRetryListener(this@OrderListFragment))
            }
            delegateAdapter?.setAdapters(adapters)
            delegateAdapter?.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreListSuccess(currentPage: Int, total: Int, list: List<O2oOrderModel>, action: Any?) {
        mRefreshLayout.finishLoadMore()
        // Advances even when the page is empty.
        this.currentPage++;
        list.takeIf { it.isNotEmpty() }?.forEach {
            getActivity()?.apply {
                adapters.add(SimpleDividerAdapter(this, R.color.color_ededf0, 10.toPixelSize()))
                adapters.add(OrderListHeaderAdapter(this, it))
                adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 0.5f.toPixelSize()))
                adapters.add(OrderListBodyAdapter(this, it))
                adapters.add(OrderListFooterAdapter(this, it, this@OrderListFragment))
            }
        }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
        // Orders add up across pages, for example 10 + 10 + 5 = 25, which matches a total of 25
        // and ends the list.
        mOrderList.addAll(list)
        if (mOrderList.size == total) {
            showOrderEmpty()
        }
    }

    override fun onLoadMoreListFail(currentPage: Int, msg: String) {
        mRefreshLayout.finishLoadMore()
    }

    /**
     * The cancel request is sent only after the user confirms; its success handler refreshes the
     * whole list rather than using position.
     */
    override fun onCancelDoubt(model: O2oOrderModel, position: Int) {
        activity?.apply {
            KAlertDialogBuilder(this)
                    .setTitle(R.string.dialog_cancel_doubt_message)
                    .negativeButton(textResource = R.string.common_cancel)
                    .positiveButton(textResource = R.string.common_confirm) {
                        mPresenter.orderCancalQuestion(model.order_id, position)
                    }.show()
        }
    }


    /**
     * Works the same way as onCancelDoubt, but commits the order.
     */
    override fun onConfirmOrder(model: O2oOrderModel, position: Int) {
        activity?.apply {
            KAlertDialogBuilder(this)
                    .setTitle(R.string.dialog_confirm_order_message)
                    .negativeButton(textResource = R.string.common_cancel)
                    .positiveButton(textResource = R.string.common_confirm) {
                        mPresenter.orderCommit(model.order_id, position)
                    }.show()
        }
    }

    override fun onPayNow(model: O2oOrderModel, position: Int) {
        // Does nothing when there is no account. When pay_uid is set and belongs to another user,
        // it asks before opening the payment screen; otherwise it opens the payment screen
        // directly.
        LemaPayApplication.getInstance().getAccount()?.run {
            if (!TextUtils.isEmpty(model.pay_uid) && userId != model.pay_uid) {
                alertDialog(this@OrderListFragment) {
                    setTitle(R.string.order_is_requset_paying_agent)
                    positiveButton(R.string.order_pay_by_oneself) {
                        PayConfirmActivity.start(requireActivity(), model)
                    }
                    negativeButton(textResource = R.string.order_pay_by_another)
                    show()
                }
            } else {
                PayConfirmActivity.start(requireActivity(), model)
            }
        }
    }

    override fun onCommitSuccess(position: Int) {
        mRefreshLayout.autoRefresh(0)
        // The posted state reaches every subscribed list fragment, so the "all" tab and the tab
        // for that state also reload.
        OrderStateEvent.post("my_uncommit")
    }

    override fun onCancalQuestionSuccess(position: Int) {
        mRefreshLayout.autoRefresh(0)
        OrderStateEvent.post("my_doubt")
    }

    override fun onQuestionSuccess(position: Int) {
        mRefreshLayout.autoRefresh(0)
        OrderStateEvent.post("my_doubt")
    }

    override fun onDoubt(model: O2oOrderModel, position: Int) {
        activity?.apply {
            // The value the dialog passes to its callback is sent as the question text together
            // with the order id.
            InputDoubtDialog(this, {
                mPresenter.orderQuestion(model.order_id, it, position)
            }).show()
        }
    }

    fun scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderStateEvent(event: OrderStateEvent) {
        // The "all" tab reloads on every state event; any other tab reloads only when its tag
        // equals the event state.
        if (mTag == "all" || mTag == event.state) {
            mRefreshLayout.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Only pay-success events of type 2 cause a reload.
        when (event.type) {
            2 -> {
                mRefreshLayout.autoRefresh()
            }
        }
    }

    companion object {
        /**
         * The keys written here are the ones the lazy mTag, from_type and currency_code properties
         * read back.
         */
        fun newInstance(tab: String, fromType: Int, currency_code: String): OrderListFragment {
            val fragment = OrderListFragment()
            val args = Bundle()
            args.putString("extra_order_tab", tab)
            args.putInt("from_type", fromType)
            args.putString("currency_code", currency_code)
            fragment.arguments = args
            return fragment
        }
    }
}
