/*
 * Fetches map data for the view: the city for a coordinate, or a list of nearby merchants. Each
 * request runs in launchIO's first block, its result is handed to the view on the main thread
 * through dispatchMain, and errors reach showError through the second lambda.
 */
package com.zennorel.lemapay.ui.merchant.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.merchant.contract.MerchantListMapContract
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

class MerchantListMapImpl: BaseMvpPresenterImplV2<MerchantListMapContract.View>(), MerchantListMapContract.Presenter {
    override fun showMerchantOnMap(lat:String,lon:String,model:MerchantModel){
        launchIO({
            val bean = ApiManager.lemapPayService.getLocationCity(lat,lon)
            dispatchMain {
                mView.showLocationAndMerchant(bean!!.data,model)
            }
        },{
            mView.showError(it.message)
        })
    }
    override fun loadNearbyMerchantsOnMap(map: Map<String, String>,page: Int) {
        launchIO({
            val bean = ApiManager.lemapPayService.getNearbyMerchants(map)
            dispatchMain {
                // The page number is not sent with the request; it is only passed back to the view
                // with the list and total.
                mView.showNearbyMerchants(bean!!.data.list,bean.data.total,page)
            }
        },{
            mView.showError(it.message)
        })
    }
}
