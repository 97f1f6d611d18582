/*
 * Searches places near a latitude and longitude given as Doubles. The view gets either a list of
 * LocationBean or a separate empty signal.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.im.chat.LocationBean

class LocationContract {

    interface View : BaseMvpView {
        fun showLocationList(locations: List<LocationBean>)
        fun showLocationEmpty()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun searchNearby(latitude: Double, longitude: Double)
    }
}
