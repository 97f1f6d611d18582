/*
 * Defines the MVP contract for paged lists: the presenter fetches a page, and the view gets
 * separate success and failure callbacks for refreshing and for loading further pages.
 */
package com.zennorel.lemapay.base

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object BaseRefreshContract {
    interface Presenter<MODEL, V : View<MODEL>> : BaseMvpPresenter<V> {
        fun getList(page: Int, action: Any? = "")
    }

    interface View<MODEL> : BaseMvpView {
        fun onRefreshListSuccess(currentPage: Int, total: Int, other_total: Int?, list: List<MODEL>, action: Any?)

        fun onRefreshListFail(currentPage: Int, msg: String)

        fun onLoadMoreListSuccess(currentPage: Int, total: Int, list: List<MODEL>, action: Any?)

        fun onLoadMoreListFail(currentPage: Int, msg: String)
    }
}
