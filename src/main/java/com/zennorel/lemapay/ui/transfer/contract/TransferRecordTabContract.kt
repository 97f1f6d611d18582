/*
 * Defines the MVP pair for one history tab; the view is told whether a refresh or load-more
 * succeeded or failed, or that nothing more remains.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.transfer.adapter.TransferRecordListAdapter

object TransferRecordTabContract {

    interface View : BaseMvpView {

        fun onRefreshListFail()

        fun onLoadMoreListFail()

        fun onLoadMoreListSuccess()

        fun onRefreshListSuccess()

        fun onNoMoreData()
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * The presenter writes records straight into the adapter that is passed in; the date range
         * and currency may be null.
         */
        fun loadRecords(adapter: TransferRecordListAdapter,startDate: String?,endDate:String?,sortOrder: Int,currency: String?)
    }
}
