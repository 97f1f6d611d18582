/*
 * A bottom sheet whose arguments, set by newInstanceFromArgs, carry the ids and whether the
 * control bar shows. onActivityCreated wires the list and the buttons, then asks the presenter for
 * the cost detail, and onCostDetailSuccess builds one adapter per section. The buttons switch
 * between confirm mode and query mode; EnterQueryModeClick and resetControls toggle the same five
 * controls and the query mode of the item adapters. Confirming ends in onConfirmCostSuccess, which
 * either asks first or opens a pay screen. Submitting a query sends every pay item. The lookup
 * classes at the bottom are lazy initialisers that find views in the fragment's view.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.mvp.BaseMvpBottomDialogFragment
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.PayItemBean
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
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * 费用明细: the pay items of an order (or its change). With the controls shown the user confirms
 * and pays, or questions items with a reason each.
 */
class LeOrderCostDetailFragment : BaseMvpBottomDialogFragment<LeOrderCostContract.View, LeOrderCostContract.Presenter>(),
        LeOrderCostContract.View {

    /**
     * This is public so that the click classes below can call the presenter.
     */
    public override val mPresenter: LeOrderCostContract.Presenter = LeOrderCostImpl()

    /**
     * Null until the detail loads; ConfirmCostClick does nothing while it is null.
     */
    var orderDetailOf: OrderCostDetailBean? = null
    var orderIdOf = ""
    var changeLogIdOf = ""
    /**
     * Null when the sheet was opened without a message.
     */
    var msgIdOf: String? = null
    var pidOf = ""
    /**
     * The pay-item adapters, kept apart from adapters so that query mode and query submission
     * reach only the pay items.
     */
    val costItemsOf by lazy(LeOrderCostDetailItemsAdapters)

    /**
     * Each lookup runs on the first read, so these may be read only from onActivityCreated on,
     * once the view exists.
     */
    private val mRecyclerView by lazy(CostRecyclerViewLookup(this, R.id.recycler_view))
    private val flyControl by lazy(ControlBarLookup(this, R.id.fly_control))
    val flyQueryOf by lazy(QueryButtonLookup(this, R.id.fly_query))
    val flyConfirmOf by lazy(ConfirmButtonLookup(this, R.id.fly_confirm))
    val flyConfirmAndPayOf by lazy(ConfirmAndPayButtonLookup(this, R.id.fly_confirm_and_pay))
    val flyCancelQueryOf by lazy(CancelQueryButtonLookup(this, R.id.fly_cancel_query))
    val flySubmitQueryOf by lazy(SubmitQueryButtonLookup(this, R.id.fly_submit_query))
    /**
     * Section order is the total title, then each order's info, then every pay item of all orders.
     * For example, orders A with two items and B with one item give [title, info A, info B, item
     * A1, item A2, item B1].
     */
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
            // A missing flag reads as false and hides the bar, although newInstanceFromArgs
            // defaults it to true. Without arguments the bar keeps its layout visibility.
            if (it.getBoolean(CONTROLLER)) flyControl.show() else flyControl.setGone()
        }
        val layoutManager = VirtualLayoutManager(requireContext())
        mRecyclerView.layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        // Each click builds a fresh handler. Both confirm buttons use ConfirmCostClick, so they
        // make the same presenter call.
        onClick(flyQueryOf) { EnterQueryModeClick<Any>(flyQueryOf, this).accept(it) }
        onClick(flyCancelQueryOf) { CancelQueryClick<Any>(flyCancelQueryOf, this).accept(it) }
        onClick(flySubmitQueryOf) { SubmitQueryClick<Any>(flySubmitQueryOf, this).accept(it) }
        onClick(flyConfirmOf) { ConfirmCostClick<Any>(flyConfirmOf, this).accept(it) }
        onClick(flyConfirmAndPayOf) { ConfirmCostClick<Any>(flyConfirmAndPayOf, this).accept(it) }
        // This is requested only after the list and buttons are wired, so an answer always finds
        // the adapter in place.
        mPresenter.getCostDetail(orderIdOf, changeLogIdOf, msgIdOf)
    }

    private fun onClick(view: View, click: (Any) -> Unit) {
        // throttleFirst lets the first click through and drops the rest for 500 ms; taps at 0, 200
        // and 600 ms pass at 0 and 600. The handler receives the fragment, not the click event,
        // and stream errors go to IgnoreClickError.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({ click(this) }, IgnoreClickError)
    }

    /**
     * Back from questioning: the confirm controls again, items without their reasons to choose.
     */
    fun resetControls() {
        // This is the reverse of EnterQueryModeClick: the query and confirm actions show again,
        // and cancel and submit hide.
        flyQueryOf.show()
        flyConfirmOf.show()
        flyConfirmAndPayOf.show()
        flyCancelQueryOf.setGone()
        flySubmitQueryOf.setGone()
        costItemsOf.forEach { it.setQueryMode(false) }
    }

    /**
     * A cash order with no shop goes to the cash confirmation, every other to the pay confirmation.
     */
    fun startPayActivity(bean: ConfirmPayBean) {
        // TextUtils.isEmpty treats a null shop_id as empty, so a cash order without a shop also
        // goes to the cash screen.
        if (bean.serv_type == "cash" && TextUtils.isEmpty(bean.shop_id)) {
            CashConfirmActivity.start(requireActivity(), bean)
        } else {
            PayConfirmActivity.start(requireActivity(), bean)
        }
        // dismissAllowingStateLoss does not throw when the state is already saved, which can
        // happen while the next activity is starting.
        dismissAllowingStateLoss()
    }

    override fun onCostDetailSuccess(bean: OrderCostDetailBean) {
        orderDetailOf = bean
        // Both lists are cleared so that a repeated answer replaces the sections instead of
        // appending them.
        adapters.clear()
        costItemsOf.clear()
        // A null total leaves out the title section.
        bean.total?.let { adapters.add(LeOrderCostTitleInfoAdapter(requireContext(), it)) }
        bean.list?.forEach { order ->
            adapters.add(LeOrderCostInfoAdapter(requireContext(), order.order_info))
            // An order without pay_item adds only its info section.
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
        // A value of 0 or less opens the pay screen directly.
        if (body.daikou_succe > 0) {
            alertDialog(ConfirmPaySuccessDialog(this, body))
        } else {
            startPayActivity(body)
        }
    }

    override fun onConfirmToRefund(data: ConfirmPayBean) {
        // The refund screen replaces this sheet, which then closes.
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

        /**
         * Defaults: no message id, an empty pid and the control bar shown.
         */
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

        /**
         * The order id, change log id and pid are all taken from bean.order_info.
         */
        fun newInstanceWithController(bean: OrderBean, controller: Boolean, msgId: String? = null) =
                newInstanceFromArgs(bean.order_info.order_id, bean.order_info.change_log_id, msgId, bean.order_info.pid, controller)

        fun newInstance(bean: OrderBean, msgId: String? = null) = newInstanceWithController(bean, true, msgId)

        /**
         * The order comes from the message content, and the message id comes along with it.
         */
        fun newInstance(message: MessageBean) = newInstance(message.content.order, message.msg_id)
    }
}

