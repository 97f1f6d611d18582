/*
 * Presenter that fetches operating cities matching a keyword and hands the view a list indexed by
 * letter. The loading indicator is cleared before the list is delivered on success, and after the
 * error message on failure. Each view call is skipped while mView is null.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.CityCodeContract

class CityCodeImpl : BaseMvpBridgePresenterImpl<CityCodeContract.View>(),CityCodeContract.Presenter{
    override fun getCityCode(keyword: String) {
        mView?.loading()
        val observable = ApiManager.leServices.getOperationCity(keyword)
                .map(CityCodeImplGetCityCodeMapper)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(observable, {
            mView?.unloading()
            mView?.getCityCodeSuccess(it)
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
