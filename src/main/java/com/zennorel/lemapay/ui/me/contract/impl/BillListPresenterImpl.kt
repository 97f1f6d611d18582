/*
 * Loads bill records into a BillFlowAdapter and reports the outcome to the view, and deletes
 * single bills. The map step adds each month group to the adapter as a header row followed by its
 * items. The success callback then refreshes the list and shows the total. An activity_type of 1
 * clears the adapter first and sends failures to onRefreshListFail. Other values append rows and
 * send failures to onLoadMoreListFail.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.adapter.BillFlowAdapter
import com.zennorel.lemapay.ui.me.contract.BillListContract
import com.zennorel.lemapay.ui.me.model.BillFlowListModel
import com.zennorel.lemapay.ui.me.model.BillOrderItemModel

class BillListPresenterImpl : BaseMvpBridgePresenterImpl<BillListContract.View>(),
    BillListContract.Presenter {

    override fun loadBillList(
        adapter: BillFlowAdapter,
        type: Int,
        activity_type: Int,
        merchant_type: String,
        month: String,
        addtime1: String,
        addtime2: String
    ) {
        // Fills the adapter with month headers and their bill items, then passes the result on
        val block: (ResultBean<BaseListBean<BillFlowListModel>>) -> ResultBean<BaseListBean<BillFlowListModel>> = {
            if (activity_type == 1) {
                // Only activity_type 1 resets the rows, so any other value appends to what is
                // already shown.
                adapter.clear()
            }
            it.data.list.apply {
                // Each group adds one header from count_months and then its items in order; for
                // example, two months with 3 and 2 items give 7 rows.
                forEach {
                    adapter.addMonth(it.count_months)
                    it.list.forEach {
                        adapter.addOrderItem(it)
                    }
                }
            }
            it
        }
        val flow = ApiManager.lemapPayService.getBillOrderList(
            type,
            activity_type,
            merchant_type,
            month,
            addtime1,
            addtime2
        ).compose(applyNetworkSchedulers()).map(block)
        // The adapter is already filled by the map step, so this callback only updates the view
        // and calls notifyDataSetChanged.
        bridgeSubscribe(flow, {
            if (activity_type == 1) mView?.showEmptyView() else mView?.onRefreshListSuccess(
                activity_type
            )
            mView?.unloading()
            adapter.notifyDataSetChanged()
            // An empty page list is still reported after the rows were redrawn, so the view can
            // stop further loading.
            if (it.data.list.isEmpty()) {
                // 禁止上拉加载
                mView?.showEmptyViewIfNoData()
            }
            // The total is shown on every success, with the same activity_type and month that were
            // sent in the request.
            mView?.showBillTotal(it.data.total, activity_type, month)
        }, {
            if (activity_type == 1) {
                mView?.onRefreshListFail()
            } else {
                mView?.onLoadMoreListFail(activity_type)
            }
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    override fun clickBillItem(position: Int, model: BillOrderItemModel) {
        mView?.loading()
        val flow = ApiManager.lemapPayService.deleteBill(model.bill_id)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flow, {
            // A positive state counts as deleted, and position is passed on so the view can act on
            // that row; otherwise the server's msg is shown.
            if (it.data.state > 0) {
                mView?.onLoadMoreListSuccess(position)
            } else {
                mView?.showMessage(it.msg)
            }
            mView?.unloading()
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

}
