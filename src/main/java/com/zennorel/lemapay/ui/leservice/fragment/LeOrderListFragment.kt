/*
 * Shows a paged, pull-to-refresh list of orders, either for a single queue or for all of the
 * current user's orders. The companion factories put the mode and filters into arguments, and
 * onActivityCreated reads them. Refresh and load-more from the SmartRefreshLayout go through
 * getOrderList to the presenter. The presenter answers through the View callbacks, which replace
 * or extend mOrderList and call showData to rebuild date headers, order rows and action buttons
 * from scratch. EventBus events for payments, confirmations, refusals and chat messages either
 * reload the list or patch one order's status in place.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutFragment
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.ui.leservice.OrderRefundActivity
import com.zennorel.lemapay.ui.leservice.adapter.CardContentAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeListStrokeAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderBottomBtnAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderFlightAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderMonthHeader
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderOtherAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderTypeAdapter
import com.zennorel.lemapay.ui.leservice.contract.LeOrderContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderImpl
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderConfirmEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderPayEvent
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import com.zennorel.lemapay.ui.leservice.model.event.QueueIdEvent
import com.zennorel.lemapay.ui.leservice.weight.PromptDialog
import com.zennorel.lemapay.ui.leservice.weight.RatingDialog
import com.zennorel.lemapay.ui.pay.CashConfirmActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mPresenter, adapters and delegateAdapter are not declared in this class and are used as
 * inherited from BaseVLayoutFragment.
 */