/**
 * This is used as the initialiser of a lazy view. It throws if the fragment has no view, the id is
 * absent or the view has another type.
 */
class CostRecyclerViewLookup (private val fragment: Fragment, private val resId: Int) :
    () -> RecyclerView {
    override fun invoke(): RecyclerView {
        return fragment.view?.findViewById<View>(resId) as RecyclerView
    }
}

/**
 * Same lookup as CostRecyclerViewLookup, typed as View. The button lookups below differ from it
 * only by name.
 */
class ControlBarLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

class QueryButtonLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

class ConfirmButtonLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

class ConfirmAndPayButtonLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

class CancelQueryButtonLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

class SubmitQueryButtonLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

/**
 * Same lookup, with the view cast to TextView.
 */
class TextViewLookup (private val fragment: Fragment, private val resId: Int) :
    () -> TextView {
    override fun invoke(): TextView {
        return fragment.view?.findViewById<View>(resId) as TextView
    }
}

class ViewLookup (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}

/**
 * Errors from a click stream are dropped, so a failed click handler does not reach the subscriber
 * as an unhandled error.
 */
internal object IgnoreClickError : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
    }
}

class ConfirmCostClick<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // Confirming waits until the detail has loaded.
        fragment.orderDetailOf ?:return
        // Only proceeds when the user holds authority 1 for this pid
        if (AuthorityUtil.getInstance().hasAuthority(1, fragment.pidOf)) {
            fragment.mPresenter.confirmCost(fragment.orderIdOf, fragment.changeLogIdOf, fragment.msgIdOf)
        }
    }
}

class EnterQueryModeClick<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // Hides the query and confirm actions and shows cancel and submit query.
        fragment.flyQueryOf.setGone()
        fragment.flyConfirmOf.setGone()
        fragment.flyConfirmAndPayOf.setGone()
        fragment.flyCancelQueryOf.show()
        fragment.flySubmitQueryOf.show()
        // Every item adapter enters query mode, which resetControls undoes.
        fragment.costItemsOf.forEach { item ->
            item.setQueryMode(true)
        }
    }
}

class CancelQueryClick<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        fragment.resetControls()
    }
}

class SubmitQueryClick<T>(

        private val view: View,
        private val fragment: LeOrderCostDetailFragment) : Consumer<Any> {

    override fun accept(t: Any) {
        // Both flags must be true for the query to be sent.
        var isCheckIcon = false
        var isCheckReason = false

        val arrayList = ArrayList<PayItemBean>()
        val layoutManagers = fragment.costItemsOf
        // Each element is one pay-item adapter, despite the loop variable's name.
        for (index in layoutManagers) {
            val itemAdapter = index
            val item = itemAdapter.getPayItem()
            // Every pay item is collected, picked or not, so the presenter receives the whole
            // list.
            arrayList.add(item)
            // once an item is both selected and has a reason, the rest are only collected
            if (isCheckIcon && isCheckReason) {
                // The flags stop changing once one item has both, so a single fully filled item
                // lets the submit pass.
                continue
            }
            val selectIconView = itemAdapter.getSelectIcon()
            // A missing select icon counts as not selected.
            isCheckIcon = selectIconView != null && selectIconView.isSelected
            // A null or empty tem_distrust_reason counts as no reason.
            isCheckReason = !TextUtils.isEmpty(itemAdapter.getPayItem().tem_distrust_reason)
        }

        when {
            // A missing selection is reported before a missing reason, and each case stops the
            // submit.
            !isCheckIcon -> {
                ToastUtils.showShort(getStringResource(R.string.choose_cost_type, fragment.requireActivity()))
                return
            }
            !isCheckReason -> {
                ToastUtils.showShort(getStringResource(R.string.choose_distrust_reason, fragment.requireActivity()))
                return
            }
            else -> {
                fragment.mPresenter.submitCostItems(
                        fragment.orderIdOf, fragment.changeLogIdOf,
                        fragment.msgIdOf, arrayList)
            }
        }
    }

}
