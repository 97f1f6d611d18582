/*
 * Declares a paged bill list: the presenter loads pages into a BillFlowAdapter and handles item
 * clicks, while the view gets separate callbacks for refresh and load-more success or failure, for
 * empty states and for bill totals.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.adapter.BillFlowAdapter
import com.zennorel.lemapay.ui.me.model.BillOrderItemModel

object BillListContract {

    interface View : BaseMvpView {
        //刷新数据成功，1条数据/2没有数据
        fun onRefreshListSuccess(count: Int)

        //加载更多数据
        fun onLoadMoreListSuccess(count: Int)

        //有数据显示加载进度，如果有数据
        fun showEmptyViewIfNoData()

        //刷新失败：显示查看全部账户
        fun onRefreshListFail()

        //加载更多失败：显示重新加载
        fun onLoadMoreListFail(page: Int)

        //刷新数据为空：清除缓存界面，显示空页面
        fun showEmptyView()

        //显示账单汇总信息
        fun showBillTotal(count: Int, total: Int, currency: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //加载列表数据
        fun loadBillList(adapter: BillFlowAdapter, isRefresh: Int, frontId: Int, nextId: String, userId: String, type: String, currency: String)
        fun clickBillItem(position: Int, item: BillOrderItemModel)

    }
}
