/*
 * Builds a list of selectable places around a coordinate by running a reverse-geocode request and
 * a nearby-place search together and merging their results. Both requests start from the base
 * parameters made by createBaseParams, and the merged list, or an error, goes to the view.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.leservice.contract.LocationContract
import com.zennorel.lemapay.ui.leservice.model.google.NearbyPlaceBean
import com.zennorel.lemapay.ui.leservice.model.google.ReverseGeocodingBean
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class LocationImpl : BaseMvpBridgePresenterImpl<LocationContract.View>(),
        LocationContract.Presenter {

    /**
     * Returns a new map on each call, so the two request maps built in searchNearby never share
     * the entries added to them.
     */
    private fun createBaseParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            put("key", UserManager.instance.googleMapKey)
            put("language", "zh-cn")
        }
    }

    override fun searchNearby(lat: Double, lng: Double) {
        val searchReverseGeo = createBaseParams().apply {
            put("latlng", "$lat,$lng")
        }
        val searchNearby = createBaseParams().apply {
            put("location", "$lat,$lng")
            put("radius", "500")
        }
        // zip emits once both responses arrive; if either request fails, the whole stream errors
        // and showLocationEmpty is called instead of showing a partial list.
        val flowable = Observable.zip(ApiManager.googleService.reverseGeocode(searchReverseGeo),
                ApiManager.googleService.searchNearbyPlaces(searchNearby),
                BiFunction<ReverseGeocodingBean, NearbyPlaceBean, List<LocationBean>> { t1, t2 ->
                    val list = mutableListOf<LocationBean>()
                    // The first geocode result, placed at the requested lat and lng, heads the
                    // list, followed by each nearby place at its own coordinates; one geocode
                    // result and three places give four entries.
                    t1.results?.let {
                        if (it.isNotEmpty()) {
                            list.add(LocationBean().apply {
                                address = t1.results.first().formatted_address
                                this.lat = lat
                                this.lng = lng
                            })
                        }
                    }
                    t2.results?.let {
                        if (it.isNotEmpty()) {
                            t2.results.forEach {
                                list.add(LocationBean().apply {
                                    address = it.name
                                    this.lat = it.geometry.location.lat
                                    this.lng = it.geometry.location.lng
                                })
                            }
                        }
                    }
                    return@BiFunction list
                }).compose(applyNetworkSchedulers())

        // When both results are empty or null, an empty list still goes to showLocationList rather
        // than showLocationEmpty.
        bridgeSubscribe(flowable,
                { mView?.showLocationList(it) },
                { mView?.showLocationEmpty() })
    }
}
