/*
 * Supplies the current-schedule list to the shared refresh base. It turns a page number into a
 * schedule request, and on the returned page it runs transfer on every item. Both hooks are
 * overrides of BaseRefreshImpl, so this class holds no state of its own.
 */
package com.zennorel.lemapay.ui.demand.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.demand.contract.CurrentScheduleContract
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel
import com.zennorel.lemapay.ui.demand.model.transfer
import io.reactivex.Observable

/**
 * 当前行程
 */
class CurrentSchedulePresenterImpl : BaseRefreshImpl<HistoryScheduleModel, CurrentScheduleContract.View>(),
    CurrentScheduleContract.Presenter {

    /**
     * The action argument is ignored here; only the page number shapes the request.
     */
    override fun getObservable(
        page: Int, action: Any?
    ): Observable<ResultBean<BaseListBean<HistoryScheduleModel>>> {
        return ApiManager.leServices.getOrderCurrentScheduleList(page)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<HistoryScheduleModel>>) {
        // mapObservable returns nothing and the result of transfer is discarded, so only its
        // effect on each item counts. An empty list leaves nothing to do.
        model.data.list.forEach {
            it.transfer()
        }
    }
}
