/*
 * Declares the map contract: showMerchantOnMap takes coordinates and a merchant, and its view
 * callback receives a LocationModel with a MerchantModel, while nearby merchants load by a query
 * map and page and return with a total and page number.
 */
package com.zennorel.lemapay.ui.merchant.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.merchant.model.LocationModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

object MerchantListMapContract {
    interface View : BaseMvpView {
        fun showLocationAndMerchant(result: LocationModel, model: MerchantModel)
        fun showNearbyMerchants(result: List<MerchantModel>, total: Int, pageNum: Int)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun showMerchantOnMap(lat: String, lng: String, model: MerchantModel)
        fun loadNearbyMerchantsOnMap(params: Map<String, String>, page: Int)
    }
}
