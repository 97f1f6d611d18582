/*
 * Declares paged loading of receipt records, with separate view callbacks for the first page,
 * later pages, first-page and later-page failures, end of data, and a total count. Unlike the
 * refresh-list contracts, it defines its own paging callbacks, and the presenter receives the list
 * adapter itself.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.adapter.TraderReceiptRecordingAdapter
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingModel

object TraderReceiptRecordingContract {

    interface View : BaseMvpView {
        fun getReceiptsListSuccess(list: MutableList<ReceiptRecordingModel>)

        fun onLoadMoreListSuccess(page: Int, list: MutableList<ReceiptRecordingModel>)
        fun onLoadMoreListFail(page: Int)
        fun onRefreshListFail()
        fun onRecordNoMore(page: Int)
        fun updateLoadMoreEnd(total: Int)

    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * The adapter may be null, and the start and end dates are optional filters.
         */
        fun loadReceiptRecords(
            type: Int,
            traderReceiptRecordingAdapter: TraderReceiptRecordingAdapter?,
            startDate: String?,
            endDate: String?
        )
    }
}
