/*
 * Fetches the travel service list from the API and passes it to the view. A loading indicator is
 * shown first when asked for. The request is registered through addSubscription and runs with
 * applyComputeSchedulers.
 */
package com.zennorel.lemapay.ui.demand.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.demand.contract.TravelServiceContract

class TravelServiceLmpl: BaseMvpPresenterImpl<TravelServiceContract.View>(),TravelServiceContract.Presenter {


    override fun loadServices(showLoading: Boolean) {
        // When showLoading is true, the view's loading indicator appears before the request
        // starts; otherwise the request starts without one.
        if (showLoading) {
            WithData(mView?.loading() ?: Unit)
        } else {
            Otherwise
        }
        addSubscription((ApiManager.leServices.getTravelService()
            .compose(applyComputeSchedulers())
            .subscribe(
                {
                    mView?.showServices(it.data)
                    mView?.unloading()
                }
                , {
                    // The error branch runs inside the block passed to handleHttpError. It shows
                    // the message, then hides the indicator, just as the success branch does.
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                    } })))
    }
}
