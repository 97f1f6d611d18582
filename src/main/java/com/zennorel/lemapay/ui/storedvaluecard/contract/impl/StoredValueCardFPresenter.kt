/*
 * Builds the paged card-list request. The page number is sent as a string, so page 2 becomes "2",
 * together with the amount, currency and tab filters taken from action.
 */
package com.zennorel.lemapay.ui.storedvaluecard.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.storedvaluecard.contract.StoredValueCardContract
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredValueCardModel
import io.reactivex.Observable

class StoredValueCardFPresenter : BaseRefreshImpl<StoredValueCardModel, StoredValueCardContract.FView>(),
    StoredValueCardContract.FPresenter {
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<StoredValueCardModel>>> {
        // The cast is unchecked. The action must be a Map that holds all three keys. Otherwise the
        // cast throws, or a missing key makes the !! below throw a NullPointerException.
        val actionMap = action as Map<String, String>
        val amount = actionMap["amount"]
        val currency = actionMap["currency"]
        val tab = actionMap["tab"]
        return ApiManager.lemapPayService.getStoredValueCards(page.toString(),amount!!,currency!!,tab!!)
    }


}
