/*
 * Shows a paged list of amount-review applications filtered by an integer applyStatus, which is
 * kept across state saves. When AuthorityUtil reports sub authority, each row offers agree and
 * reject buttons. Reject opens AmountReviewOptActivity at once. Agree first remembers the row,
 * asks the presenter for agree-review details, and opens the same screen from the success callback
 * using the remembered row. Tapping the row itself opens AmountDetailActivity. While the view
 * exists, the fragment refreshes on AgreeAdjustmentEvent, AmountReviewEvent and onSwitchRefresh.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.contract.ApplyListContract
import com.zennorel.lemapay.ui.home.contract.impl.AmountReviewPresenterImpl
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.me.AmountDetailActivity
import com.zennorel.lemapay.ui.me.AmountReviewOptActivity
import com.zennorel.lemapay.ui.me.adapter.AmountListAdapter
import com.zennorel.lemapay.ui.me.event.AgreeAdjustmentEvent
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.event.AmountReviewEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ReviewListFragment :
    BaseRefreshListFragment<ApplyModel, ApplyListContract.View, ApplyListContract.Presenter>(),
    ApplyListContract.View, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Status filter sent with every page request; 0 unless the arguments or saved state supply
     * one. It is protected and has a getter for subclasses.
     */
    @JvmField protected var applyStatus = 0

    override var mPresenter: ApplyListContract.Presenter = AmountReviewPresenterImpl()

    /**
     * Written only by row taps.
     */
    private var selectedModel: ApplyModel? = null

    /**
     * Written only by the agree button and read in getAgreeReviewDetailSuccess.
     */
    private var agreeModel: ApplyModel? = null

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Prefers saved state over arguments. For example, a fragment created with status 2 saves
        // 2 and restores 2 even if the arguments change.
        val arg = savedInstanceState ?: arguments
        applyStatus = arg?.getInt(APPLY_STATUS) ?: applyStatus
    }

    /**
     * Cancel results are ignored in this list.
     */
    override fun cancelApplySuccess(model: ResultBean<ApplyStatusModel>) {
    }

    override fun createAdapter(): BaseQuickAdapter<ApplyModel, BaseViewHolder> {
        return AmountListAdapter(false)
    }

    protected fun getApplyStatus(): Int {
        return applyStatus
    }
    override fun getAgreeReviewDetailFailed(tip: String) {
        // A failed detail request only shows the tip, and agreeModel keeps the tapped row.
        ToastUtils.showShort(tip)
    }
    override fun getAgreeReviewDetailSuccess(model: AgreeReviewModel) {
        // Depends on agreeModel having been set by the agree tap before the request. Row taps
        // do not change it, so the row whose agree was tapped is used.
        AmountReviewOptActivity.start(requireActivity(), agreeModel!!.bill_id, true)
    }

    override fun getList(page: Int) {
        // Each page request carries the page number together with the status filter.
        mPresenter.getMyAuditApplyList(page, applyStatus)
    }


    companion object {
        private const val APPLY_STATUS = "apply_status"

        /**
         * Calling without an argument gives status 0.
         */
        fun newInstance(applyStatus: Int = 0): ReviewListFragment {
            return ReviewListFragment().apply {
                this.arguments = Bundle().apply {
                    putInt(APPLY_STATUS, applyStatus)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        // Makes this fragment the adapter's child-click listener, which routes the agree and
        // reject taps to onItemChildClick.
        mAdapter.onItemChildClickListener = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated.
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAgreeAdjustment(event: AgreeAdjustmentEvent) {
        autoRefresh()
    }

    /**
     * 审批同意/拒绝刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAmountReview(event: AmountReviewEvent) {
        autoRefresh()
    }


    /**
     * 子控件点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Without sub authority, button taps in rows do nothing.
        if (AuthorityUtil.getInstance().hasSubAuthority()) {
            val model = adapter?.getItem(position) as ApplyModel
            when (view?.id) {
                R.id.btn_agree -> { //同意按钮
                    // Stored before the request so the asynchronous success callback knows which
                    // row was approved.
                    agreeModel = model
                    mPresenter.getAgreeReviewDetail(model.bill_id)
                }
                R.id.btn_reject -> { //拒绝按钮
                    // Passes false here, while the agree path passes true for the same screen.
                    AmountReviewOptActivity.start(requireActivity(), model.bill_id, false)
                }
            }
        }
    }

    /**
     *      * ListItem 单击
     *      */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        selectedModel = adapter?.getItem(position) as ApplyModel
        // Opens details for the tapped row's bill_id.
        AmountDetailActivity.start(requireActivity(), selectedModel!!.bill_id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that builderArguments reads first on recreation.
        outState.putInt(APPLY_STATUS, applyStatus)
    }

    override fun onSwitchRefresh() {
        // Switching back to this list reloads it like an event does.
        autoRefresh()
    }
}
