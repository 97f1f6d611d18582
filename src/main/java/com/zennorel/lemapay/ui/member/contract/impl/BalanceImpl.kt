package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.member.contract.BalanceContract
import com.zennorel.lemapay.ui.member.model.BalanceModel
import io.reactivex.Observable

/**
 * The use or recharge records of a membership card (card/vip_log); the action is the request's
 * field map (card id, tab and page).
 */
class BalanceImpl : BaseRefreshImpl<BalanceModel, BalanceContract.View>(), BalanceContract.Presenter {

    @Suppress("UNCHECKED_CAST")
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<BalanceModel>>> {
        return ApiManager.lemapPayService.getVipLog(action as MutableMap<String, String>)
    }
}
