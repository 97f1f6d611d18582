/*
 * Presenter for picking a place through the Google Places web service: searchNearbyPlaces asks for
 * autocomplete predictions near a location, and queryPlaces turns a chosen place id into a
 * LocationBean for the view. Both requests start from shared base parameters, the user's map key
 * and a Chinese response language.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.location.Location
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.leservice.contract.LocationSearchContract

class LocationSearchImpl : BaseMvpBridgePresenterImpl<LocationSearchContract.View>(), LocationSearchContract.Presenter {
    /**
     * A fresh map is built on every call, so parameters added by one request never carry into the
     * next.
     */
    private fun buildBaseParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("key", UserManager.instance.googleMapKey)
            put("language", "zh-cn")
        }
    }

    override fun searchNearbyPlaces(keyword: String, location: Location) {
        val map = buildBaseParams().apply {
            put("input", keyword)
            // Sent as one "lat,lng" string, for example "22.5,114.1".
            put("location", "${location.latitude},${location.longitude}")
            // The Places API reads radius in meters, so predictions are biased to about 10 km
            // around the location.
            put("radius", "10000")
        }
        val observable = ApiManager.googleService.autocompletePlaces(map)
            .map { list ->
                // Highlight the keyword in each prediction's main text
                list.predictions.forEach { prediction ->
                    val structuredFormattingBean = prediction.structured_formatting
                    val mainText = structuredFormattingBean.main_text
                    structuredFormattingBean.searchTitle = mainText.highlightKeyword(keyword,getColor(R.color.colorPrimary))
                }
                // The view receives only the predictions list, each entry already carrying its
                // highlighted searchTitle.
                list.predictions
            }
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable,{
            // This search never calls loading, so neither callback has a loading state to clear.
            mView?.showPredictions(it)
        }, {})

    }

    override fun queryPlaces(placeid: String) {
        val map = buildBaseParams().apply {
            put("placeid", placeid)
        }
        mView?.loading()
        val observable = ApiManager.googleService.getPlaceDetails(map)
            .map { bean ->
                LocationBean().also {
                    it.address = bean.result.name
                    it.lat = bean.result.geometry.location.lat
                    it.lng = bean.result.geometry.location.lng
                }
            }
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable,{
            mView?.unloading()
            mView?.onLocationSelected(it)
        },{
            mView?.showError(it.message)
            mView?.unloading()
        })

    }
}
