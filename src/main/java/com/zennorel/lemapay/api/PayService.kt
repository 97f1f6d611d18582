/*
 * Declares the wallet's POST calls: password checks, pay codes, scan payment, paying for another
 * user, receive links, transfers, exchange, credit getout, records, account checks and order
 * lookups. Most calls return a ResultBean inside an Observable. The exceptions are getPayCode,
 * which returns its model without a wrapper, and getInviteUrl, which emits through a Flowable.
 * Retrofit drops a nullable field from the body when its value is null, which lets callers send
 * pay_password or pay_token alone.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.ui.home.model.AcceptPayModel
import com.zennorel.lemapay.ui.home.model.AuthorizationResultModel
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.home.model.NeedPswModel
import com.zennorel.lemapay.ui.home.model.PayCodeModel
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.ExchangePayResultModel
import com.zennorel.lemapay.ui.pay.model.PayAnotherResultModel
import com.zennorel.lemapay.ui.pay.model.PayDataModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.zennorel.lemapay.ui.pay.model.RreditGetoutModel
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.zennorel.lemapay.ui.transfer.model.OrderIdModel
import com.zennorel.lemapay.ui.transfer.model.ReceiveCodeModel
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordModel
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * API pay service definition
 */

interface PayService {

    /**
     * Uses the same need_pay_pwd endpoint as needPayPwd. Kotlin callers that omit the arguments
     * send type=3 and order_id="0", whereas needPayPwd defaults type to 1.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=need_pay_pwd")
    fun resetPwd(@Field("type") type: Int = 3, @Field("order_id") orderId: String = "0"):
            Observable<ResultBean<NeedPswModel>>

    /**
     * Passing null for payMode or type removes that field from the request. The default tmp_pid is
     * an empty string, and it is still sent.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=need_pay_pwd")
    fun needPayPwd(@Field("order_id") orderId: String?,
                   @Field("pay_mode") payMode: Int?,
                   @Field("tmp_pid") tmpPid: String = "",
                   @Field("type") type: Int? = 1):
            Observable<ResultBean<NeedPswModel>>

    /**
     * qrcode and barcode default to 0 for Kotlin callers. The body is parsed straight into
     * PayCodeModel, with no ResultBean wrapper.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=pay_code")
    fun getPayCode(@Field("pay_type") payType: Int,
                   @Field("tmp_pid") tmpPid: String?,
                   @Field("qrcode") qrcode: Int = 0,
                   @Field("barcode") barcode: Int = 0):
            Observable<PayCodeModel>

    /**
     * This path sits under ct=wealth, not ct=api like most calls here, and it sends the pay code
     * as its only field.
     */
    @FormUrlEncoded
    @POST("?ct=wealth&ac=pay_code_data")
    fun getPayCodeData(@Field("pay_code") payCode: String):
            Observable<ResultBean<PayDataModel>>

    /**
     * asyn_notify and pay_mode are required ints. The order, shop, tmp_pid and bill_id fields and
     * both credentials are left out whenever they are null.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=scan_pay")
    fun scanPay(@Field("order_id") orderId:String?,
                @Field("shop_id") shopId:String?,
                @Field("pay_password") pswId:String?,
                @Field("pay_token") token:String?,
                @Field("pay_type") pay_type:Int,
                @Field( "asyn_notify" ) notify:Int,
                @Field("pay_mode") pay_mode:Int,
                @Field("tmp_pid") pid:String?,
                @Field("bill_id") bill_id:String?):
            Observable<ResultBean<PayResultModel>>

    /**
     * remark is the only nullable field, so it is the only one that can be left out.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=else_pay_req")
    fun requestElsePay(@Field("order_id") order_id:String,
                       @Field("shop_id") shop_id:String,
                       @Field("pay_uid") pay_uid:String,
                       @Field("remark") remark:String?,
                       @Field("tmp_pid") tmp_pid:String):
            Observable<ResultBean<PayAnotherResultModel>>

    /**
     * The result is ResultBean<Any>, so only the wrapper's own fields are typed.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=else_pay")
    fun elsePay(@Field("order_id") order_id:String,
                @Field("shop_id") shop_id:String,
                @Field("pay_uid") pay_uid:String,
                @Field("pay_type") pay_type:Int,
                @Field("payer_uid") payer_uid:String,
                @Field("pay_password") pswId:String?,
                @Field("pay_token") token:String?):
            Observable<ResultBean<Any>>

    /**
     * amount is a string sent in whatever format the caller builds, and remark and is_subsidy are
     * dropped when they are null.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=recv_url")
    fun getReceiveUrl(@Field("action") action:Int,
                      @Field("amount") amount:String,
                      @Field("currency_code") currency_code:String,
                      @Field("remark") remark:String?,
                      @Field("is_subsidy") is_subsidy:String?):
            Observable<ResultBean<ReceiveCodeModel>>

    /**
     * to_uid and im_to_uid are both nullable, so the caller can give either id and leave the other
     * out. currency_code, amount, pay_type, tmp_pid and order_id are always sent.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=wallet_transfer")
    fun walletTransfer(@Field("pay_password") paySwpId:String?,
                       @Field("pay_token") token:String?,
                       @Field("to_uid") to_uid:String?,
                       @Field("im_to_uid") im_to_uid:String?,
                       @Field("currency_code") currency_code:String,
                       @Field("amount") amount:String,
                       @Field("remark") remark:String?,
                       @Field("pay_type") pay_type:Int,
                       @Field("tmp_pid")tmp_pid:String,
                       @Field("order_id")order_id:String):
            Observable<ResultBean<AcceptPayModel>>

    /**
     * The source side goes in from_currency_code and from_amount, and the target side in
     * currency_code and amount, all as strings.
     */
    @FormUrlEncoded
    @POST("?ct=payment&ac=exchange")
    fun exchangeCurrency(@Field("pay_password") paySwpId:String?,
                       @Field("pay_token") token:String?,
                         @Field("tmp_pid")tmp_pid:String,
                       @Field("from_currency_code") from_currency_code:String,
                       @Field("from_amount") from_amount:String,
                         @Field("currency_code") currency_code:String,
                         @Field("amount") amount:String,
                         @Field("order_id")order_id:String):
            Observable<ResultBean<ExchangePayResultModel>>

