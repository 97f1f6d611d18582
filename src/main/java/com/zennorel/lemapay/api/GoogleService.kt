/*
 * Declares Retrofit calls for Google place and geocoding endpoints. Each call takes a query map
 * built by the caller, sends its entries as URL query parameters, and emits the parsed response
 * bean through an RxJava Observable.
 */
package com.zennorel.lemapay.api

import com.zennorel.lemapay.ui.leservice.model.google.DestinationDetailBean
import com.zennorel.lemapay.ui.leservice.model.google.DestinationListBean
import com.zennorel.lemapay.ui.leservice.model.google.NearbyPlaceBean
import com.zennorel.lemapay.ui.leservice.model.google.ReverseGeocodingBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * API google service definition
 */
interface GoogleService {

    /**
     * The search is shaped only by the entries the caller puts in the map, because this method
     * adds no parameters of its own.
     */
    @GET("place/nearbysearch/json")
    fun searchNearbyPlaces(@QueryMap params: Map<String, String>): Observable<NearbyPlaceBean>

    @GET("place/details/json?")
    fun getPlaceDetails(@QueryMap params: Map<String, String>): Observable<DestinationDetailBean>

    @GET("geocode/json?")
    fun reverseGeocode(@QueryMap params: Map<String, String>): Observable<ReverseGeocodingBean>

    @GET("place/autocomplete/json?")
    fun autocompletePlaces(@QueryMap params: Map<String, String>): Observable<DestinationListBean>
}
