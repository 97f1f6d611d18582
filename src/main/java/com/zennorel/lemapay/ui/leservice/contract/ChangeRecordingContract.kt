/*
 * Pairs a history-list request, keyed by a single id string, with a view callback that only
 * receives the resulting list; no failure callback is declared.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.RecordListBean

object ChangeRecordingContract {


    interface View : BaseMvpView {

        fun getHistoryListSuccess(list : List<RecordListBean>)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getHistoryList(id : String)
    }
}