    /**
     * Every field here is nullable, so any null value, sign included, is left out of the form.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=credit_getout")
    fun getCreditGetout(@Field("pay_password") pay_password:String?,
                        @Field("pay_token") token:String?,
                        @Field("currency_code") currency_code:String?,
                        @Field("amount") amount:String?,
                        @Field("app_id") app_id:String?,
                        @Field("co_order_id") co_order_id:String?,
                        @Field("uid") uid:String?,
                        @Field("sign") sign:String?,
                        @Field("order_id") order_id:String?,
                        @Field("lekf_order_id") lekf_order_id:String?,
                        @Field("lekf_task_no") lekf_task_no:String?):
            Observable<ResultBean<RreditGetoutModel>>

    /**
     * page is the only field that is always sent; the other three are dropped when they are null.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=trans_pay_logs")
    fun getTransPayLogs(@Field("currency_code") currency_code:String?,
                        @Field("trans_uid") trans_uid:String?,
                        @Field("page") page:Int,
                        @Field("receive") receive:String?):
            Observable<ResultBean<TransferRecordModel>>

    /**
     * Either account or im_uid can be checked on its own, and tmp_pid defaults to an empty string.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=account_is_exists")
    fun checkAccount(@Field("account") account:String?,
                           @Field("im_uid") im_uid:String?,
                           @Field("tmp_pid")tmp_pid:String=""):
            Observable<ResultBean<CheckAccountModel>>

    /**
     * Uses the same endpoint and fields as getBatchPayInfo; the two differ only in the response
     * model that the body is read into.
     */
    @FormUrlEncoded
    @POST("?ct=shop&ac=pay_order")
    fun getPayOrderInfo(@Field("order_id") order_id:String,
                        @Field("pid") pid:String):
            Observable<ResultBean<PayInfoModel>>

    @FormUrlEncoded
    @POST("?ct=shop&ac=pay_order")
    fun getBatchPayInfo(@Field("order_id") order_id:String,
                        @Field("pid") pid:String):
            Observable<ResultBean<BatchPayInfoModel>>

    @POST("?ct=im&ac=invite_url")
    fun getInviteUrl():
            Flowable<ResultBean<GradeCodeModel>>
    /**
     * Sends only order_id and tmp_pid, with no password or token field.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=frozen")
    fun getFrozenAuthorization(@Field("order_id") order_id:String,
                               @Field("tmp_pid") tmp_pid: String):
            Observable<ResultBean<AuthorizationResultModel>>
    @FormUrlEncoded
    @POST("?ct=api&ac=register_url")
    fun getRegisterUrl(@Field("has_pareant") has_pareant:Int,
                       @Field("type") type:Int):
            Observable<ResultBean<GradeCodeModel>>

    /**
     * Like getInviteUrl, this POST sends no form fields.
     */
    @POST("?ct=api&ac=get_order_id")
    fun getOrderId():
            Observable<ResultBean<OrderIdModel>>

    /**
     * Both fields are required and are sent as given; this method does not compare them.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=set_pay_pwd")
    fun setPayPWD(@Field("pay_password")pay_password:String, @Field("repay_password")repay_password:String):
            Observable<ResultBean<CommonStateModel>>

    @FormUrlEncoded
    @POST("?ct=api&ac=verify_name")
    fun verifyAccountName(@Field("account")account:String, @Field("name")name:String):
            Observable<ResultBean<StateBean>>
    /**
     * The caller builds the whole field map, so it alone decides which password fields are sent.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_pay_pwd")
    fun checkPayPassword(@FieldMap params:Map<String,String>):
            Observable<ResultBean<CommonStateModel>>
}
