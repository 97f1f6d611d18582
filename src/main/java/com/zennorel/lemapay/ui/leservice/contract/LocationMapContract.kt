/*
 * Looks up information for one point and hands the view a LocationInfoBean. Unlike in
 * LocationContract, the coordinates arrive as Strings.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.LocationInfoBean

class LocationMapContract {


    interface View : BaseMvpView {

        fun showLocationInfo(locationInfo : LocationInfoBean)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getLocationInfo(latitude: String, longitude: String)
    }


}
