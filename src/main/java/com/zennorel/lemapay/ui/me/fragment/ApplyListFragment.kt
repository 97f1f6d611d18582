/*
 * Shows a pageable list of ApplyModel rows filtered by applyStatus, fetched through a presenter
 * built with "my_apply" and drawn by AmountListAdapter. The status comes from newInstance
 * arguments or saved state and is written back on save. Row taps open AmountDetailActivity and the
 * btn_agree child asks to cancel the application, both gated on credit authority. A successful
 * cancel posts ApplyEvent, which this fragment also receives while it is subscribed.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View

import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.contract.ApplyListContract
import com.zennorel.lemapay.ui.home.contract.impl.AmountReviewPresenterImpl
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.me.AmountDetailActivity
import com.zennorel.lemapay.ui.me.adapter.AmountListAdapter
import com.zennorel.lemapay.ui.me.event.ApplyEvent
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ApplyListFragment :
    BaseRefreshListFragment<ApplyModel, ApplyListContract.View, ApplyListContract.Presenter>(),
    ApplyListContract.View, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Every list page and cancel request goes through this presenter, fixed to the "my_apply" key.
     */
    override var mPresenter: ApplyListContract.Presenter =
        AmountReviewPresenterImpl("my_apply")

    /**
     * This filter is sent with each page request, and 99 stays in force unless arguments or saved
     * state supply another value.
     */
    private var applyStatus = 99

    companion object {
        /**
         * Stores status under "apply_status", the same key that builderArguments and
         * onSaveInstanceState use, so calling with no argument gives 99.
         */
        fun newInstance(status: Int = 99): ApplyListFragment {
            return ApplyListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("apply_status", status)
                arguments = bundle
            }
        }
    }

    private fun showCancelDialog(model: ApplyModel) {
        alertDialog {
            setTitle(R.string.dialog_confirm_cancel_apply)
            negativeButton()
            positiveButton {
                // The activity?. call skips the request when the fragment has no activity.
                activity?.runIfNetworkConnected {
                    mPresenter.cancelApply(model.bill_id)
                }
            }
            show()
        }
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Saved state wins over arguments, then the current value. A non-null bundle lacking the
        // key yields Bundle's default 0, not the fallback.
        applyStatus =
            savedInstanceState?.getInt("apply_status") ?: arguments?.getInt("apply_status")
                    ?: applyStatus
    }

    override fun cancelApplySuccess(model: ResultBean<ApplyStatusModel>) {
        // On success it shows a toast, then posts MeRefreshEvent and ApplyEvent, and ApplyEvent
        // also reaches this fragment's own onApplyEvent. On failure it shows the server msg.
        if (model.isSuccess) {
            ToastUtils.showShort(
                R.string.cancel_success.getStringResource(
                    requireActivity()
                )
            )
            MeRefreshEvent.postEvent()
            ApplyEvent.postEvent()
        } else {
            ToastUtils.showShort(model.msg)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<ApplyModel, BaseViewHolder> =
        AmountListAdapter()

    override fun getAgreeReviewDetailFailed(tip: String) {
    }

    override fun getAgreeReviewDetailSuccess(model: AgreeReviewModel) {
    }

    override fun getList(page: Int) {
        // Each page request carries the current applyStatus, so a change to it only affects later
        // loads.
        mPresenter.getMyAuditApplyList(page, applyStatus)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with unregisterSubscriber in onDestroyView, and the adapter sends child clicks to
        // onItemChildClick.
        EventBusCompat.registerSubscriber(this)
        mAdapter.setOnItemChildClickListener(this)
    }

    // Reload only when showing status 99 or status 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyEvent(event: ApplyEvent) {
        if (applyStatus == 99 || applyStatus == 0) {
            autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the btn_agree child is handled, and without credit authority the click does
        // nothing.
        when (view?.id) {
            R.id.btn_agree -> {
                AuthorityUtil.getInstance().let {
                    if (it.hasCreditAuthority()) {
                        showCancelDialog(adapter?.getItem(position) as ApplyModel)
                        WithData(Unit)
                    } else Otherwise
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        AuthorityUtil.getInstance().let {
            // Details open only when hasCreditAuthority(true) passes, showing the tapped row's
            // bill_id with false as the last argument.
            if (it.hasCreditAuthority(true)) {
                val item = adapter?.getItem(position) as ApplyModel
                AmountDetailActivity.start(requireActivity(), item.bill_id,false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the key that builderArguments reads first, so the filter survives recreation.
        outState.putInt("apply_status", applyStatus)
    }

    override fun onSwitchRefresh() {
        super.onSwitchRefresh()
        // Reloads the list after the base switch handling runs.
        autoRefresh()
    }

}
