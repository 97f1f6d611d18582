/*
 * Implements paged list loading for presenters. getList waits 100 ms, then calls the subclass's
 * getObservable and applies applyNetworkSchedulers. It passes the response through the
 * mapObservable hook and then routes it by page number: page 1 goes to the view's refresh
 * callbacks and any other page goes to the load-more callbacks. Nothing is delivered when mView is
 * null.
 */
package com.zennorel.lemapay.base

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

abstract class BaseRefreshImpl<MODEL, V : BaseRefreshContract.View<MODEL>> : BaseMvpBridgePresenterImpl<V>(), BaseRefreshContract.Presenter<MODEL, V> {
    override fun getList(page: Int, action: Any?) {
        bridgeSubscribe(
            // Short delay before the page request is issued
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                .flatMap { this.getObservable(page, action) }
                .compose(applyNetworkSchedulers())
                .map {
                    // mapObservable is used only for side effects: its return is ignored and the
                    // same response object is passed on to the success handler.
                    mapObservable(it)
                    it
                }, { data ->
            if (page == 1) {
                // Only the refresh callback receives other_total.
                mView?.onRefreshListSuccess(
                    page,
                    data.data.total,
                    data.data.other_total,
                    data.data.list,
                    action
                )
            } else {
                mView?.onLoadMoreListSuccess(page, data.data.total, data.data.list, action)
            }
        }, { result ->
            if (page == 1) {
                mView?.onRefreshListFail(page, result.message)
            } else {
                mView?.onLoadMoreListFail(page, result.message)
            }
        })
    }

    open fun mapObservable(model: ResultBean<BaseListBean<MODEL>>) {
    }

    abstract fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<MODEL>>>
}
