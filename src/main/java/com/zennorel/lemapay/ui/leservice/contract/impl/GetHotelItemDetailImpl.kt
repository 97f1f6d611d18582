/*
 * Loads one hotel item's details for the view: it shows a loader, requests them through
 * ApiManager.leServices on network schedulers, then hands the data or an error to the view and
 * clears the loader on both paths.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.leservice.contract.HotelItemDetailContract

class GetHotelItemDetailImpl : BaseMvpBridgePresenterImpl<HotelItemDetailContract.View>(), HotelItemDetailContract.Presenter {
    /**
     * The nullable sign and customerId are passed to the request unchanged.
     */
    override fun getHotelItemDetail(id: String, sign: String?, customerId: String?){
        mView?.loading()
        val observable = ApiManager.leServices
                .getHotelItemDetail(id, sign, customerId).compose(applyNetworkSchedulers())
        observable.bridgeSubscribe({
            // On success only the data field of the response reaches the view.
            mView?.getHotelItemDetailSuccess(it.data)
            mView?.unloading()
        }, {
            it.handleHttpError {
                // These codes go to the view; any other error shows the error layout
                when (it.code) {
                    -3,
                    -4,
                    -5,
                    -6 ->
                        mView?.getHotelItemDetailFail(it.code)
                    else -> {
                        mView?.showError(it.message)
                        mView?.showErrorLayout()
                    }
                }
                // This runs after either branch, so the loader also clears for codes -3 to -6.
                mView?.unloading()
            }
        })
    }
}
