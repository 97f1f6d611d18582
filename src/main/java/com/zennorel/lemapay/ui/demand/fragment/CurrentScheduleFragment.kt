/*
 * Shows a refreshable, paged list of HistoryScheduleModel items for current schedules, and
 * supplies BaseRefreshListFragment with its presenter, adapter and layout. getList hands each
 * requested page to CurrentSchedulePresenterImpl. Tapping a row opens LeServiceOrderDetailActivity
 * for that row's order, but only for four service types.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.view.View
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.demand.adapter.HistoryScheduleAdapter
import com.zennorel.lemapay.ui.demand.contract.CurrentScheduleContract
import com.zennorel.lemapay.ui.demand.contract.impl.CurrentSchedulePresenterImpl
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CurrentScheduleFragment :
    BaseRefreshListFragment<HistoryScheduleModel, CurrentScheduleContract.View, CurrentScheduleContract.Presenter>
        () {

    companion object {
        fun newInstance(): CurrentScheduleFragment {
            return CurrentScheduleFragment()
        }
    }

    override var mPresenter: CurrentScheduleContract.Presenter = CurrentSchedulePresenterImpl()

    override fun createAdapter(): BaseQuickAdapter<HistoryScheduleModel, BaseViewHolder> {
        return HistoryScheduleAdapter(context)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_curren_schedule
    }

    override fun getList(page: Int) {
        mPresenter.getList(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // The cast relies on the adapter from createAdapter holding HistoryScheduleModel items.
        val model = adapter?.getItem(position) as HistoryScheduleModel
        // Only the flight, air_take, air_send and car service types navigate. For example, car
        // opens the detail screen, while any other value gets only the base click handling.
        if ("flight" == model.data.serv_type
            || "air_take" == model.data.serv_type
            || "air_send" == model.data.serv_type
            || "car" == model.data.serv_type
        ) {
            // The detail screen is keyed by the order id from the item's title, not from its data.
            LeServiceOrderDetailActivity.start(requireActivity(), model.title.order_id)
        }

    }
}
