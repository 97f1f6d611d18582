/*
 * Lists the user's coupons in a paged, refreshable list that can be shown in two orders, with
 * links to invalid coupons and to the coupon center. The base list fragment calls getList for each
 * page, which turns sequenceType into the order string sent to the presenter. Picking an order in
 * the popup, or receiving a CouponSuccessEvent, calls autoRefresh so the list reloads. The event
 * subscription lasts from onActivityCreated to onDestroy. Each successful refresh sends the counts
 * to the host activity when it is a MembershipCardCenterActivity.
 */
package com.zennorel.lemapay.ui.coupon.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.coupon.activity.CouponCenterActivity
import com.zennorel.lemapay.ui.coupon.activity.CouponDetailActivity
import com.zennorel.lemapay.ui.coupon.activity.InvalidCouponActivity
import com.zennorel.lemapay.ui.coupon.activity.MembershipCardCenterActivity
import com.zennorel.lemapay.ui.coupon.adapter.MembershipCardCenterAdapter
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MembershipCardCenterImpl
import com.zennorel.lemapay.ui.coupon.model.CouponSuccessEvent
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import com.zennorel.lemapay.ui.coupon.widget.CouponSequencePopWindow
import com.zennorel.lemapay.ui.home.weight.AllDataLoadMoreView
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MembershipCardCenterFragment :
    BaseRefreshListFragment<MeCouponBean, MembershipCardCenterContract.CardCenterView,
            MembershipCardCenterContract.CardCenterPresenter>(),
    MembershipCardCenterContract.CardCenterView {

    override var mPresenter: MembershipCardCenterContract.CardCenterPresenter =
        MembershipCardCenterImpl()
    /**
     * Looked up in the root view on first use and then cached. The first access must come after
     * the view is created, because a missing view makes the cast fail.
     */
    private val tvInvalidCoupon by lazy {
        view?.findViewById<View>(R.id.tv_invalid_coupon) as TextView
    }
    private val tvCouponSequence by lazy {
        view?.findViewById<View>(R.id.tv_coupon_sequence) as TextView
    }
    private val mFltReceiveCoupon by lazy { view?.findViewById<View>(R.id.flt_receive_coupon) as View }
    // 0 = most recent first, otherwise ordered by expiry
    private var sequenceType = 0

    override fun createAdapter(): BaseQuickAdapter<MeCouponBean, BaseViewHolder> {
        return MembershipCardCenterAdapter()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_coupon_refresh_list
    }

    override fun getList(page: Int) {
        // A value of 0 requests "recently"; any other value, such as 1, requests "exceed".
        val type = if (sequenceType == 0) "recently" else "exceed"
        mPresenter.getList(page, type)
    }


    companion object {
        fun newInstance(
        ): MembershipCardCenterFragment {
            return MembershipCardCenterFragment()
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setLoadMoreView(AllDataLoadMoreView())
        setEmptyView(getStringResource(R.string.no_used_card, requireContext()), R.drawable.ic_empty_coupon)
        // Registered here and unregistered in onDestroy, so events keep arriving for the whole
        // time between those two calls.
        EventBusCompat.registerSubscriber(this)
        // Listeners are attached only now because the lazy view fields need the inflated view.
        initListener()
    }

    private fun initListener() {
        tvInvalidCoupon.setOnClickListener {
            InvalidCouponActivity.start(context)
        }
        tvCouponSequence.setOnClickListener {
            showSequencePopWindow(it)
        }
        mFltReceiveCoupon.setOnClickListener {
            CouponCenterActivity.start(context)
        }
    }

    private fun showSequencePopWindow(view: View) {
        // The popup receives the current order so it can show it. Its callback stores the choice,
        // relabels the sort button with the matching string and reloads through applySequence.
        val mCouponSequencePop =
            CouponSequencePopWindow(context, sequenceType, onSelect = { sequenceType ->
                this.sequenceType = sequenceType
                tvCouponSequence.text =
                    getStringResource(
                        if (this.sequenceType == 0) R.string.recent_sequence else R.string.time_sequence,
                        context
                    )
                applySequence(sequenceType)
            })
        mCouponSequencePop.showAsDropDown(view)
    }

    /**
     * Public entry point for changing the order. getList reads the new value once autoRefresh
     * requests data again.
     */
    fun applySequence(sequenceType: Int) {
        this.sequenceType = sequenceType
        autoRefresh()
    }

    /**
     * Delivered on the main thread, so the refresh can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponSuccessEvent(event: CouponSuccessEvent) {
        autoRefresh()
    }

    override fun onRefreshListSuccess(
        currentPage: Int,
        total: Int,
        other_total: Int?,
        list: List<MeCouponBean>,
        action: Any?
    ) {
        super.onRefreshListSuccess(currentPage, total, other_total, list, action)
        // other_total may be null and is passed on unchanged. Hosts of any other type get no count
        // update.
        if (activity is MembershipCardCenterActivity) {
            (activity as MembershipCardCenterActivity).updateCounts(total, other_total)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // A null adapter makes this cast throw before the view id is checked. Only the tv_pull
        // child of a status 1 coupon does anything: it opens the pay screen when
        // hasPayAuthority(true) allows it.
        val data = adapter?.getItem(position) as MeCouponBean
        when (view?.id) {
            R.id.tv_pull -> {
                when (data.status) {
                    1 -> {
                        if (AuthorityUtil.getInstance().hasPayAuthority(true)) {
                            PayBusinessActivity.start(requireActivity())
                        }
                    }
                }
            }
        }

    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null) {
            val data = adapter.getItem(position) as MeCouponBean
            CouponDetailActivity.start(requireActivity(), data.bill_id)
        }
    }

}
