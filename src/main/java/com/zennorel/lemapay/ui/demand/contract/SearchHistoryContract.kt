/*
 * The presenter searches, loads and deletes history entries, with search and load scoped by an
 * integer type. The view receives the full list, or a notice that all entries were cleared.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel

object SearchHistoryContract {
    interface View : BaseMvpView {
        fun getAllHistoryListSuccess(list: MutableList<SearchHistoryModel>)
        fun deleteAllSuccess()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun searchHistory(keyword: String, type: Int)
        fun deleteHistory(id: Int)
        fun loadHistory(type: Int)
    }
}
