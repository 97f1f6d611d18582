/*
 * Declares two auth requests: one fetches an H5 authorization model, and the other fetches a code
 * model from a URL the caller supplies.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.plugin.model.LMCodeModel
import com.zennorel.lemapay.plugin.model.LMH5Model
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

interface LMAuthService {

    /**
     * Because encoded = true sends each value exactly as given, callers must already have
     * URL-encoded appId, scope and state. Kotlin callers send no_redirect_uri=1,
     * response_type=code and from=android unless they pass other values.
     */
    @GET("?ct=index&ac=connect")
    @Headers("Connection:close")
    fun getLMAuthH5Url(@Query("appid",encoded = true) appId:String,
                       @Query("scope",encoded = true) scope:String,
                       @Query("state",encoded = true) state:String,
                       @Query("no_redirect_uri",encoded = true) redirect:String="1",
                       @Query("response_type",encoded = true) response_type:String="code",
                       @Query("from",encoded = true) from:String="android"):Observable<ResultBean<LMH5Model>>

    @GET()
    @Headers("Connection:close")
    fun getLMCodeByUrl(@Url url:String):Observable<ResultBean<LMCodeModel>>
}
