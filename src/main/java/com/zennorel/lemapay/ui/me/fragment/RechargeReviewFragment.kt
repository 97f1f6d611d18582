/*
 * Shows a paged list of recharge review rows filtered by a tab string that arrives through the
 * fragment arguments. The same tab is handed to the adapter when it is built and to the presenter
 * with every page request. While the view exists, the fragment is subscribed to EventBus and
 * refreshes the list whenever a RechargeReviewEvent is posted. Tapping a row's review layout opens
 * the detail screen for that row's bill_id.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View

import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.adapter.RechargeReviewAdapter
import com.zennorel.lemapay.ui.me.contract.RechargeRevieweContract
import com.zennorel.lemapay.ui.me.contract.impl.RechargeReviewImpl
import com.zennorel.lemapay.ui.me.model.RechargeReviewModel
import com.zennorel.lemapay.ui.wealth.RechargeDetailActivity
import com.zennorel.lemapay.ui.wealth.event.RechargeReviewEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeReviewFragment :
    BaseRefreshListFragment<RechargeReviewModel, RechargeRevieweContract.View, RechargeRevieweContract.Presenter>(),
    RechargeRevieweContract.View {

    override var mPresenter: RechargeRevieweContract.Presenter = RechargeReviewImpl()

    /**
     * Stays empty when the arguments carry no TAB entry.
     */
    private var tab = ""

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Reads only the arguments and never savedInstanceState, so the tab always comes from
        // newInstance; a missing key keeps the current value.
        tab = arguments?.getString(TAB) ?: tab
    }

    override fun createAdapter(): BaseQuickAdapter<RechargeReviewModel, BaseViewHolder> {
        // The adapter gets the tab value current at creation, so builderArguments must already
        // have set it.
        return RechargeReviewAdapter(tab)
    }

    override fun getList(page: Int) {
        mPresenter.getList(page, tab)
    }

    companion object {
        /**
         * Shared key for writing the tab in newInstance and reading it back in builderArguments.
         */
        private const val TAB = "TAB"

        fun newInstance(tab: String): RechargeReviewFragment {
            return RechargeReviewFragment().apply {
                this.arguments = Bundle().apply {
                    putString(TAB, tab)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBusCompat.registerSubscriber(this)
    }

    override fun onDestroyView() {
        // Unregistering before super means no refresh event can reach a view that is being torn
        // down.
        EventBusCompat.unregisterSubscriber(this)
        super.onDestroyView()
    }

    /**
     * 子控件点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The row model is looked up by position in the adapter that raised the click.
        val model = adapter?.getItem(position) as RechargeReviewModel
        when (view?.id) {

            R.id.cl_review_layout -> { //查看详情

                RechargeDetailActivity.start(requireActivity(), model.bill_id)

            }
        }
    }

    /**
     * MAIN thread mode runs autoRefresh on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeReviewEvent(event: RechargeReviewEvent) {
        autoRefresh()
    }
}
