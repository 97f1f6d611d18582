/*
 * Loads one page of a trader's receipt records, grouped by date, and fills a list adapter before
 * notifying the view. Rows are written into the adapter inside the stream's map step, so it
 * already holds the new rows when the success callback refreshes it. Page 1 replaces the adapter's
 * contents, and later pages append to them.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.text.TextUtils
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.adapter.TraderReceiptRecordingAdapter
import com.zennorel.lemapay.ui.me.contract.TraderReceiptRecordingContract

class TraderReceiptRecordingImpl : BaseMvpBridgePresenterImpl<TraderReceiptRecordingContract.View>()
    , TraderReceiptRecordingContract.Presenter {
    override fun loadReceiptRecords(pageNo: Int, adapter: TraderReceiptRecordingAdapter?, startDate: String?, endDate: String?) {
        // The loading indicator is shown only when both dates are given, but both callbacks call
        // unloading either way.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            mView?.loading()
        }
        // Null dates are sent as empty strings.
        bridgeSubscribe(ApiManager.lemapPayService.getReceiptsList(pageNo, startDate
                ?: "", endDate ?: "")
                .compose(applyNetworkSchedulers())
                .map { baseBean ->
                    adapter?.let {
                        // Clearing only on page 1 makes the first page a refresh and every later
                        // page an append.
                        if (pageNo == 1) {
                            adapter.clearAll()
                        }
                        // For each group, a count-days header is added first, then its records, or
                        // a single empty placeholder if it has none; groups of 3 and 0 records
                        // give header, 3 rows, header, empty item.
                        baseBean.data.list.forEach { item ->
                            adapter.addCountDays(item.count_days)
                            if (item.list.isNotEmpty()) {
                                item.list.forEach { bean ->
                                    adapter.addReceiptRecording(bean)
                                }
                            } else adapter.addEmptyItem()
                        }
                    }
                    baseBean
                }, {
            if (pageNo == 1) {
                mView?.getReceiptsListSuccess(it.data.list)
            } else {
                mView?.onLoadMoreListSuccess(pageNo, it.data.list)
            }
            adapter?.notifyDataSetChanged()
            // An empty page tells the view there are no more records for this pageNo.
            if (it.data.list.isEmpty()) mView?.onRecordNoMore(pageNo)
            mView?.updateLoadMoreEnd(it.data.total)
            mView?.unloading()
        }, {
            if (pageNo == 1) {
                mView?.onRefreshListFail()
            } else {
                mView?.onLoadMoreListFail(pageNo)
            }
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

}
