/*
 * Implements the find presenter: each request calls lemapPayService inside launchIO, passes the
 * response data to the view inside dispatchMain, and reports a failure's message through showError
 * from launchIO's second block.
 */
package com.zennorel.lemapay.ui.merchant.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.merchant.contract.FindContract

class FindPresenterImpl : BaseMvpPresenterImplV2<FindContract.View>(), FindContract.Presenter {
    override fun getFiltrate() {
        launchIO({
            val result = ApiManager.lemapPayService.getFiltrate()
            dispatchMain {
                mView.getFiltrateSuccess(result!!.data)
            }
        }, {
            mView.showError(it.message)
        })
    }

    override fun getLocationCity(lat: String, lon: String) {
        launchIO({
            val result = ApiManager.lemapPayService.getLocationCity(lat, lon)
            dispatchMain {
                // The lat and lon are passed back unchanged, so the view knows which coordinates
                // the returned city belongs to.
                mView.getLocationCitySuccess(result!!.data, lat, lon)
            }
        }, {
            mView.showError(it.message)
        })
    }
}
