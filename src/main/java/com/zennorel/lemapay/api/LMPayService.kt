/*
 * Declares form-encoded POST calls for four flows: order payment, credit getout, credit freezing
 * and autopay signing. In each flow, an info call keyed by co_data stands alongside an action call
 * that carries pay_password or pay_token. Every response arrives wrapped in a ResultBean inside an
 * Observable.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.pay.model.PaySignResultModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LMPayService {

    /**
     * Sends only co_data and tmp_pid; the credential fields belong to payOrder.
     */
    @FormUrlEncoded
    @POST("?ct=order&ac=get_order_pay_info")
    fun getOrderPayInfo(@Field("co_data") co_data:String,
                        @Field("tmp_pid") tmp_pid:String):
            Observable<ResultBean<OrderQueryModel>>


    /**
     * pay_password and pay_token are nullable, and Retrofit leaves out any field whose value is
     * null, so a caller can send either credential alone. The result is a raw JsonObject that the
     * caller reads.
     */
    @FormUrlEncoded
    @POST("?ct=order&ac=pay")
    fun payOrder(@Field("pay_password") pay_password:String?,
                 @Field("pay_token")pay_token:String?,
                 @Field("pay_type")pay_type:Int,
                 @Field("pay_mode")pay_mode:Int,
                 @Field("tmp_pid")tmp_pid:String,
                 @Field("co_data")co_data:String):
            Observable<ResultBean<JsonObject>>

    /**
     * Follows the same credential rule as payOrder, but without pay_type and pay_mode.
     */
    @FormUrlEncoded
    @POST("?ct=credit_getout&ac=credit_getout")
    fun creditGetout(@Field("pay_password") pay_password:String?,
                     @Field("pay_token")pay_token:String?,
                     @Field("tmp_pid")tmp_pid:String,
                     @Field("co_data")co_data:String):
            Observable<ResultBean<JsonObject>>

    @FormUrlEncoded
    @POST("?ct=credit_getout&ac=get_credit_getout_info")
    fun getCreditGetoutInfo(
                 @Field("co_data")co_data:String):
            Observable<ResultBean<OrderLebeiModel>>

    /**
     * Like creditGetout, this returns a raw JsonObject, not a typed model.
     */
    @FormUrlEncoded
    @POST("?ct=credit_frozen&ac=frozen")
    fun freezeCredit(@Field("pay_password") pay_password:String?,
                 @Field("pay_token")pay_token:String?,
                 @Field("tmp_pid")tmp_pid:String,
                 @Field("co_data")co_data:String):
            Observable<ResultBean<JsonObject>>

    @FormUrlEncoded
    @POST("?ct=credit_frozen&ac=get_credit_frozen_info")
    fun getCreditFrozenInfo(
                 @Field("co_data")co_data:String):
            Observable<ResultBean<OrderFrozenModel>>

    /**
     * Both limits are strings and are sent exactly as given, with no parsing or checking here.
     */
    @FormUrlEncoded
    @POST("?ct=product_autopay_sign&ac=sign")
    fun autoPaySign(@Field("pay_password") pay_password:String?,
                    @Field("pay_token")pay_token:String?,
                    @Field("limit_per_time")limit_per_time:String,
                    @Field("limit_per_day")limit_per_day:String,
                    @Field("co_data")co_data:String,
                    @Field("tmp_pid")tmp_pid:String):
            Observable<ResultBean<PaySignResultModel>>

    /**
     * Reads the sign info for one pair of co_data and tmp_pid; unlike autoPaySign, it carries no
     * credentials.
     */
    @FormUrlEncoded
    @POST("?ct=product_autopay_sign&ac=get_sign_info")
    fun getSignInfo(
                 @Field("co_data")co_data:String,
                    @Field("tmp_pid")tmp_pid:String):
            Observable<ResultBean<PaySignModel>>
}
