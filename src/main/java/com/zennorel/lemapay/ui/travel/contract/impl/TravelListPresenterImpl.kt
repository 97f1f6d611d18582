/*
 * Gives the base refresh presenter its paged goods-list request, filtered by a stored category id.
 * It also exposes the attached view to the category handlers in this package.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.travel.contract.TravelListContract
import com.zennorel.lemapay.ui.travel.model.TravelModel

import io.reactivex.Observable

/**
 * 获取旅游列表
 */
class TravelListPresenterImpl : BaseRefreshImpl<TravelModel, TravelListContract.View>(), TravelListContract.Presenter {
    /**
     * Sent as the category filter with every page request.
     */
    private var categoryId: String = ""

    /**
     * 供同包回调访问当前视图
     */
    internal val attachedView: TravelListContract.View?
        get() = mView

    /**
     * The action argument is not used; only page and categoryId reach the service.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<TravelModel>>> = ApiManager.lemapPayService.getGoodsList(page, categoryId)
}
