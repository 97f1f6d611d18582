/*
 * Shows one tab of offline records as a paged list, loaded through the presenter with this tab's
 * type. Taps inside a row open details, ask the user to confirm agree or reject, request an amount
 * adjustment or confirm a delete. The presenter answers through the show callbacks. pendingApply
 * holds each confirmed row until its status comes back. The fragment subscribes to the event bus
 * in onActivityCreated and unsubscribes in onDestroyView, and in between it reloads on adjustment
 * events and, except on the review tab, on offline events.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.me.AdjustmentOfflineAmountActivity
import com.zennorel.lemapay.ui.me.LineDetailsActivity
import com.zennorel.lemapay.ui.me.adapter.OffLineAdapter
import com.zennorel.lemapay.ui.me.contract.OffLineContract
import com.zennorel.lemapay.ui.me.contract.impl.OffLinePresenterImpl
import com.zennorel.lemapay.ui.me.event.AgreeAdjustmentEvent
import com.zennorel.lemapay.ui.me.event.OffLineEvent
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.OffLineModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.zennorel.lemapay.ui.me.weight.DeleteOfflineDialog
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:  线下缴存
 */
class OffLineFragment : BaseRefreshListFragment<OffLineModel, OffLineContract.View, OffLineContract.Presenter>(), OffLineContract.View {
    override var mPresenter: OffLineContract.Presenter = OffLinePresenterImpl()

    /**
     * Stays 1 when no "TAB" argument is given.
     */
    private var tabType: Int = 1

    /**
     * Keys are the adapter positions at the time of confirming. A second request for the same
     * position replaces the first, and an entry is removed when its status arrives.
     */
    private val pendingApply = mutableMapOf<Int, OffLineModel>()

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        tabType = arguments?.getInt("TAB") ?: tabType
    }


    override fun createAdapter(): BaseQuickAdapter<OffLineModel, BaseViewHolder> {
        // The adapter is given the tab type, so each tab's rows are built for that tab.
        return OffLineAdapter(tabType)
    }


    override fun getList(page: Int) {
        mPresenter.getList(page, tabType)
    }


    override fun showApplyStatus(position: Int, model: ApplyStatusModel) {
        // The row handled by the dialog is looked up in the current list and removed, with no reload.
        // The two events then tell their subscribers, including other instances of this fragment,
        // to refresh.
        val index = pendingApply.remove(position)?.let { mAdapter.data.indexOf(it) } ?: -1
        // The search goes by model, not by the stored position, because earlier removals shift
        // rows. For example, if rows 2 and 5 are pending and row 2 is removed first, the model
        // from row 5 is now at index 4. An index of -1 (no entry, or the row is already gone)
        // removes nothing.
        if (index >= 0) mAdapter.remove(index)
        OffLineEvent.postEvent()
        MeRefreshEvent.postEvent()
    }

    override fun showSubmitSuccess() {
        ToastUtils.showShort(getStringResource(R.string.delete_success, context))
        autoRefresh()
    }

    override fun showApplyEmpty() {
        DeleteOfflineDialog(context).show()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOffLine(event: OffLineEvent) {
        // This fragment is registered too, so the event it posts in showApplyStatus also reloads
        // its own list, except on the review tab.
        if (tabType != OffLineModel.OFF_LINE_REVIEW) {
            autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAgreeAdjustment(event: AgreeAdjustmentEvent) {
        autoRefresh()
    }

    override fun onSwitchRefresh() {
        refreshList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val model = adapter?.getItem(position) as OffLineModel
        when (view?.id) {
            R.id.rl_details_layout -> {
                // A tab type of -1 turns off the details screen.
                if (tabType != -1) LineDetailsActivity.launch(context, model.uid, getStringResource(R.string.line_details, context))
            }
            R.id.btn_agree -> {
                showOptDialog(model, position, true)
            }
            R.id.btn_reject -> {
                showOptDialog(model, position, false)
            }
            R.id.tv_adjusted_amount -> {
                // The presenter gets only the row's uid, name and code; the other fields of the
                // model keep their defaults.
                mPresenter.loadOfflineAmount(OfflineAmountModel(
                        uid = model.uid,
                        name = model.name,
                        code = model.code
                ))
            }
            R.id.tv_delete_lin -> showDeleteDialog(model.uid)
        }

    }

    override fun showOfflineAmount(bean: OfflineAmountModel) {
        AdjustmentOfflineAmountActivity.start(context, bean)
    }

    private fun showOptDialog(model: OffLineModel, position: Int, isAgree: Boolean) {
        alertDialog {
            setTitle(if (isAgree) R.string.confirm_become_to_your_member else R.string.confirm_reject_become_to_your_member)
            positiveButton {
                // The request is sent only while the network is connected. The row is stored in
                // pendingApply first, so that showApplyStatus can find it when the status comes
                // back.
                activity?.runIfNetworkConnected {
                    pendingApply[position] = model
                    mPresenter.applyOffline(position,model.bill_id, isAgree)
                }
            }
            negativeButton()
            show()
        }
    }

    private fun showDeleteDialog(uid: String) {
        alertDialog {
            setTitle(R.string.offlin_delete_txt)
            positiveButton {
                activity?.runIfNetworkConnected {
                    mPresenter.submitOffline(uid)
                }
            }
            negativeButton()
            show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration here is paired with unregistration in onDestroyView, so events are handled
        // only while the view exists.
        EventBusCompat.registerSubscriber(this)
        val context: Context = requireContext()
        setEmptyView(getStringResource(R.string.load_data_layout_empty, context), R.drawable.ic_list_default)
    }

    companion object {
        /**
         * The tab type is stored under "TAB", which builderArguments reads.
         */
        fun newInstance(int: Int) = OffLineFragment().apply { arguments = Bundle().apply { putInt("TAB", int) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }
}
