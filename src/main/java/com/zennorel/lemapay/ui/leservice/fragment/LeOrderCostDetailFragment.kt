package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.mvp.BaseMvpBottomDialogFragment
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.goneExt
import com.zennorel.core.commonext.visibleExt
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.leservice.OrderRefundActivity
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderCostInfoAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderCostItemsAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderCostTitleInfoAdapter
import com.zennorel.lemapay.ui.leservice.contract.LeOrderCostContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderCostImpl
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean
import com.zennorel.lemapay.ui.pay.CashConfirmActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 费用明细: the pay items of an order (or its change). With the controls shown the user confirms
 * and pays, or questions items with a reason each.
 */
class LeOrderCostDetailFragment : BaseMvpBottomDialogFragment<LeOrderCostContract.View, LeOrderCostContract.Presenter>(),
        LeOrderCostContract.View {

    public override val mPresenter: LeOrderCostContract.Presenter = LeOrderCostImpl()

    var orderDetailOf: OrderCostDetailBean? = null
    var orderIdOf = ""
    var changeLogIdOf = ""
    var msgIdOf: String? = null
    var pidOf = ""
    val costItemsOf by lazy(LeOrderCostDetailItemsAdapters)

    private val mRecyclerView by lazy(LeOrderCostDetailFragmentBind6(this, R.id.recycler_view))
    private val flyControl by lazy(LeOrderCostDetailFragmentBind3(this, R.id.fly_control))
    val flyQueryOf by lazy(LeOrderCostDetailFragmentBind4(this, R.id.fly_query))
    val flyConfirmOf by lazy(LeOrderCostDetailFragmentBind5(this, R.id.fly_confirm))
    val flyConfirmAndPayOf by lazy(LeOrderCostDetailFragmentBind7(this, R.id.fly_confirm_and_pay))
    val flyCancelQueryOf by lazy(LeOrderCostDetailFragmentBind8(this, R.id.fly_cancel_query))
    val flySubmitQueryOf by lazy(LeOrderCostDetailFragmentBind9(this, R.id.fly_submit_query))
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private var delegateAdapter: DelegateAdapter? = null

    override fun getLayoutResource(): Int = R.layout.fragment_le_order_cost_detail

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            orderIdOf = it.getString(ORDER_ID) ?: ""
            changeLogIdOf = it.getString(CHANGE_LOG_ID) ?: ""
            msgIdOf = it.getString(MSG_ID)
            pidOf = it.getString(PID) ?: ""
            if (it.getBoolean(CONTROLLER)) flyControl.visibleExt() else flyControl.goneExt()
        }
        val layoutManager = VirtualLayoutManager(requireContext())
        mRecyclerView.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        onClick(flyQueryOf) { LeOrderCostDetailFragmentClick2<Any>(flyQueryOf, this).accept(it) }
        onClick(flyCancelQueryOf) { LeOrderCostDetailFragmentClick3<Any>(flyCancelQueryOf, this).accept(it) }
        onClick(flySubmitQueryOf) { LeOrderCostDetailInitViewClick4<Any>(flySubmitQueryOf, this).accept(it) }
        onClick(flyConfirmOf) { LeOrderCostDetailFragmentClick1<Any>(flyConfirmOf, this).accept(it) }
        onClick(flyConfirmAndPayOf) { LeOrderCostDetailFragmentClick1<Any>(flyConfirmAndPayOf, this).accept(it) }
        mPresenter.getCostDetail(orderIdOf, changeLogIdOf, msgIdOf)
    }

    private fun onClick(view: View, click: (Any) -> Unit) {
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({ click(this) }, LeOrderCostDetailInitView2)
    }

    /**
     * Back from questioning: the confirm controls again, items without their reasons to choose.
     */
    fun resetControls() {
        flyQueryOf.visibleExt()
        flyConfirmOf.visibleExt()
        flyConfirmAndPayOf.visibleExt()
        flyCancelQueryOf.goneExt()
        flySubmitQueryOf.goneExt()
        costItemsOf.forEach { it.setQueryMode(false) }
    }

    /**
     * A cash order with no shop goes to the cash confirmation, every other to the pay confirmation.
     */
    fun startPayActivity(bean: ConfirmPayBean) {
        if (bean.serv_type == "cash" && TextUtils.isEmpty(bean.shop_id)) {
            CashConfirmActivity.start(requireActivity(), bean)
        } else {
            PayConfirmActivity.start(requireActivity(), bean)
        }
        dismissAllowingStateLoss()
    }

    override fun onCostDetailSuccess(bean: OrderCostDetailBean) {
        orderDetailOf = bean
        adapters.clear()
        costItemsOf.clear()
        bean.total?.let { adapters.add(LeOrderCostTitleInfoAdapter(requireContext(), it)) }
        bean.list?.forEach { order ->
            adapters.add(LeOrderCostInfoAdapter(requireContext(), order.order_info))
            order.pay_item?.forEach { costItemsOf.add(LeOrderCostItemsAdapter(requireContext(), it)) }
        }
        adapters.addAll(costItemsOf)
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun onGetCostDetailFail() {
    }

    override fun onCostSaveSuccess() {
    }

    override fun onCostDeleteSuccess() {
    }

    /**
     * With a withholding already made the user is asked first (ConfirmPaySuccessDialog).
     */
    override fun onConfirmCostSuccess(body: ConfirmPayBean) {
        if (body.daikou_succe > 0) {
            alertDialog(ConfirmPaySuccessDialog(this, body))
        } else {
            startPayActivity(body)
        }
    }

    override fun onConfirmToRefund(data: ConfirmPayBean) {
        OrderRefundActivity.startOrderRefund(requireActivity(), data)
        dismissAllowingStateLoss()
    }

    override fun showLoading() = loading()

    override fun hideLoading() = unloading()

    override fun onPayCostSuccess(body: ConfirmPayBean) {
        dismissAllowingStateLoss()
    }

    override fun onSubmitSuccess() {
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val CHANGE_LOG_ID = "change_log_id"
        private const val MSG_ID = "msg_id"
        private const val PID = "pid"
        private const val CONTROLLER = "controller"

        fun newInstanceFromArgs(orderId: String, changeLogId: String, msgId: String? = null, pid: String = "",
                                controller: Boolean = true) = LeOrderCostDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ORDER_ID, orderId)
                putString(CHANGE_LOG_ID, changeLogId)
                putString(MSG_ID, msgId)
                putString(PID, pid)
                putBoolean(CONTROLLER, controller)
            }
        }

        fun newInstanceWithController(bean: OrderBean, controller: Boolean, msgId: String? = null) =
                newInstanceFromArgs(bean.order_info.order_id, bean.order_info.change_log_id, msgId, bean.order_info.pid, controller)

        fun newInstance(bean: OrderBean, msgId: String? = null) = newInstanceWithController(bean, true, msgId)

        fun newInstance(message: MessageBean) = newInstance(message.content.order, message.msg_id)
    }
}
