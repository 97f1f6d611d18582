package com.zennorel.lemapay.ui.merchant.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.merchant.contract.MerchantListContract
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import io.reactivex.Observable

/**
 * The merchant list of the Find tab and of merchant search: the action is the request's field map
 * (page, position or city, keyword and filters).
 */
class MerchantListImpl : BaseRefreshImpl<MerchantModel, MerchantListContract.View>(), MerchantListContract.Presenter {

    @Suppress("UNCHECKED_CAST")
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<MerchantModel>>> {
        return ApiManager.lemapPayService.getMerchantList(action as MutableMap<String, String>)
    }
}
