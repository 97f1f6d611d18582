/*
 * Loads paged transfer logs, filtered by date range and type, into a shared list adapter and
 * reports refresh or load-more results to the view. The adapter is filled inside map, so rows are
 * added before the subscriber runs. The subscriber then picks the success callback by page and
 * redraws the adapter. Page 1 counts as a refresh.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.transfer.adapter.TransferRecordListAdapter
import com.zennorel.lemapay.ui.transfer.contract.TransferRecordTabContract
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordModel

import io.reactivex.functions.Consumer

class TransferRecordTabImpl : BaseMvpPresenterImpl<TransferRecordTabContract.View>(),
    TransferRecordTabContract.Presenter {
    override fun loadRecords(
        adapter: TransferRecordListAdapter,
        startDate: String?,
        endDate: String?,
        page: Int,
        type: String?
    ) {
        addSubscription(
            ApiManager.payService.getTransPayLogs(startDate, endDate, page, type)
                .compose(applyNetworkSchedulers())
                .map {
                    // Page 1 starts over, so old rows are cleared; later pages append to the rows
                    // already there.
                    if (page == 1) {
                        adapter.clearRecords()
                    }
                    // Each month with a summary becomes a header followed by its records
                    it.data.list.forEach {
                        // Months with a null count_months are skipped along with all their
                        // records.
                        if (it.count_months != null) {
                            adapter.addMonthHeader(it.count_months)
                            it.list.forEach {
                                adapter.addRecordItem(it)
                            }
                        }
                    }
                    it
                }
                .subscribe(Consumer<ResultBean<TransferRecordModel>> { bean ->
                    if (page == 1) {
                        mView?.onRefreshListSuccess()
                    } else {
                        mView?.onLoadMoreListSuccess()
                    }
                    // The empty check counts months, not records, so an empty page ends paging and
                    // leaves the adapter un-redrawn.
                    if (bean.data.list.isEmpty()) {
                        mView?.onNoMoreData()
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }, Consumer { e ->
                    e.handleHttpError {
                        // Failure callbacks are chosen by page the same way as on success.
                        if (page == 1) {
                            mView?.onRefreshListFail()
                        } else {
                            mView?.onLoadMoreListFail()
                        }
                        mView?.showError(it.message)
                    }
                })
        )
    }
}
