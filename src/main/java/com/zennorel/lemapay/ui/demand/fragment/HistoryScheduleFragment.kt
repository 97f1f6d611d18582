/*
 * Shows a refreshable, paged list of HistoryScheduleModel rows for history schedules. It uses the
 * same adapter, click handling and navigation as the current-schedule list, but its own presenter,
 * HistorySchedulePresenterImpl.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.view.View
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.demand.adapter.HistoryScheduleAdapter
import com.zennorel.lemapay.ui.demand.contract.HistoryScheduleContract
import com.zennorel.lemapay.ui.demand.contract.impl.HistorySchedulePresenterImpl
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HistoryScheduleFragment :
    BaseRefreshListFragment<HistoryScheduleModel, HistoryScheduleContract.View, HistoryScheduleContract.Presenter>
        () {

    companion object {
        fun newInstance(): HistoryScheduleFragment {
            return HistoryScheduleFragment()
        }
    }

    override var mPresenter: HistoryScheduleContract.Presenter = HistorySchedulePresenterImpl()

    override fun createAdapter(): BaseQuickAdapter<HistoryScheduleModel, BaseViewHolder> {
        return HistoryScheduleAdapter(context)
    }

    /**
     * Page numbering is not adjusted here, so the value reaches the presenter exactly as received.
     */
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
        // The cast relies on HistoryScheduleAdapter holding HistoryScheduleModel items.
        val model = adapter?.getItem(position) as HistoryScheduleModel
        // Only the flight, air_take, air_send and car service types navigate. For example, flight
        // opens the detail screen, and any other type does nothing further here.
        if ("flight" == model.data.serv_type
            || "air_take" == model.data.serv_type
            || "air_send" == model.data.serv_type
            || "car" == model.data.serv_type
        ) {
            // Uses the order id from the item's title section.
            LeServiceOrderDetailActivity.start(requireActivity(), model.title.order_id)
        }
    }
}
