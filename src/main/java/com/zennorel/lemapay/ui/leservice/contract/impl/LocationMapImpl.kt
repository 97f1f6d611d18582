/*
 * Presenter for a map screen that fetches information about a latitude and longitude pair from the
 * le services API and passes the response's data to the attached view.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.LocationMapContract

class LocationMapImpl : BaseMvpBridgePresenterImpl<LocationMapContract.View>(), LocationMapContract.Presenter{
    override fun getLocationInfo(lat: String, lng: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.getLocationInfo(lat, lng).compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {data->
            mView?.unloading()
            mView?.showLocationInfo(data.data)
        },{
            // The failure path also calls unloading, so the loading state ends whichever way the
            // request finishes.
            mView?.unloading()
            mView?.showError(it.message)
        })

    }
}