@LayoutRes(layout = R.layout.fragment_le_order_list)
@Presenter(className = LeOrderImpl::class)
class LeOrderListFragment : BaseVLayoutFragment<LeOrderContract.View, LeOrderContract.Presenter>(),
        LeOrderContract.View,
        OnRefreshListener, OnLoadMoreListener {

    /**
     * A value of 0 means no status filter: queue mode sends null for it, and all-order mode sends
     * "0".
     */
    private var serviceStatus = 0
    /**
     * The view is looked up again on every access rather than cached.
     */
    private val mLltNoData get() = view?.findViewById<View>(R.id.empty_layout) as LinearLayout
    private val mRefreshLayout
        get() = view?.findViewById<View>(R.id.srl_service_conversation) as SmartRefreshLayout

    /**
     * True only for fragments built by createAllOrderFragment. It selects searchOrders over
     * getOrderList, adds a type row to flight orders and changes how confirm and refuse events are
     * handled.
     */
    private var isAllOrder = false
    private var mOrderList: ArrayList<OrderBean> = ArrayList()
    /**
     * "0" means no queue has been chosen yet. In queue mode nothing is requested until a real id
     * arrives through updateQueueId, searchData or QueueIdEvent.
     */
    private var mQueueId: String = "0"
    /**
     * Holds the next page to request. A refresh resets it to 1 and each non-empty success
     * increments it, so after a first-page refresh a load-more asks for page 2.
     */
    private var page = 1
    /**
     * Only read in all-order mode, where true sends status "0" with flag 1 instead of the chosen
     * status.
     */
    private var isChange = false
    internal var mOrder: OrderBean? = null
    private var userId = ""
    private var serviceType = ""
    private var searchKey = ""
    /**
     * Guard flag for isCanRefresh's throttle.
     */
    private var isRefresh = true
    /**
     * When false, the first refresh sends no request and only flips this back to true, so that
     * fragment loads on its second refresh.
     */
    private var isLoad = true

    companion object {
        private const val QUEUE_ID = "queue_id"
        private const val SERVICE_TYPE = "service_type"
        private const val SERVICE_STATUS = "service_status"
        private const val IS_LOAD = "is_load"
        private const val IS_CHANGE = "is_change"
        private const val IS_ALL_ORDER = "is_all_order"

        /**
         * Leaves IS_ALL_ORDER unset, so the fragment runs in queue mode.
         */
        fun createQueueFragment(queueId: String, isLoad: Boolean = true): LeOrderListFragment = LeOrderListFragment().apply {
            arguments = Bundle().apply {
                putString(QUEUE_ID, queueId)
                putBoolean(IS_LOAD, isLoad)
            }
        }

        /**
         * A null status is stored as 0 and a null isChange as false; a null type is later read
         * back as "".
         */
        fun createAllOrderFragment(status: Int? = 0, type: String? = "", isChange: Boolean? = false) =
                LeOrderListFragment().apply {
                    arguments = Bundle().apply {
                        putInt(SERVICE_STATUS, status ?: 0)
                        putString(SERVICE_TYPE, type)
                        putBoolean(IS_CHANGE, isChange ?: false)
                        putBoolean(IS_ALL_ORDER, true)
                    }
                }
    }


    /**
     * Starts the refresh layout's refresh immediately, which reaches onRefresh through the
     * listener set in initListener.
     */
    override fun lazyLoad() {
        mRefreshLayout.autoRefresh(0)
    }

    /**
     * initView registers for events and reads the queue id before the listeners are attached;
     * initData then reads the remaining arguments and the user id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    fun initView() {
        EventBusCompat.registerSubscriber(this)
        mQueueId = arguments?.getString(QUEUE_ID) ?: "0"
    }

    fun initData() {
        arguments?.let {
            isLoad = it.getBoolean(IS_LOAD, true)
            serviceStatus = it.getInt(SERVICE_STATUS)
            serviceType = it.getString(SERVICE_TYPE) ?: ""
            isChange = it.getBoolean(IS_CHANGE, false)
            isAllOrder = it.getBoolean(IS_ALL_ORDER, false)
        }

        // userId stays empty if there is no signed-in account, and that empty value is still sent
        // to searchOrders and the button adapter.
        LemaPayApplication.getInstance().getAccount()?.let {
            userId = it.userId
        }
    }


    fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
    }

    /**
     * In queue mode with no queue chosen, the spinner is stopped and the empty layout is shown
     * instead of issuing a request.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        if (mQueueId == "0" && !isAllOrder) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh()
            }
            mLltNoData.show()
        } else {
            onRefreshList()
        }

    }

    /**
     * Returns true at most once per throttle window: the flag is cleared and only restored by the
     * delayed call. For example, two messages in quick succession give true and then false.
     */
    private fun isCanRefresh(): Boolean {
        val old = isRefresh
        if (isRefresh) {
            isRefresh = false
            delayFunc(500) {
                isRefresh = true
            }
        }
        return old
    }

    /**
     * Repeats onRefresh's guard because updateQueueId, searchData and the event handlers call this
     * directly. Each non-loading branch finishes the refresh so the spinner cannot hang.
     */
    private fun onRefreshList() {
        if (this.mQueueId == "0" && !isAllOrder) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh()
            }

        } else if (isLoad) {
            // A refresh always restarts at page 1; success callbacks then advance it.
            page = 1
            getOrderList(mQueueId, searchKey, serviceType, serviceStatus, page)
        } else {
            isLoad = true
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh()
            }
        }
    }

    fun updateQueueId(queueId: String) {
        mQueueId = queueId
        onRefreshList()
    }

    /**
     * Type 1 sets a status filter (a non-numeric value throws from toInt), type 2 sets a service
     * type, and anything else sets a search keyword. Each branch clears the other two filters, and
     * a queueId of "0" keeps the current queue.
     */
    fun searchData(type: Int = 0, value: String = "", queueId: String) {
        if (queueId != "0") mQueueId = queueId
        when (type) {
            1 -> {
                searchKey = ""
                serviceType = ""
                serviceStatus = value.toInt()
            }
            2 -> {
                serviceStatus = 0
                searchKey = ""
                serviceType = value
            }
            else -> {
                searchKey = value
                serviceType = ""
                serviceStatus = 0
            }
        }

        onRefreshList()
    }


    private fun getOrderList(queueId: String? = null, name: String? = null, type: String? = "",
                             status: Int? = null, page: Int) {
        if (!isAllOrder) {
            var statusFilter: String? = null
            var serviceType: String? = null
            var keyword: String? = null

            // Only one filter reaches the queue request, in priority keyword, then type, then
            // status. For example, name "", type "car" and status 3 send serviceType "car" with a
            // null status and keyword.
            statusFilter = if (!TextUtils.isEmpty(name)) {
                keyword = name
                null
            } else if (!TextUtils.isEmpty(type)) {
                serviceType = type
                null
            } else {
                if (status != 0) {
                    status.toString()
                } else {
                    null
                }
            }
            // Requests pages of 10. queueId comes from mQueueId, which is never null here.
            mPresenter.getOrderList(10, page, queueId!!, statusFilter, serviceType, keyword)
        } else {
            // For example, with isChange false and status 5 this sends "5" and 0; with isChange
            // true it sends "0" and 1 regardless of status.
            mPresenter.searchOrders(type, if (isChange) "0" else status.toString(), if (isChange) 1 else 0, name, page, userId)
        }
    }

    /**
     * page is 1 here because onRefreshList reset it, so the empty layout appears only when the
     * first page is empty.
     */
    override fun getOrderListRefreshSuccess(data: List<OrderBean>) {
        if (page == 1 && data.isEmpty()) {
            mLltNoData.show()
        } else {
            mLltNoData.setGone()
        }
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        }
        mOrderList.clear()
        // The list from the presenter replaces the backing list, and the cast requires it to be an
        // ArrayList.
        mOrderList = data as ArrayList<OrderBean>
        page++
        showData(mOrderList)
    }

    /**
     * page only advances on a non-empty page, so an empty result makes the next load-more ask for
     * the same page again.
     */
    override fun getOrderListMoreSuccess(data: List<OrderBean>) {
        mRefreshLayout.finishLoadMore()
        if (data.isNotEmpty()) {
            mOrderList.addAll(data)
            page++
            showData(mOrderList)
        }
    }

    override fun getOrderListFail() {
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(0)
        }
        // The empty layout is shown only if nothing is currently displayed, so earlier results
        // stay visible after a failed request.
        if (page == 1 && adapters.size == 0) {
            mLltNoData.show()
        } else {
            mLltNoData.setGone()
        }
    }

    /**
     * The new keyword takes effect through the refresh that lazyLoad triggers.
     */
    fun setSearchKey(key: String) {
        searchKey = key
        lazyLoad()
    }

    /**
     * Skips the reload when the type is unchanged.
     */
    fun setServiceType(type: String) {
        if (serviceType != type) {
            serviceType = type

            lazyLoad()
        }
    }

    /**
     * Every call discards all adapters and rebuilds them from the full list, so list edits
     * elsewhere only appear after calling this.
     */
    private fun showData(list: List<OrderBean>) {
        adapters.clear()
        delegateAdapter?.clear()
        delegateAdapter?.notifyDataSetChanged()
        val orderList = list

        // Adds a date header before the first order and wherever an order's MM-dd date differs
        // from the previous one. Dates 03-01, 03-01 and 03-02 give headers before the first and
        // third orders only.
        fun createHeaderTag(index: Int) {
            val mTime = DateTimeUtil.formatTime(orderList[index].order_info.create_time, "MM-dd")
            if (index == 0) {
                adapters.add(LeOrderMonthHeader(context, mTime))
            } else {
                val lastTime = DateTimeUtil.formatTime(orderList[index - 1].order_info.create_time, "MM-dd")
                if (mTime != lastTime) {
                    adapters.add(LeOrderMonthHeader(context, mTime))
                }
            }
        }

        orderList.forEachIndexed { index, bean ->
            createHeaderTag(index)
            when {
                // Flight orders get one row per service, each told its position and the total
                // count; all-order mode appends a type row.
                bean.order_info.serv_type == "flight" -> {
                    bean.services.forEachIndexed { position, t ->
                        adapters.add(LeOrderFlightAdapter(context, t.data, bean.order_info, position, bean.services.size))
                    }
                    if (isAllOrder) {
                        adapters.add(LeOrderTypeAdapter(context, bean.order_info))
                    }

                }
                else -> {
                    adapters.add(LeOrderOtherAdapter(context, bean))

                    // A route row is added only for these three types, and only when service data
                    // exists. It takes the pickup and arrive addresses from the last data entry of
                    // the last service.
                    if ((bean.order_info.serv_type == "air_take" ||
                                    bean.order_info.serv_type == "air_send" ||
                                    bean.order_info.serv_type == "car") && bean.isNotEmptyServicesData()) {
                        val pickupAddress = bean.services.last().data.last().pickup_address
                        val arriveAddress = bean.services.last().data.last().arrive_address

                        adapters.add(LeListStrokeAdapter(context, pickupAddress, arriveAddress, bean.order_info))
                    }
                    // Content cards also come from that last data entry and are skipped when its
                    // contents are null or empty.
                    if(bean.isNotEmptyServicesData()){
                        bean.services.last().data.last().contents?.let {
                            if (it.size > 0) adapters.add(CardContentAdapter(context, it, bean.order_info))
                        }
                    }
                }
            }

            //底部按钮
            adapters.add(LeOrderBottomBtnAdapter(context, bean, userId) { s: Int, order: OrderInfoBean, msg: String ->
                when (s) {
                    // Action code from the bottom buttons; codes not listed here are ignored. Code
                    // 4 sends the dialog's rating as a string to commentOrder.
                    4 -> {
                        RatingDialog(context) {
                            mPresenter.commentOrder(order.order_id, it.toString())
                        }.show()
                    }
                    // Confirmation requires authority 1 for the order's pid. A changed pay item on
                    // an order that is not prepayment-frozen opens the cost detail with controls;
                    // otherwise a yes/no dialog calls confirmOrder.
                    2 -> {
                        if (AuthorityUtil.getInstance().hasAuthority(1, order.pid)) {
                            if (order.changed_pay_item && !order.isPrepaymentFreeze()) {
                                LeOrderCostDetailFragment.newInstanceWithController(bean, true).show(childFragmentManager, "cost")
                            } else {
                                alertDialog {
                                    setTitle(R.string.confirm_order)
                                    negativeButton(R.string.register_no)
                                    positiveButton(R.string.register_yes) {
                                        mPresenter.confirmOrder(order)
                                    }
                                    show()
                                }
                            }
                            mOrder = bean
                        }
                    }
                    // Asks first; the presenter's result arrives in orderDelSuccess.
                    3 -> {
                        showDeleteDialog(order.order_id)
                    }
                    // msg carries the denial reason text shown in the prompt.
                    6 -> {
                        PromptDialog(context, msg,
                                getStringResource(R.string.order_denial_reason, mContext)).show()
                    }
                    // Pays with msg and a fixed "0" argument; the result arrives in
                    // onOrderConfirmAndPaySuccess or confirmToPaySuccess.
                    1 -> {
                        mPresenter.payOrder(order, msg, "0")
                    }

                    // Both codes open the cost detail for the order's change log, again only with
                    // authority 1 for its pid.
                    7, 8 -> {
                        if (AuthorityUtil.getInstance().hasAuthority(1, order.pid)) {
                            LeOrderCostDetailFragment.newInstanceFromArgs(order.order_id, order.change_log_id, pid = order.pid).show(childFragmentManager, "cost")
                        }
                    }
                }
            })
            // This runs once per order, each time handing over the list built so far; the last
            // iteration sets the complete list.
            delegateAdapter?.setAdapters(adapters)
            delegateAdapter?.notifyDataSetChanged()
        }
    }

    override fun orderCommentSuccess(orderId: String) {
        onRefreshList()
    }

    /**
     * Cash orders without a shop id go to the cash confirmation screen, and everything else goes
     * to the regular payment confirmation.
     */
    override fun onOrderConfirmAndPaySuccess(confirmPayBean: ConfirmPayBean) {
        if (confirmPayBean.serv_type == "cash" && TextUtils.isEmpty(confirmPayBean.shop_id)) {
            CashConfirmActivity.start(requireActivity(), confirmPayBean)
        } else {
            PayConfirmActivity.start(requireActivity(), confirmPayBean)
        }
    }

    override fun confirmToPaySuccess(confirmPayBean: ConfirmPayBean) {
        PayConfirmActivity.start(requireActivity(), confirmPayBean)
    }

    override fun onConfirmToRefund(confirmPayBean: ConfirmPayBean) {
        OrderRefundActivity.startOrderRefund(mContext, confirmPayBean)
    }

    /**
     * All-order mode removes the first matching order locally and redraws. The non-local return
     * stops iteration right after the removal, so the loop never continues over the shortened
     * list. Queue mode reloads from the server instead.
     */
    override fun orderDelSuccess(orderId: String) {
        if (isAllOrder) {
            mOrderList.forEachIndexed { index, orderBean ->
                val order_info = orderBean.order_info
                if (order_info.order_id == orderId) {
                    mOrderList.removeAt(index)
                    showData(mOrderList)
                    return
                }
            }
        } else onRefreshList()

    }


    /**
     * Resets paging and the displayed rows but keeps mOrderList, so a later showData call would
     * redraw the old orders.
     */
    fun clearList() {
        page = 1
        adapters.clear()
        delegateAdapter?.clear()
        delegateAdapter?.notifyDataSetChanged()
    }

    /**
     * Requests the page that the last success left in page, with the same filters as the refresh.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getOrderList(mQueueId, searchKey, serviceType, serviceStatus, page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initView.
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Sticky delivery hands over a queue id posted before this fragment registered. Removing it
     * stops later subscribers from receiving it again. This only stores the id and does not
     * reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onQueueIdEvent(event: QueueIdEvent) {
        mQueueId = event.queue_id
        EventBus.getDefault().removeStickyEvent(QueueIdEvent::class.java)
    }

    /**
     * Reloads only for type-1 messages on this fragment's queue whose bean is of type 6, throttled
     * by isCanRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == 1) {
            if (mQueueId == event.bean.queue_id) {
                if (event.bean.isType(6)) {
                    if (isCanRefresh()) onRefreshList()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Reloads only on type-2 payment successes.
        if (event.type == 2) onRefreshList()
    }

    /**
     * All-order mode reloads only when the active status filter is 0, 5 or 2. Queue mode marks the
     * order as status 5 locally without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderConfirmEvent(event: OrderConfirmEvent) {
        if (isAllOrder) {
            when (serviceStatus) {
                0, 5, 2 -> {
                    onRefreshList()
                }
            }
        } else upDateOrder(5, event.order_id)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderPayEventEvent(event: OrderPayEvent) {
        // Reloads in either mode when the status filter is 0 or 10.
        when (serviceStatus) {
            0, 10 -> onRefreshList()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseOrderEvent(event: OrderRefuseEvent) {

        // All-order mode reloads for status filter 0 or 2; queue mode marks the order as refused
        // (status 4) locally.
        if (isAllOrder) {
            when (serviceStatus) {
                0, 2 -> {
                    onRefreshList()
                }
            }
        } else upDateOrder(4, event.order_id)
    }

    /**
     * Sets status on every order whose id matches and replaces show_status with the text for 5 or
     * 4. Any other status changes status but leaves show_status alone. The whole list is redrawn
     * even when no order matched.
     */
    private fun upDateOrder(status: Int, id: String) {
        mOrderList.forEachIndexed { index, orderBean ->
            if (orderBean.order_info.order_id.toString() == id) {
                orderBean.order_info.apply {
                    this.status = status
                    show_status = when (status) {
                        5 -> {
                            getStringResource(R.string.order_confirmed, mContext)
                        }
                        4 -> {
                            getStringResource(R.string.service_turn_down, mContext)
                        }

                        else -> return@apply
                    }

                }
            }
        }
        showData(mOrderList)
    }

    /**
     * Deletion is requested only from the confirm button; cancelling does nothing.
     */
    internal fun showDeleteDialog(orderId: String) {
        alertDialog {
            setTitle(R.string.dialog_title_delete_order)
            negativeButton(R.string.common_cancel)
            positiveButton(R.string.common_confirm) {
                mPresenter.deleteOrder(orderId)
            }
        }.show()

    }


}
