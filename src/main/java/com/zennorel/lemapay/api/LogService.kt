/*
 * Posts error reports and app operation reports as form fields built entirely by the caller. Both
 * responses are ResultBean<Any>, so their payload has no type.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.ResultBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * API log service definition
 */
interface LogService {

    @FormUrlEncoded
    @POST("?ct=request&ac=error")
    fun reportError(@FieldMap params: Map<String, String>): Observable<ResultBean<Any>>

    @FormUrlEncoded
    @POST("?ct=request&ac=app_opt")
    fun reportAppOpt(@FieldMap params: Map<String, String>): Observable<ResultBean<Any>>

}
