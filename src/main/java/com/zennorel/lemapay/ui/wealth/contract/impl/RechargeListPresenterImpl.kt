/*
 * Supplies the recharge record list to BaseRefreshImpl. loadRechargeList hands the page to
 * getList, and getObservable builds the request for each page.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.wealth.contract.RechargeListContract
import com.zennorel.lemapay.ui.wealth.model.RechargeListModel
import io.reactivex.Observable

/**
 * 充值记录
 */
class RechargeListPresenterImpl(private var tab:String="all") : BaseRefreshImpl<RechargeListModel, RechargeListContract.View>(), RechargeListContract.Presenter {

    override fun loadRechargeList(page: Int, tab: String) {
        getList(page, tab)
    }

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<RechargeListModel>>> {
        // The request uses the tab property set in the constructor, which is "all" by default. The
        // action argument is never read.
        return ApiManager.lemapPayService.getRechargeList(page,tab)
    }
}
