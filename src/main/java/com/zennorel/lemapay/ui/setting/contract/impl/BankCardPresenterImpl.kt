/*
 * Feeds the shared refresh-list presenter with pages of bank cards: getObservable builds the paged
 * request, and mapObservable changes each returned page in place.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.BankCardContract
import com.zennorel.lemapay.ui.setting.model.BankCardBean

import io.reactivex.Observable

class BankCardPresenterImpl :
    BaseRefreshImpl<BankCardBean, BankCardContract.View>(),
    BankCardContract.Presenter {
    override fun getObservable(page: Int,
                               action: Any?): Observable<ResultBean<BaseListBean<BankCardBean>>> {
        // action must be a non-null String, because the cast throws on anything else.
        return ApiManager.userSettingService.getBankList(page, action as String)
    }

    override fun mapObservable(model: ResultBean<BaseListBean<BankCardBean>>) {
        // Every card on the page gets withdrawType set to 2, overwriting any value the server
        // sent.
        model.data.list.forEach {
            it.withdrawType = 2
        }
    }
}
