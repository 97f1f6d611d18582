/*
 * Creates one Retrofit service per backend API when ApiManager first initializes, each from its
 * own initRetrofit call on the host it targets. Four services share the main host, while the IM,
 * Google, auth, third-party pay and log services each have a separate host.
 */
package com.zennorel.lemapay.manager

import com.zennorel.lemapay.api.GoogleService
import com.zennorel.lemapay.api.ImPostServices
import com.zennorel.lemapay.api.LMAuthService
import com.zennorel.lemapay.api.LMPayService
import com.zennorel.lemapay.api.LeServices
import com.zennorel.lemapay.api.LemapPayService
import com.zennorel.lemapay.api.LogService
import com.zennorel.lemapay.api.PayService
import com.zennorel.lemapay.api.UserSettingService
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.common.socket.HostStrategy

object ApiManager {

    /**
     * Read once when the object initializes, so later changes to HostStrategy.HOST do not reach
     * the services below.
     */
    private val host = HostStrategy.HOST
    /**
     * JvmField lets Java callers read the field directly instead of going through a getter.
     */
    @JvmField val payService = LemaPayRetrofitClient.initRetrofit(host).create(PayService::class.java)
    @JvmField val lemapPayService = LemaPayRetrofitClient.initRetrofit(host).create(LemapPayService::class.java)
    @JvmField val userSettingService = LemaPayRetrofitClient.initRetrofit(host).create(UserSettingService::class.java)
    @JvmField val leServices = LemaPayRetrofitClient.initRetrofit(host).create(LeServices::class.java)
    @JvmField val imPostService = LemaPayRetrofitClient.initRetrofit(HostStrategy.IM_HOST).create(ImPostServices::class.java)
    @JvmField val googleService = LemaPayRetrofitClient.initRetrofit(HostStrategy.GOOGLE_HOST).create(GoogleService::class.java)
    @JvmField val authService = LemaPayRetrofitClient.initRetrofit(HostStrategy.AUTH_HOST).create(LMAuthService::class.java)
    @JvmField val thirdPayService = LemaPayRetrofitClient.initRetrofit(HostStrategy.THIRD_PAY_HOST).create(LMPayService::class.java)
    @JvmField val logService = LemaPayRetrofitClient.initRetrofit(HostStrategy.LOG_HOST).create(LogService::class.java)

}
