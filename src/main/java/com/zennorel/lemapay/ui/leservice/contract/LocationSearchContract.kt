/*
 * Turns typed text into place predictions, either from the query alone or around an
 * android.location.Location. It reports the chosen place to the view as a LocationBean, the same
 * type LocationContract lists.
 */
package com.zennorel.lemapay.ui.leservice.contract

import android.location.Location
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.model.google.DestinationListBean

class LocationSearchContract {

    interface View : BaseMvpView {
        fun showPredictions(predictions: List<DestinationListBean.PredictionsBean>)
        fun onLocationSelected(location: LocationBean)
    }

    interface Presenter:BaseMvpPresenter<View> {
        fun queryPlaces(query: String)
        fun searchNearbyPlaces(query: String, location: Location)
    }
}
