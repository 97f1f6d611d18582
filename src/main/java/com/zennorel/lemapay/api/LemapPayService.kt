/*
 * Declares the Retrofit contract the app uses to reach one HTTP backend. Every method is a POST,
 * and its target is set either by ct and ac query values or by a URL the caller passes in.
 * Arguments travel as form fields, as multipart parts, or not at all. Retrofit builds a proxy from
 * the annotations, so none of these methods has a body and the annotations alone shape each
 * request. Nearly every response is wrapped in ResultBean, and paged responses nest BaseListBean
 * inside it. Observable, Single, Flowable and Call results send nothing until they are subscribed
 * or executed, while suspend methods send their request when awaited.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.common.UploadBean
import com.zennorel.lemapay.ui.chat.model.ComplaintTypeModel
import com.zennorel.lemapay.ui.chat.model.DockNoticeDetailModel
import com.zennorel.lemapay.ui.chat.model.HandleNoticeInviteModel
import com.zennorel.lemapay.ui.chat.model.InviteNoticeDetailModel
import com.zennorel.lemapay.ui.chat.model.JumpBillModel
import com.zennorel.lemapay.ui.chat.model.NoticeModel
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponCenterListBean
import com.zennorel.lemapay.ui.coupon.model.CouponDetailModel
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDetailModel
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponListModel
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponModel
import com.zennorel.lemapay.ui.coupon.model.MerchantRedPackModel
import com.zennorel.lemapay.ui.home.model.AppMenusModel
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel
import com.zennorel.lemapay.ui.home.model.MeCardModel
import com.zennorel.lemapay.ui.home.model.MoreCategoryModel
import com.zennorel.lemapay.ui.home.model.NewsCountModel
import com.zennorel.lemapay.ui.home.model.PayGroupModel
import com.zennorel.lemapay.ui.home.model.RechargeOrderModel
import com.zennorel.lemapay.ui.home.model.RechargeParModel
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.home.model.ServerContactBean
import com.zennorel.lemapay.ui.home.model.WealthLeBeiModel
import com.zennorel.lemapay.ui.home.model.WealthWalletModel
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.AmountDetailModel
import com.zennorel.lemapay.ui.me.model.ApplyShowModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.BillFlowListModel
import com.zennorel.lemapay.ui.me.model.BillTypeModel
import com.zennorel.lemapay.ui.me.model.ContactUrlModel
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.CurrencyListModel
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.me.model.HandoverOptModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.MePayDataModel
import com.zennorel.lemapay.ui.me.model.MyHistoryItemModel
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel
import com.zennorel.lemapay.ui.me.model.O2oOrderModel
import com.zennorel.lemapay.ui.me.model.OffLineModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingModel
import com.zennorel.lemapay.ui.me.model.ReceiptsBean
import com.zennorel.lemapay.ui.me.model.RechargeCardDetailModel
import com.zennorel.lemapay.ui.me.model.RechargeReviewModel
import com.zennorel.lemapay.ui.me.model.RoleModel
import com.zennorel.lemapay.ui.member.model.BalanceModel
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CardUrlModel
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.zennorel.lemapay.ui.member.model.MemberShipEventListModel
import com.zennorel.lemapay.ui.member.model.MemberShipListModel
import com.zennorel.lemapay.ui.member.model.MembershipDataDetailModel
import com.zennorel.lemapay.ui.member.model.MerchantMembershipModel
import com.zennorel.lemapay.ui.member.model.NumCardModel
import com.zennorel.lemapay.ui.member.model.RechargeActDataModel
import com.zennorel.lemapay.ui.member.model.RechargeDataModel
import com.zennorel.lemapay.ui.member.model.RechargeDetailsModel
import com.zennorel.lemapay.ui.member.model.RechargeEventModel
import com.zennorel.lemapay.ui.member.model.RechargeFinishModel
import com.zennorel.lemapay.ui.member.model.RefundCardModel
import com.zennorel.lemapay.ui.merchant.model.FiltrateModel
import com.zennorel.lemapay.ui.merchant.model.LocationModel
import com.zennorel.lemapay.ui.merchant.model.MerchantCommentModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.zennorel.lemapay.ui.pay.model.BatchRechargeBean
import com.zennorel.lemapay.ui.pay.model.CouponStateBean
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.setting.model.DeviceAuthResultModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.storedvaluecard.model.FilterModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredValueCardModel
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenModel
import com.zennorel.lemapay.ui.travel.model.TravelModel
import com.zennorel.lemapay.ui.wealth.model.BillBackMoneyModel
import com.zennorel.lemapay.ui.wealth.model.BillDetailModel
import com.zennorel.lemapay.ui.wealth.model.CheckRechargeAccountModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillModel
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitResultModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailModel
import com.zennorel.lemapay.ui.wealth.model.RechargeListModel
import com.zennorel.lemapay.ui.wealth.model.RechargeModel
import com.zennorel.lemapay.ui.wealth.model.WithDrawModel
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface LemapPayService {

    //merchant ###################################################################

    /**
     * 获取我的商户卡 商户卡定额
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=get_card")
    fun getMerchantCard(
        @Field("shop_id") shopId: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<RechargeActDataModel>>

    /**
     * 通过链接获取商户卡
     */
    @FormUrlEncoded
    @POST
    fun getMerchantCardByUrl(
        @Url url: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<RechargeActDataModel>>

    /**
     * 商户 开卡设置 充值额 最低 最高额度 比率输入确认接口
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=card_config")
    fun getCardConfig(
        @Field("min_amount") minAmount: String,
        @Field("max_amount") maxAmount: String,
        @Field("rate") rate: String
    ): Observable<ResultBean<CardConfig>>

    /**
     * 商户 点击开卡接口
     */
    @POST("?ct=merchant&ac=open_card")
    fun openCard(): Observable<ResultBean<StateBean>>

    /**
     * 商户 停止使用会员卡接口
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=stop_card")
    fun stopCard(@Field("id") id: String): Observable<ResultBean<StateBean>>

    /**
     * 商户 添加会员卡接口
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=add_card")
    fun addMerchantCard(
        @Field("recharge_amount") rechargeAmount: String?,
        @Field("min_amount") minAmount: String?,
        @Field("max_amount") maxAmount: String?,
        @Field("rate") rate: String?
    ): Observable<ResultBean<StateBean>>

    /**
     * 商户 会员卡信息
     */
    @POST("?ct=merchant&ac=card")
    fun getMerchantMembership(): Observable<ResultBean<MerchantMembershipModel>>

    /**
     * 商户 会员卡数据详情
     */
    @POST("?ct=merchant&ac=member_card")
    fun getMembershipDataDetail(): Observable<ResultBean<MembershipDataDetailModel>>

    /**
     * 商户 会员卡列表接口
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=member_card_list")
    fun getMemberCardList(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<MemberShipListModel>>>

    /**
     * 商户 会员卡记录接口
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=member_card_log")
    fun getMemberCardLog(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<MemberShipEventListModel>>>

    /**
     * 商户 会员卡充值活动列表
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=card_list")
    fun getRechargeEvents(
        @Field("tab") tab: String,
        @Field("page") page: String
    ): Observable<ResultBean<BaseListBean<RechargeEventModel>>>

    /**
     * 商户 退款
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=refund")
    fun refundMerchantOrder(
        @Field("order_id") orderId: String,
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * 会员卡退款
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=refund")
    fun refundCard(
        @Field("id") id: String,
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?
    ): Observable<ResultBean<RefundCardModel>>

    /**
     * 商户 会员卡 定额
     */
    @POST("?ct=merchant&ac=member_card_recharge")
    fun getMemberCardRecharge(): Observable<ResultBean<RechargeDataModel>>

    /**
     * 会员卡统计
     */
    @POST("?ct=api&ac=card_stat")
    suspend fun getMeCardData(): ResultBean<MeCardModel>?

    /**
     * 会员卡 充值
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=recharge")
    fun submitCardRecharge(
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?,
        @Field("id") id: String,
        @Field("tmp_pid") tmpPid: String,
        @Field("amount") amount: String?
    ): Observable<ResultBean<RechargeFinishModel>>

    /**
     * 商户 获取优惠券
     */
    @POST("?ct=merchant&ac=coupon")
    fun getMerchantCoupon(): Observable<ResultBean<MerchantCouponModel>>

    /**
     * 商户 商户优惠券使用记录
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=coupon_list")
    fun getMerchantCouponList(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<MerchantCouponListModel>>>

    /**
     * 商户 优惠券详情
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=coupon_detail")
    fun getMerchantCouponDetail(
        @Field("bill_id") billId: String
    ): Observable<ResultBean<MerchantCouponDetailModel>>

    /**
     * 商户 商户停止优惠券
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=stop_coupon")
    fun stopCoupon(@Field("bill_id") billId: String): Observable<ResultBean<Unit>>

    /**
     * 商户 优惠券类型
     */
    @POST("?ct=merchant&ac=coupon_type")
    fun getMerchantCouponTypes(): Observable<ResultBean<MerchantCouponDesc>>

    /**
     * 商户 创建优惠券
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=add_coupon")
    fun addMerchantCoupon(@FieldMap map: Map<String, String?>): Observable<ResultBean<Any>>

    /**
     * 商户 红包链接
     */
    @POST("?ct=merchant&ac=red_envelope_url")
    fun getRedEnvelopeUrl(): Observable<ResultBean<MerchantRedPackModel>>

    /**
     * 商户 收款记录
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=receipts_list")
    fun getReceiptsList(
        @Field("page") page: Int,
        @Field("addtime1") addtime1: String,
        @Field("addtime2") addtime2: String
    ): Observable<ResultBean<BaseListBean<ReceiptRecordingModel>>>

    //merchant ############################################################################

    //pay ###################################################################################
    /**
     * 获取付款方信息与可用付款列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=pay_group")
    fun getPayGroup(
        @Field("amount") amount: String,
        @Field("currency_code") currencyCode: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<PayGroupModel>>

    /**
     * 生成支付订单
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=create_order")
    fun createPayOrder(
        @Field("shop_id") shopId: String?,
        @Field("currency_code") currencyCode: String?,
        @Field("amount") amount: String?,
        @Field("order_info") orderInfo: String?,
        @Field("qr_code") qrCode: String?,
        @Field("coupon_bill_id") couponBillId: String?,
        @Field("use_vip_card") useVipCard: String?,
        @Field("tmp_pid") tmpPid: String?
    ): Observable<ResultBean<PayInfoModel>>

    /**
     * 扫码信息
     */
    @POST
    suspend fun getScannerInfo(@Url url: String): ResultBean<ScannerModel>?

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=get_coupon")
    fun getCoupon(
        @Field("bill_id") billId: String,
        @Field("way_type") wayType: Int
    ): Observable<ResultBean<CouponStateBean>>

    /**
     * 支付前可用优惠券
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=before_pay_coupon")
    fun getBeforePayCoupon(
        @Field("shop_id") shopId: String?,
        @Field("tmp_pid") tmpPid: String?
    ): Observable<ResultBean<BeforePayCouponBean>>

    /**
     * 检查订单支付状态
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_onlinepay_status")
    fun checkOnlinePayStatus(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<PayNorraRenModel>>

    /**
     * 检查扫码支付
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_scan_pay")
    fun checkScanPay(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<Any>>

    /**
     * 二维码
     */
    @POST
    fun getPayInfo(@Url url: String): Observable<ResultBean<ScannerModel>>
    //pay ###################################################################################

    //o2o ###################################################################################
    /**
     * o2o 提交当前订单
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=commit_order")
    fun commitOrder(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * 取消申诉订单
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=cancal_question_order")
    fun cancelQuestionOrder(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * 申诉
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=question_order")
    fun questionOrder(
        @Field("order_id") order_id: String,
        @Field("question") question: String?
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * o2o获取客服处理状态
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=kf_handle")
    fun handleKfOrder(
        @Field("bill_id") billId: String
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * o2o 客服申诉
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=kf_submit")
    fun submitKf(@FieldMap map: Map<String, String?>): Flowable<ResultBean<ReChargeSubmitResultModel>>

    /**
     * o2o 客服驳回
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=kf_reject")
    fun rejectKf(
        @Field("bill_id") billId: String,
        @Field("reason") reason: String
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * o2o 商品列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=goods_list")
    fun getGoodsList(
        @Field("page") page: Int,
        @Field("category_id") categoryId: String
    ): Observable<ResultBean<BaseListBean<TravelModel>>>

    /**
     * o2o 订单列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=order_list")
    fun getO2oOrderList(
        @FieldMap map: Map<String, String?>
    ): Observable<ResultBean<BaseListBean<O2oOrderModel>>>

    /**
     * o2o 订单详情
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=order_detail")
    fun getO2oOrderDetail(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<O2oOrderDetailModel>>

    /**
     * o2o 订单详情
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=order_detail")
    fun getO2oOrderDetailById(
        @Field("order_id") order_id: String
    ): Observable<ResultBean<O2oOrderDetailModel>>

    /**
     * 创建充值订单
     */
    @FormUrlEncoded
    @POST("?ct=smart&ac=create_order")
    fun createOrder(
        @Field("bill_id") bill_id: String,
        @Field("phone") phone: String
    ): Observable<ResultBean<RechargeOrderModel>>

    /**
     * 更多分类
     */
    @POST("?ct=api&ac=category_more")
    fun getCategoryMore(): Observable<ResultBean<MoreCategoryModel>>
    //o2o ###################################################################################

    //coupon ##############################################################################
    /**
     * 我的优惠券
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=my_card")
    fun getMyCoupons(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<MeCouponBean>>>

    /**
     * 优惠券发放记录(优惠券发送记录)
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=coupon_log")
    fun getMeCouponLog(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<MeCouponBean>>>

    /**
     * 领取优惠券
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=get_coupon")
    suspend fun getCouponState(
        @Field("bill_id") billId: String,
        @Field("way_type") wayType: Int
    ): ResultBean<CouponStateBean>?

    /**
     * 领券中心
     */
    @POST
    fun getCouponCenterByUrl(@Url url: String): Observable<ResultBean<CouponCenterListBean>>

    /**
     * 客服联系方式
     */
    @POST("?ct=member&ac=contacts")
    fun getContacts(): Observable<ResultBean<ServerContactBean>>

    /**
     * 领券中心
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=centre")
    fun getCouponCentre(
        @Field("page") page: Int,
    ): Observable<ResultBean<BaseListBean<CouponBean>>>

    /**
     * 优惠券详情
     */
    @FormUrlEncoded
    @POST("?ct=coupon&ac=coupon_detail")
    fun getCouponDetail(
        @Field("bill_id") billId: String,
    ): Observable<ResultBean<CouponDetailModel>>
    //coupon ##############################################################################

    //home ##############################################################################
    /**
     * APP菜单数据接口
     */
    @POST("?ct=label&ac=app_menu")
    fun getAppMenus(): Single<ResultBean<AppMenusModel>>

    /**
     * 账单菜单
     */
    @POST("?ct=label&ac=bill_menu")
    fun getBillMenu(): Observable<ResultBean<BillTypeModel>>

    /**
     * 弹窗公告
     */
    @POST("?ct=popup&ac=notice")
    fun getDialogNotices(): Observable<ResultBean<BaseListBean<DialogNotifyModel>>>

    /**
     * 关联账户列表
     */
    @POST("?ct=api&ac=relation_list")
    fun getRelationListCall(): Call<ResultBean<BaseListBean<SwitchAccountModel>>>

    /**
     * 关联账户列表
     */
    @POST("?ct=api&ac=relation_list")
    fun getRelationList(): Observable<ResultBean<BaseListBean<SwitchAccountModel>>>

    /**
     * 关联账户列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=re_relation_list")
    fun getAccountWhenFail(
        @Field("friend_key") friendKey: String? = null,
    ): Observable<ResultBean<BaseListBean<SwitchAccountModel>>>

    /**
     * 检查账户
     */
    @FormUrlEncoded
    @POST("?ct=im&ac=check_accounts")
    fun checkAccounts(
        @Field("groups") groups: String,
        @Field("account_uid") account_uid: String,
    ): Observable<ResultBean<FindAccountSubModel>>

    /**
     * 邀请链接
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=invite_url")
    fun getInviteUrl(
        @Field("groups") groups: String
    ): Observable<ResultBean<ContactUrlModel>>

    /**
     * 联系方式
     */
    @POST("?ct=api&ac=contact_ways")
    fun getContactWays(): Observable<ResultBean<BaseListBean<ContactWayModel>>>

    /**
     * 检查钱包
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_wallets")
    fun checkWallets(
        @Field("tmp_pid") tmpPid: String,
    ): Observable<ResultBean<CheckWalletsModel>>

    /**
     * 会员卡统计
     */
    @POST("?ct=api&ac=card_stat")
    fun getMeCardStat(): Observable<ResultBean<MeCardModel>>

    /**
     * 我的每种货币资金情况
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=my_bill")
    fun getMyBill(
        @Field("tab") tab: String,
        @Field("month") month: String,
    ): Observable<ResultBean<MyCurrencyBillModel>>

    /**
     * 还款数据
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=get_repayment_data")
    fun getBillBackData(
        @Field("tmp_pid") tmpPid: String = AccountUtils.getTcpId(),
        @Field("bills_type") billsType: Int = 2
    ): Observable<ResultBean<BillBackMoneyModel>>

    /**
     * 原始账单列表
     */
    @FormUrlEncoded
    @POST("?ct=bills&ac=origin_bill_list")
    fun getOriginBillList(
        @Field("page") page: Int,
        @Field("bills_type") billsType: Int
    ): Observable<ResultBean<BaseListBean<MyHistoryItemModel>>>

    /**
     * 账单列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bill_list")
    fun getBillList(
        @Field("page") page: Int,
        @Field("bills_type") billsType: Int
    ): Observable<ResultBean<BaseListBean<MyHistoryItemModel>>>

    /**
     * 提交投诉
     */
    @FormUrlEncoded
    @POST("?ct=complaint&ac=submit")
    fun submitComplaint(
        @Field("type_id") typeId: Int,
        @Field("content") content: String,
        @Field("object_type") objectType: String,
        @Field("object_id") objectId: String,
        @Field("pics") pics: String
    ): Observable<ResultBean<Any>>

    /**
     * 月度账单
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=monthly_bills")
    fun getMonthlyBills(
        @Field("currency_code") currencyCode: String?,
        @Field("month") month: String,
        @Field("tab") tab: String,
        @Field("page") page: Int,
        @Field("bills_type") billsType: Int
    ): Observable<ResultBean<BaseListBean<CurrencyListModel>>>

    /**
     * 货币汇率
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=get_rate")
    fun getRate(
        @Field("from_currency") fromCurrency: String,
        @Field("to_currency") toCurrency: String,
        @Field("rate_uid") rateUid: String
    ): Observable<ResultBean<RateModel>>

    /**
     * 币种列表
     */
    @FormUrlEncoded
    @POST(
        "?ct=api&ac=get_currencys"
    )
    fun getCurrencys(
        @Field("type") type: String,
        @Field("tmp_pid") tmp_pid: String
    ): Observable<ResultBean<CurrencyAllModel>>

    /**
     * 币种列表
     */
    @FormUrlEncoded
    @POST(
        "?ct=mine&ac=get_currencys"
    )
    /**
     * Sends only the type field to ct=mine&ac=get_currencys. It has no tmp_pid, so the server can
     * only tell whose currencies to return from something outside this form body. Because it
     * returns the same CurrencyAllModel as getCurrencys, a caller can switch between the two
     * without changing its parsing code. The returned endpoint and field set still differ. For
     * example, getCurrencyAll("1") posts the body type=1, while getCurrencys("1", "p") posts
     * type=1&tmp_pid=p to a different query.
     */
    fun getCurrencyAll(@Field("type") type: String): Observable<ResultBean<CurrencyAllModel>>

    /**
     * 检查信用额度
     */
    @POST(
        "?ct=api&ac=check_credit"
    )
    fun checkCredit(): Observable<ResultBean<CommonStateModel>>

    /**
     * 支付记录
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=payment_logs")
    fun getBillFlowList(
        @Field("currency_code") currency: String,
        @Field("from_type") from_type: Int,
        @Field("tab") tab: String,
        @Field("page") page: Int
    ): Observable<ResultBean<BaseListBean<BillLogModel>>>

    /**
     * 未读消息数
     */
    @POST("?ct=msg&ac=unread_count")
    fun getNewsCount(): Observable<ResultBean<NewsCountModel>>

    /**
     * 消息中心
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=msg_list")
    fun getNoticeList(
        @Field("page") page: Int,
        @Field("msg_id") msgId: String
    ): Observable<ResultBean<BaseListBean<NoticeModel>>>

    /**
     * 商户 限额
     */
    @POST("?ct=merchant&ac=limit_sum")
    fun getLimitSum(): Observable<ResultBean<NumCardModel>>

    /**
     * 分片上传文件
     */
    @Multipart
    @POST("?ct=api&ac=upload")
    fun upload(
        @Part("post_data") postData: RequestBody,
        @Part("guid") guid: String,
        @Part("chunk") chunk: Int,
        @Part("chunks") chunks: Int,
        @Part file: MultipartBody.Part
    ): Observable<ResultBean<UploadBean>>

    @FormUrlEncoded
    @POST("?ct=web&ac=get_web_data")
    fun getWebData(
        @FieldMap map: MutableMap<String, String>
    ): Observable<JsonObject>
    //home ##############################################################################

    //me ################################################################################
    /**
     * 充值详情
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=recharge_detail")
    fun getRechargeDetail(
        @Field("bill_id") billId: String,
    ): Observable<ResultBean<RechargeDetailModel>>

    /**
     * 账户的角色
     */
    @POST("?ct=role&ac=role_list")
    fun getRoleList(): Observable<ResultBean<BaseListBean<RoleModel>>>

    /**
     * 删除角色
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=delete")
    fun deleteRole(
        @Field("role_id") roleId: String,
    ): Observable<ResultBean<Any>>

    /**
     * 角色（详细）
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=role")
    fun getRole(
        @Field("role_id") roleId: String,
    ): Observable<ResultBean<Any>>

    /**
     * 创建角色
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=role_create")
    fun createRole(
        @Field("name") name: String,
    ): Observable<ResultBean<Any>>

    /**
     * 编辑角色
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=role_edit")
    fun editRole(
        @Field("role_id") roleId: String,
        @Field("name") name: String,
    ): Observable<ResultBean<Any>>

    /**
     * 修改角色权限
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=update_role")
    fun updateRole(
        @Field("role_id") roleId: String,
        @Field("modules") modules: String,
    ): Observable<ResultBean<Any>>

    /**
     * 验证账户角色额度
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=check_max_amount")
    fun checkMaxAmount(
        @Field("amount") amount: String,
        @Field("tmp_pid") tmpPid: String,
        @Field("currency_code") currencyCode: String,
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * 设置角色限额
     */
    @FormUrlEncoded
    @POST("?ct=role&ac=set_max_amount")
    suspend fun setRoleMaxAmount(
        @Field("role_id") roleId: String,
        @Field("amount") amount: String,
    ): ResultBean<CommonStateModel>?

    /**
     * 检查充值金额
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=is_recharge")
    fun checkRechargeAmount(
        @Field("amount") amount: String? = null,
        @Field("currency_code") currencyCode: String? = null
    ): Observable<ResultBean<RechargeAmountModel>>

    /**
     * 是否显示申请
     */
    @POST("?ct=mine&ac=is_apply")
    fun getApplyShow(): Observable<ResultBean<ApplyShowModel>>

    /**
     * 账单详情
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bill_info")
    fun getBillDetail(
        @Field("bill_id") billId: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<BillDetailModel>>

    /**
     * 删除账单
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=del_bill")
    fun deleteBill(
        @Field("bill_id") billId: String
    ): Flowable<ResultBean<ApplyStatusModel>>

    /**
     * 钱包资产
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=treasure_wallets")
    fun geWealthWallets(@Field("currency_code") currency: String): Observable<ResultBean<WealthWalletModel>>

    /**
     * 借贷额度
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=treasure_credit")
    fun geWealthLeBei(@Field("currency_code") currency: String): Observable<ResultBean<WealthLeBeiModel>>

    /**
     * 获取用户级别跟分层
     */
    @POST("?ct=api&ac=get_level")
    fun getGradeLevel(): Observable<ResultBean<BaseListBean<GradeLevelModel>>>

    /**
     * 账单订单列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bill_order")
    fun getBillOrderList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("merchant_type") merchantType: String?,
        @Field("month") month: String?,
        @Field("addtime1") addtime1: String?,
        @Field("addtime2") addtime2: String?,
    ): Observable<ResultBean<BaseListBean<BillFlowListModel>>>

    /**
     * 申请详情
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=apply_detail")
    fun getAmountDetail(
        @Field("bill_id") billId: String,
        @Field("tmp_pid") tmpPid: String = ""
    ): Observable<ResultBean<AmountDetailModel>>

    /**
     * 邀请详情
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=sub_details")
    fun getInviteNoticeDetail(
        @Field("bill_id") billId: String
    ): Observable<ResultBean<InviteNoticeDetailModel>>

    /**
     * 关联详情
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=relation_details")
    fun getDockNoticeDetail(
        @Field("bill_id") billId: String
    ): Observable<ResultBean<DockNoticeDetailModel>>

    /**
     * 充值列表
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=recharge_list")
    fun getRechargeList(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<RechargeListModel>>>

    /**
     * 审核--充值
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=recharge_list")
    fun getRechargeReviewList(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<RechargeReviewModel>>>

    /**
     * 发送邀请
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=invite_send")
    fun sendInvite(
        @Field("by") by: Int,
        @Field("groups") groups: String,
        @Field("account") account: String,
    ): Observable<ResultBean<HandoverInviteModel>>

    /**
     * 交班
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=account_list")
    fun getHandoverAccounts(
        @Field("page") page: Int,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<HandoverModel>>>

    /**
     * 子账户列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=sub_list")
    fun getOffLineList(
        @Field("page") page: Int,
        @Field("tab") tab: Int
    ): Observable<ResultBean<BaseListBean<OffLineModel>>>

    /**
     * 同意子账户申请
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=agree_sub_apply")
    fun agreeSubApply(
        @Field("currency_code") currencyCode: String,
        @Field("apply_amount") applyAmount: String,
        @Field("apply_uid") applyUid: String,
        @Field("type") type: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<Any>>

    /**
     * 删除上级
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=del_parent")
    fun deleteParent(
        @Field("parent_uid") parentUid: String
    ): Observable<ResultBean<DeleteOffLineModel>>

    /**
     * 发送上级
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=send_parent")
    fun sendParent(
        @Field("code") code: String,
        @Field("name") name: String
    ): Observable<ResultBean<Any>>

    /**
     * 申请额度范围
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=get_apply_data")
    fun getMaxAmount(
        @Field("currency_code") currencyCode: String = "",
        @Field("apply_uid") applyUid: String = "",
        @Field("tmp_pid") tmpPid: String = ""
    ): Observable<ResultBean<MaxMinAmountModel>>

    /**
     * 申请解冻
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=apply_unfrozen")
    fun applyUnfrozen(
        @Field("bill_id") billId: String,
        @Field("reason") reason: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 同意申请详情
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=agree_apply_data")
    fun getAgreeReviewDetail(
        @Field("bill_id") bill_id: String
    ): Observable<ResultBean<AgreeReviewModel>>

    /**
     * 取消申请
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=cancel_apply")
    fun cancelApply(
        @Field("bill_id") bill_id: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 拒绝申请
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=reject_apply")
    fun rejectApply(
        @Field("bill_id") bill_id: String,
        @Field("reason") reason: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 我的申请列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=apply_list")
    fun getApplyList(
        @Field("tab") tab: String,
        @Field("page") page: Int,
        @Field("status") status: Int,
        @Field("currency_code") currencyCode: String = ""
    ): Observable<ResultBean<BaseListBean<ApplyModel>>>

    /**
     * Posts bill_id, amount and an Int type to ct=api&ac=agree_apply. Retrofit turns the Int into
     * its decimal text, so agreeApply("B1", "100.00", 1) sends bill_id=B1&amount=100.00&type=1,
     * with form encoding escaping any reserved characters. The amount is passed as a String, so
     * this code performs no numeric check or rounding and the exact text typed by the caller is
     * what is sent. The result uses ApplyStatusModel, the same wrapper returned by cancelApply,
     * rejectApply and handleApply, so one handler can process every outcome of these apply
     * actions.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=agree_apply")
    fun agreeApply(
        @Field("bill_id") bill_id: String,
        @Field("amount") amount: String,
        @Field("type") type: Int,
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * Sends only bill_id and an Int status to ct=api&ac=handle_apply, with no amount and no
     * reason. This is the narrowest of the apply-handling calls next to agreeApply and
     * rejectApply. Nothing here limits status: any Int, including zero or a negative number, is
     * encoded as decimal text and accepted or refused by the server alone. The same key name
     * status is also sent by getApplyList as a listing parameter, so the two uses share a wire
     * name but go to different actions. The result decodes into ApplyStatusModel.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=handle_apply")
    fun handleApply(
        @Field("bill_id") billId: String,
        @Field("status") status: Int
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * Marks a single message through ct=msg&ac=read_msg, identified by the msg_id field. clickMsg,
     * deleteMsg and getNoticeList use the same key. The data type is Any, so the payload has no
     * model class. With a Gson converter, a JSON object becomes a map, an array becomes a list,
     * and a number becomes a Double, so callers should not expect a typed payload from this call.
     * Unlike markAllRead and deleteMsg, which return ApplyStatusModel, this method uses
     * ResultBean<Any>, so the two cannot be handled by a single typed observer.
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=read_msg")
    fun markMsgRead(
        @Field("msg_id") msgId: String
    ): Observable<ResultBean<Any>>

    /**
     * Sends a POST with no form fields and an empty body to ct=msg&ac=all_read. Unlike
     * markMsgRead, it takes no message id, and the server decides which messages are covered. The
     * Observable is cold, so each subscription issues a separate request. Subscribing twice, for
     * example from two observers without sharing the stream, posts twice. The result decodes into
     * ApplyStatusModel, the same type returned by deleteMsg and clickMsg.
     */
    @POST("?ct=msg&ac=all_read")
    fun markAllRead(): Observable<ResultBean<ApplyStatusModel>>

    /**
     * Deletes one message per request through ct=msg&ac=del_msg, identified by msg_id. Removing
     * several messages therefore needs one call for each id, and each call goes out only when its
     * Observable is subscribed. The msg_id parameter is a non-null String, so the field is always
     * present in the form body. The result is ApplyStatusModel, which lets the same status handler
     * used by markAllRead and clickMsg process it.
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=del_msg")
    fun deleteMsg(
        @Field("msg_id") msgId: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 点击消息
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=click_msg")
    fun clickMsg(
        @Field("msg_id") msgId: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 消息跳转账单
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=jump_bill")
    fun getJumpBill(
        @Field("month") month: String
    ): Observable<ResultBean<JumpBillModel>>

    /**
     * Posts an apply request to ct=api&ac=apply. The wire key for the text argument is "reasson"
     * as written, and the Kotlin parameter name reason has no effect on the request. Changing that
     * annotation string would change the field name the server receives, while renaming the
     * parameter would not. All four fields are non-null Strings, so every request carries
     * currency_code, apply_amount, reasson and tmp_pid. The currency_code and tmp_pid keys match
     * those sent by getMaxAmount and agreeSubApply.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=apply")
    fun submitApply(
        @Field("currency_code") currencyCode: String,
        @Field("apply_amount") applyAmount: String,
        @Field("reasson") reason: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 取款
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=getout")
    fun submitWithdraw(
        @Field("currency_code") currencyCode: String,
        @Field("amount") amount: String,
        @Field("group") group: String,
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?,
        @Field("type") type: Int,
        @Field("bank_id") bankId: String?,
        @Field("tmp_pid") tmpPid: String?,
        @Field("order_id") orderId: String?
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * Fetches withdrawal data from ct=payment&ac=getout_data, sending only tmp_pid. The submitting
     * call, submitWithdraw, posts to a different controller (ct=api&ac=getout), so the read and
     * the write live under different ct values and do not share a path. The parameter is a
     * non-null String, so the tmp_pid key is always sent. The result decodes into WithDrawModel
     * and not into ApplyStatusModel, the type submitWithdraw returns.
     */
    @FormUrlEncoded
    @POST("?ct=payment&ac=getout_data")
    fun getWithDrawData(
        @Field("tmp_pid") tmp_pid: String
    ): Observable<ResultBean<WithDrawModel>>

    /**
     * Sends a POST with an empty body to ct=merchant&ac=get_receipts and decodes the result into
     * ReceiptsBean. It differs from getReceiptsList, which is paged by page and filtered by an
     * addtime1 to addtime2 range and returns a BaseListBean of ReceiptRecordingModel. This call
     * takes no page or date input, so every subscription asks the same query with no arguments and
     * sends a new request.
     */
    @POST("?ct=merchant&ac=get_receipts")
    fun getReceipts(): Observable<ResultBean<ReceiptsBean>>

    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=recharge")
    fun submitRecharge(
        @Field("apply_currency_code") applyCurrencyCode: String,
        @Field("apply_amount") applyAmount: String,
        @Field("income_currency_code") incomeCurrencyCode: String,
        @Field("pay_type") payType: Int,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<RechargeModel>>

    /**
     * Cancels a recharge identified by bill_id through ct=api&ac=recharge_cancel. It mirrors
     * cancelGetOut, which sends the same single field to ac=getout_cancel, and both return
     * ApplyStatusModel. The trailing comma after the last parameter is allowed Kotlin syntax and
     * does not change the request. Because bill_id is a non-null String, the form body always
     * contains exactly that one field.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=recharge_cancel")
    fun cancelRecharge(
        @Field("bill_id") billId: String,
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 还款
     */
    @FormUrlEncoded
    @POST("/?ct=bills&ac=repayment")
    fun billsRepayment(
        @Field("capital_group") capitalGroup: String,
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?,
        @Field("type") type: Int = 1,
        @Field("tmp_pid") tmpPid: String = AccountUtils.getTcpId(),
        @Field("origin_currency") originCurrency: String?,
        @Field("order_id") orderId: String,
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 取消提现
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=getout_cancel")
    fun cancelGetOut(
        @Field("bill_id") billId: String,
    ): Observable<ResultBean<ApplyStatusModel>>

    /**
     * 处理关联账户
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=handling_relation")
    fun handleRelation(
        @Field("relation_uid") relationUid: String,
        @Field("action") action: String,
        @Field("groups") groups: String?,
    ): Observable<ResultBean<HandoverOptModel>>

    /**
     * 我的会员卡
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=my_vip")
    fun getMyVipCards(
        @Field("page") page: Int
    ): Observable<ResultBean<BaseListBean<MemberModel>>>

    /**
     * 会员卡详情
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=vip_details")
    suspend fun getMemberDetails(
        @Field("id") id: String
    ): ResultBean<MemberModel>?

    /**
     * 会员卡记录
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=vip_log")
    fun getVipLog(
        @FieldMap map: MutableMap<String, String>
    ): Observable<ResultBean<BaseListBean<BalanceModel>>>

    /**
     * 储值卡二维码
     */
    @POST
    fun storedCardCodeURL(@Url url: String): Observable<ResultBean<StoredRechargeInfoModel>>

    /**
     * 储值卡二维码
     */
    @FormUrlEncoded
    @POST("?ct=value_card&ac=card_code")
    fun cardCode(
        @Field("qr_code") qr_code: String
    ): Observable<ResultBean<StoredRechargeInfoModel>>

    /**
     * 校验储值卡
     */
    @FormUrlEncoded
    @POST("?ct=value_card&ac=check_card")
    fun storedCheckCard(
        @Field("card_no") card_no: String,
        @Field("pwd") pwd: String
    ): Observable<ResultBean<StoredRechargeInfoModel>>

    /**
     * 储值卡详情
     */
    @FormUrlEncoded
    @POST("?ct=value_card&ac=card_details")
    fun getRechargeCardDetail(
        @Field("card_no") cardNo: String
    ): Observable<ResultBean<RechargeCardDetailModel>>

    /**
     * 储值卡充值
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=recharge")
    fun submitStoredRecharge(
        @Field("card_no") cardNo: String,
        @Field("pwd") pwd: String,
        @Field("pay_type") payType: String,
        @Field("card_code") cardCode: String
    ): Observable<ResultBean<StoredRechargeModel>>

    /**
     * 储值卡列表
     */
    @FormUrlEncoded
    @POST("?ct=value_card&ac=card_list")
    fun getStoredValueCards(
        @Field("page") page: String,
        @Field("amount") amount: String,
        @Field("currency") currency: String,
        @Field("tab") tab: String
    ): Observable<ResultBean<BaseListBean<StoredValueCardModel>>>

    /**
     * 储值卡筛选
     */
    @POST("?ct=value_card&ac=card_filtrate")
    fun getCardFilter(): Observable<ResultBean<FilterModel>>

    /**
     * 商户列表筛选
     */
    @POST("?ct=nearby&ac=get_filtrate")
    suspend fun getFiltrate(): ResultBean<FiltrateModel>?

    /**
     * 商户列表
     */
    @FormUrlEncoded
    @POST("?ct=nearby&ac=merchant_list")
    fun getMerchantList(
        @FieldMap map: MutableMap<String, String>
    ): Observable<ResultBean<BaseListBean<MerchantModel>>>

    /**
     * 商户列表
     */
    @FormUrlEncoded
    @POST("?ct=nearby&ac=merchant_list")
    suspend fun getNearbyMerchants(
        @FieldMap map: Map<String, String?>
    ): ResultBean<BaseListBean<MerchantModel>>?

    /**
     * 商户详情
     */
    @FormUrlEncoded
    @POST("?ct=nearby&ac=merchant_details")
    suspend fun getMerchantDetails(
        @Field("shop_id") shop_id: String,
        @Field("lon") lon: String?,
        @Field("lat") lat: String?
    ): ResultBean<MerchantModel>?

    /**
     * 商户优惠券
     */
    @FormUrlEncoded
    @POST("?ct=nearby&ac=get_coupon")
    suspend fun getNearbyCoupons(
        @Field("shop_id") shop_id: String
    ): ResultBean<BaseListBean<CouponBean>>?

    @FormUrlEncoded
    @POST("?ct=nearby&ac=comment_list")
    suspend fun getMerchantComments(
        @Field("shop_id") shop_id: String,
        @Field("page") page: Int
    ): ResultBean<BaseListBean<MerchantCommentModel>>?

    /**
     * 定位城市
     */
    @FormUrlEncoded
    @POST("?ct=nearby&ac=get_location_city")
    suspend fun getLocationCity(
        @Field("lat") lat: String,
        @Field("lon") lon: String
    ): ResultBean<LocationModel>?

    @FormUrlEncoded
    @POST("?ct=nearby&ac=add_comment")
    fun addMerchantComment(
        @Field("order_id") order_id: String,
        @Field("content") content: String,
        @Field("image") image: String,
        @Field("score") score: String,
        @Field("anonymity") anonymity: String
    ): Observable<ResultBean<Any>>

    /**
     * 检查充值账户是否存在
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=account_is_exists")
    fun checkAccountExists(
        @Field("account") account: String
    ): Observable<ResultBean<CheckRechargeAccountModel>>

    /**
     * 支付统计
     */
    @POST("?ct=payment&ac=pay_stat")
    fun getPayStat(): Observable<ResultBean<MePayDataModel>>

    /**
     * 关闭订单
     */
    @FormUrlEncoded
    @POST("?ct=smart&ac=close_order")
    fun closeSmartOrder(
        @Field("order_id") orderId: String,
        @Field("shop_id") shopId: String
    ): Observable<ResultBean<StateBean>>

    /**
     * 手机号查询接口
     */
    @FormUrlEncoded
    @POST("?ct=smart&ac=check_phone")
    fun checkPhone(
        @Field("phone") phone: String
    ): Observable<ResultBean<StateBean>>

    /**
     * 批量充值详情
     */
    @FormUrlEncoded
    @POST("?ct=smart&ac=recharge_detail")
    fun getBatchRechargeDetail(
        @Field("bill_id") bill_id: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<BatchRechargeBean>>

    /**
     * 会员卡充值详情
     */
    @FormUrlEncoded
    @POST("?ct=card&ac=recharge_details")
    fun getRechargeDetails(
        @Field("id") id: String,
        @Field("tmp_pid") tmpPid: String,
        @Field("amount") amount: String?
    ): Observable<ResultBean<RechargeDetailsModel>>

    /**
     * 批量充值
     */
    @FormUrlEncoded
    @POST("?ct=smart&ac=batch_recharge")
    fun batchRecharge(
        @Field("bill_id") bill_id: String,
        @Field("pay_password") pay_password: String,
        @Field("pay_token") pay_token: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<BatchRechargeBean>>

    /**
     * 充值面额
     */
    @POST("?ct=smart&ac=par_value")
    fun parValue(): Observable<ResultBean<RechargeParModel>>

    /**
     * 投诉类型
     */
    @POST("?ct=complaint&ac=type_list")
    fun getComplaintTypes(): Flowable<ResultBean<BaseListBean<ComplaintTypeModel>>>

    /**
     * 登陆接口
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=login")
    fun login(
        @FieldMap map: MutableMap<String, String>
    ): Observable<JsonObject>

    /**
     * 设备授权
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=add_device")
    fun trustDevice(
        @Field("user_device_id") user_device_id: String,
        @Field("user_device_name") user_device_name: String,
        @Field("getout_device_id") getout_device_id: String,
        @Field("getout_device_name") getout_device_name: String
    ): Observable<ResultBean<DeviceAuthResultModel>>

    /**
     * 检查版本
     */
    @POST("?ct=member&ac=check_version")
    fun checkVersion(): Observable<ResultBean<CheckVersion>>

    /**
     * 处理子账户
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=handle_sub")
    fun getHandleSub(
        @Field("bill_id") billId: String,
        @Field("tmp_pid") tmpPid: String,
        @Field("action") action: String
    ): Observable<ResultBean<HandleNoticeInviteModel>>

    /**
     * 子账户列表
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=sub_list")
    fun getSubList(
        @Field("page") page: Int,
        @Field("tab") tab: Int,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<BaseListBean<OfflineAmountModel>>>

    /**
     * 审核关联
     */
    @FormUrlEncoded
    @POST("?ct=msg&ac=audit_relation")
    fun getAuditRelation(
        @Field("bill_id") billId: String,
        @Field("tmp_pid") tmpPid: String,
        @Field("action") action: String
    ): Observable<ResultBean<HandleNoticeInviteModel>>

    /**
     * 修改发放方式
     */
    @FormUrlEncoded
    @POST("?ct=merchant&ac=update_way_type")
    fun UpdateWayType(
        @Field("bill_id") billId: String,
        @Field("way_type") wayType: String
    ): Observable<ResultBean<Unit>>
    //me ################################################################################

    @POST("?ct=merchant&ac=get_card_url")
    fun getCardUrl(): Observable<ResultBean<CardUrlModel>>
}
