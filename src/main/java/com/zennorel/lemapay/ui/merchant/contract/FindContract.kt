/*
 * Pairs the find screen's presenter requests with view callbacks: filter options arrive through
 * getFiltrateSuccess, and a location lookup's result comes back with the lat and lon it was
 * requested for.
 */
package com.zennorel.lemapay.ui.merchant.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.merchant.model.FiltrateModel
import com.zennorel.lemapay.ui.merchant.model.LocationModel

object FindContract {
    interface View : BaseMvpView {
        fun getFiltrateSuccess(result: FiltrateModel)
        fun getLocationCitySuccess(result: LocationModel, lat: String, lon: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getFiltrate()
        fun getLocationCity(lat: String, lon: String)
    }
}
