/*
 * Shows the member cards in a paged refresh list and reloads it when refund, matching payment,
 * repayment or recharge-finished events arrive on the event bus. The base class drives paging
 * through getList, and the presenter reports the total back through setFilterType. That total goes
 * to an optional listener, for example a host screen that shows a count. Event-bus registration
 * starts in onActivityCreated and ends in onDestroy.
 */
package com.zennorel.lemapay.ui.member.fragment

import android.os.Bundle
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.weight.AllDataLoadMoreView
import com.zennorel.lemapay.ui.member.adapter.MemberCardListAdapter
import com.zennorel.lemapay.ui.member.contract.MemberCardListContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberCardListImpl
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.zennorel.lemapay.ui.member.model.RechargeFinishEvent
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberCardListFragment :
    BaseRefreshListFragment<MemberModel, MemberCardListContract.View, MemberCardListContract.Presenter>(),
    MemberCardListContract.View {

    override var mPresenter: MemberCardListContract.Presenter = MemberCardListImpl()
    /**
     * Optional and held until it is replaced. It is not cleared here, so a host that sets it stays
     * referenced for the fragment's lifetime.
     */
    private var noticeListener: OnNoticeListener? = null

    /**
     * The callback receives the same total that the presenter passes to setFilterType, once per
     * load.
     */
    interface OnNoticeListener {
        fun onLoadResult(total: Int)
    }

    companion object {
        fun newInstance(): MemberCardListFragment = MemberCardListFragment()
    }

    fun setOnNoticeListener(noticeListener: OnNoticeListener) {
        this.noticeListener = noticeListener
    }

    override fun createAdapter(): BaseQuickAdapter<MemberModel, BaseViewHolder> = MemberCardListAdapter()

    override fun setFilterType(total: Int) {
        // show the empty state when nothing was loaded and no empty view is set
        if (total == 0 && mAdapter.emptyViewCount == 0) {
            mLoadDataLayout?.setStatus(LoadDataLayout.EMPTY)
        }
        // This runs for every total, zero included, so the listener can update its count even when
        // the list is empty.
        noticeListener?.onLoadResult(total)
    }

    override fun getList(page: Int) {
        mPresenter.getList(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The load-more view and the empty view are set after super.onActivityCreated, once the
        // base class has set up the list and adapter these calls rely on.
        setLoadMoreView(AllDataLoadMoreView())
        setEmptyView(R.string.no_member_card.getStringResource(requireContext()), R.drawable.ic_no_coupon)
        // Registration happens only after the views are configured, so a bus event can't trigger
        // lazyLoad before the adapter and empty view are ready.
        EventBusCompat.registerSubscriber(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundSuccessEvent(event: RefundSuccessEvent) {
        lazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Only payment events whose type is 2 reload the card list. Other payment types are
        // ignored.
        if (event.type == 2) {
            lazyLoad()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepaymentEvent(event: RepaymentEvent) {
        lazyLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeFinishEvent(event: RechargeFinishEvent) {
        lazyLoad()
    }
}
