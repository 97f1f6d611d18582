/*
 * Declares a Retrofit service for a chat, friend, group and order backend, with responses wrapped
 * in ResultBean. Every POST method targets the one relative path "?ct=im&ac=get_im_data", resolved
 * against the Retrofit instance's base URL. Most methods pick the server action through the form
 * fields _ct and _ac, given as Kotlin default arguments. The FieldMap and RequestBody methods
 * leave those keys to the caller. Methods return RxJava Flowable, Observable or Single for async
 * use, or Call for a blocking execute() or an enqueue(). Several pairs, such as getGroupDetail and
 * getGroupDetailCall, send identical fields and differ only in that return type.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.chat.model.ChatSettingModel
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.model.ListFriendModel
import com.zennorel.lemapay.ui.chat.model.MeCodeModel
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.chat.model.PinModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoListModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.model.RequestFriendModel
import com.zennorel.lemapay.ui.chat.model.ShakeResultModel
import com.zennorel.lemapay.ui.chat.model.UnreadCountModel
import com.zennorel.lemapay.ui.demand.model.DemandOrderTypeModel
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel
import com.zennorel.lemapay.ui.demand.model.ProductConfigModel
import com.zennorel.lemapay.ui.demand.model.ProductItemModel
import com.zennorel.lemapay.ui.demand.model.ServiceListBean
import com.zennorel.lemapay.ui.leservice.model.AwsTokenBean
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.LocationInfoBean
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.OrderCostDetailBean
import com.zennorel.lemapay.ui.leservice.model.OrderTypeModel
import com.zennorel.lemapay.ui.leservice.model.PhotoListModel
import com.zennorel.lemapay.ui.leservice.model.RecordListBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean
import com.zennorel.lemapay.ui.leservice.model.VoucherBean
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface LeServices {
    /** 好友请求列表 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getFriendReqList(
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "req_log"
    ): Flowable<ResultBean<RequestFriendModel>>


    /**
     * 批量获取会话信息
     */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getQueueInfosCall(
        @Field("queue_ids") queueIds: String,
        @Field("need_user") need_user: Int = 1,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "infos"
    ): Call<ResultBean<List<QueueInfoModel>>>

    /*定位城市*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getLocationInfo(
        @Field("lat") lat: String,
        @Field("lon") lon: String,
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_location_info"
    ): Flowable<ResultBean<LocationInfoBean>>

    /*
    * 城市列表
    * */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getOperationCity(
        @Field("keyword") keyword: String = "",
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_operation_city"
    ): Flowable<ResultBean<MutableList<CityCodeBean>>>

    //批量转发
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun postBatch(
        @Field("queue_id") queueId: String,
        @Field("forwards") forwards: String,
        @Field("uuids") uuids: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "post_batch"
    ): Flowable<ResultBean<JsonObject>>

    /*订单基础数据*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getBaseOrderData(
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "base_data"
    ): Flowable<ResultBean<OrderTypeModel>>

    /*好友列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getFriendList(
        @Field("keyword") keyword: String = "",
        @Field("status") status: String = "",
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "index"
    ): Flowable<ResultBean<MutableList<FriendModel>>>


    /*发送消息*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun sendMessage(
        @FieldMap map: Map<String, String>
    ): Flowable<ResultBean<MessageBean>>


    /** 删除消息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun deleteMessage(
        @Field("msg_ids") msg_ids: String,
        @Field("for_all") for_all: Int,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "delete"
    ): Flowable<ResultBean<MutableList<MessageDeleteBean>>>


    /** 邀请群成员 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupInvite(
        @Field("user_ids") user_ids: String,
        @Field("queue_id") queue_id: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "invite"
    ): Observable<ResultBean<Any>>

    /** 移除群成员 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupKick(
        @Field("user_ids") user_ids: String,
        @Field("queue_id") queue_id: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "kick"
    ): Observable<ResultBean<Any>>

    /** 退出群聊并转让群主 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupQuitAndTransfer(
        @Field("queue_id") queue_id: String,
        @Field("new_master_id") new_master_id: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "quit"
    ): Observable<ResultBean<Any>>

    /** 退出群聊 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupQuit(
        @Field("queue_id") queue_id: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "quit"
    ): Observable<ResultBean<Any>>

    /** 创建群聊 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun createGroupChat(
        @Field("user_ids") user_ids: String,
        @Field("title") title: String,
        @Field("avatar") avatar: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "create"
    ): Flowable<ResultBean<GroupChatDetailModel>>

    /** 修改群聊信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun updateGroup(
        @Field("queue_id") queue_id: String,
        @Field("title") title: String,
        @Field("avatar") avatar: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "update"
    ): Flowable<ResultBean<GroupChatDetailModel>>

    /** 获取群聊信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupDetailCall(
        @Field("queue_id") queue_id: String,
        @Field("no_user") no_user: Int = 0,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "detail"
    ): Call<ResultBean<GroupChatDetailModel>>

    /** 获取群聊信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupDetail(
        @Field("queue_id") queue_id: String,
        @Field("no_user") no_user: Int = 0,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "detail"
    ): Flowable<ResultBean<GroupChatDetailModel>>

    /** 获取群成员 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getGroupOperatorList(
        @Field("queue_id") queueId: String,
        @Field("_ct") _ct: String = "group",
        @Field("_ac") _ac: String = "operator_list"
    ): Observable<ResultBean<BaseListBean<FriendModel>>>

    /** 删除会话 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun deleteSession(
        @Field("queue_id") queueId: String,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "delete"
    ): Single<ResultBean<Any>>

    /** 置顶排序 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun pinSession(
        @Field("queue_id") queueId: String,
        @Field("pin") pin: Int,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "pin"
    ): Single<ResultBean<PinModel>>

    /** 阅读状态 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun readStatus(
        @Field("queue_id") queueId: String,
        @Field("read_status") readStatus: Int,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "read_status"
    ): Single<ResultBean<Any>>

    /** 获取扫名片二维码返回的code */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getMyScanCardCode(
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "my_url"
    ): Observable<ResultBean<MeCodeModel>>

    /** 获取扫名片二维码返回的code */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getMyScanCardCodeCall(
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "my_url"
    ): Call<ResultBean<MeCodeModel>>

    /** NFC或扫码添加好友 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun openNfcOrScanAddFriend(
        @Field("friend_key") friend_key: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "request"
    ): Flowable<ResultBean<FriendModel>>

    /** app配置信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getConfig(
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "get_config"
    ): Flowable<ResultBean<ChatSettingModel>>

    /** 修改app配置信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun updateConfig(
        @Field("system_message_notify") system_message_notify: Int,
        @Field("new_message_notify") new_message_notify: Int,
        @Field("show_message_detail") show_message_detail: Int,
        @Field("voice_video_notify") voice_video_notify: Int,
        @Field("app_voice_notify") app_voice_notify: Int,
        @Field("app_shock_notify") app_shock_notify: Int,
        @Field("transfer_voice_notify") transfer_voice_notify: Int,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "update_config"
    ): Flowable<ResultBean<ChatSettingModel>>

    /** 注销 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun logout(
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "logout"
    ): Observable<ResultBean<Any>>


    /** 搜索用户 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun searchFriends(
        @Field("keyword") keyword: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "search"
    ): Flowable<ResultBean<ListFriendModel>>

    /** 添加好友 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun addFriend(
        @Field("friend_uid") friend_uid: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "request"
    ): Flowable<ResultBean<FriendModel>>

    /** 添加黑名单 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun blackFriend(
        @Field("friend_uid") friend_uid: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "black"
    ): Flowable<ResultBean<Any>>

    /** 删除好友 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun deleteFriend(
        @Field("friend_uid") friend_uid: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "delete"
    ): Flowable<ResultBean<Any>>

    /** 摇一摇 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun shake(
        @Field("lng") lng: String = "",
        @Field("lat") lat: String = "",
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "shake"
    ): Flowable<ResultBean<ShakeResultModel>>

    /** 批量添加好友（逗号分割） */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun addFriends(
        @Field("friend_uids") friend_uids: String,
        @Field("shake_id") shake_id: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "batch_request"
    ): Flowable<ResultBean<Any>>

    /*获取好友详细信息*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getFriendDetails(
        @Field("friend_uid") friend_uid: String,
        @Field("friend_key") friend_key: String = "",
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "detail"
    ): Flowable<ResultBean<UserInfoBean>>

    /*修改备注*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun saveFriendRemark(
        @Field("uid") friend_uid: String,
        @Field("remark_name") remark_name: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "remark"
    ): Observable<ResultBean<Any>>

    /*移除黑名单*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun removeBlack(
        @Field("friend_uid") friend_uid: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "remove_black"
    ): Flowable<ResultBean<Any>>

    /*获取黑名单列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getBlacklist(
        @Field("status") status: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "index"
    ): Flowable<ResultBean<MutableList<FriendModel>>>

    /*删除好友请求*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun friendDeleteLog(
        @Field("friend_uid") friend_uid: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "del_req_log"
    ): Flowable<ResultBean<Any>>

    /*是否同意好友申请*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun friendApprove(
        @Field("friend_uid") friend_uid: String,
        @Field("status") status: String,
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "approve"
    ): Flowable<ResultBean<FriendModel>>

    /*旅游服务列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getTravelService(
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "service_list"
    ): Observable<ResultBean<MutableList<ServiceListBean>>>

    /*订单操作 接单 拒绝接单等*/
    @POST("?ct=im&ac=get_im_data")
    fun postOrderOperation(@Body requestBody: RequestBody): Flowable<ResultBean<OrderOperationBean>>

    /*获取订单详情*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getOrderDetail(
        @Field("order_id") order_id: String,
        @Field("change_log_id") change_log_id: String,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "detail"
    ): Observable<ResultBean<OrderBean>>

    /*会话订单列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun queueOrderInfoList(
        @Field("page_size") page_size: Int,
        @Field("page") page: Int,
        @Field("queue_id") queue_id: String,
        @Field("status") status: String? = null,
        @Field("serv_type") serv_type: String? = null,
        @Field("search_key") search_key: String? = null,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "queue_order_list"
    ): Observable<ResultBean<BaseListBean<OrderBean>>>

    /*我的订单列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun queueOrderList(
        @Field("serv_type") serv_type: String? = null,
        @Field("status") status: String? = null,
        @Field("is_change") is_change: Int? = 0,
        @Field("search_key") search_key: String? = null,
        @Field("page") page: Int,
        @Field("uid") uid: String,
        @Field("pagesize") pagesize: Int = 10,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "my_order_list"
    ): Observable<ResultBean<BaseListBean<OrderBean>>>

    /*删除订单*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun orderDel(
        @Field("order_id") order_id: String,
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "order_del"
    ): Observable<ResultBean<Any>>

    /*订单评价*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun orderComment(
        @Field("order_id") order_id: String,
        @Field("score") score: String,
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "order_comment"
    ): Observable<ResultBean<Any>>

    /*通知订单开票结果*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getOrderInvoice(
        @Field("msg_id") msg_id: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "get_invoice"
    ): Flowable<ResultBean<Any>>

    //变更记录
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getHistoryList(
        @Field("order_id") order_id: String,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "order_change_history_list"
    ): Observable<ResultBean<MutableList<RecordListBean>>>

    //拒绝订单
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun servRefuse(
        @Field("order_id") order_id: String,
        @Field("change_log_id") change_log_id: String?,
        @Field("refuse_txt") refuse_txt: String,
        @Field("msg_id") msg_id: String?,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "order_refuse"
    ): Observable<ResultBean<MutableList<OrderOperationBean>>>

    /*确认订单*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun confirmOrder(
        @Field("msg_id") msg_id: String?,
        @Field("order_id") order_id: String?,
        @Field("change_log_id") change_log_id: String?,
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "confirm_to_sure"
    ): Flowable<ResultBean<MutableList<OrderOperationBean>>>

    /*订单支付成功*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun orderPaySuccess(
        @Field("pay_id") pay_id: String?,
        @Field("msg_id") msg_id: String?,
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "pay_success"
    ): Flowable<ResultBean<MutableList<OrderOperationBean>>>

    /*查看订单费用*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getOrderCostDetail(
        @Field("order_id") order_id: String,
        @Field("change_log_id") change_log_id: String?,
        @Field("msg_id") msg_id: String?,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "pay_item_list"
    ): Flowable<ResultBean<OrderCostDetailBean>>

    /*获取图片列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getPhotoList(
        @Field("id") id: String,
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_photo_list"
    ): Flowable<ResultBean<PhotoListModel>>

    /*获取酒店详情*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getHotelItemDetail(
        @Field("id") id: String,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_item_detail"
    ): Observable<ResultBean<HotelItemDetailBean>>


    /*确认支付*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun confirmToPay(
        @Field("order_id") order_id: String?,
        @Field("change_log_id") change_log_id: String?,
        @Field("msg_id") msg_id: String? = "",
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "confirm_to_pay"
    ): Flowable<ResultBean<ConfirmPayBean>>

    /*确认退款*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun confirmToRefund(
        @Field("order_id") order_id: String,
        @Field("msg_id") msg_id: String,
        @Field("pay_id") pay_id: String,
        @Field("serv_id") serv_id: String,
        @Field("_ct") _ct: String = "order",
        @Field("_ac") _ac: String = "confirm_to_refund"
    ): Flowable<ResultBean<Any>>

    /** 更新推送token */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun updateToken(
        @Field("push_token") push_token: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "update_token"
    ): Flowable<ResultBean<Any>>

    /** 绑定客户端 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun bindClient(
        @Field("client_id") client_id: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "bind_client"
    ): Observable<ResultBean<Any>>

    /*创建队列*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun createQueue(
        @Field("pid") id: String? = "",
        @Field("title") fileName: String? = "",
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "create_queue"
    ): Observable<ResultBean<QueueInfoModel>>

    /**
     * 表单提交
     * **/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun postFormFields(
        @FieldMap map: Map<String, String>
    ): Flowable<ResultBean<Any>>


    /** 当前服务列表 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getOrderCurrentScheduleList(
        @Field("page") page: Int,
        @Field("page_size") page_size: Int = 10,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "curren_service"
    ): Observable<ResultBean<BaseListBean<HistoryScheduleModel>>>


    /** 历史服务列表 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getHistoryScheduleList(
        @Field("page") page: Int,
        @Field("page_size") page_size: Int = 10,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "history_service"
    ): Observable<ResultBean<BaseListBean<HistoryScheduleModel>>>

    /** 获取需求单系列列表*/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getDemandOrderType(
        @Field("_ct") _ct: String = "service",
        @Field("_ac") _ac: String = "search_attr"
    ): Observable<ResultBean<DemandOrderTypeModel>>


    /**查询产品列表**/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun queryProductItems(
        @FieldMap map: Map<String, String>
    ): Observable<ResultBean<BaseListBean<ProductItemModel>>>

    /**会话列表**/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getSessionList(
        @Field("type") type: String = "",
        @Field("app_id") app_id: Int = 2,
        @Field("is_history") is_history: Int = 0,
        @Field("need_user") need_user: Int = 0,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "index"
    ): Single<ResultBean<MutableList<QueueInfoModel>>>

    /**会话免打扰设置**/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun queueSetting(
        @Field("queue_id") queue_id: String,
        @Field("is_mute") is_mute: String,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "mute"
    ): Observable<ResultBean<Any>>

    /**批量获取会话信息**/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getQueueInfos(
        @Field("queue_ids") queue_ids: String,
        @Field("need_user") need_user: Int = 1,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "infos"
    ): Observable<ResultBean<MutableList<QueueInfoModel>>>

    /**v2会话列表**/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getSessionListV2(
        @Field("type") type: String = "",
        @Field("app_id") app_id: Int = 2,
        @Field("is_history") is_history: Int = 0,
        @Field("offset") offset: Int = 0,
        @Field("snap_id") snap_id: String= "",
        @Field("pagesize") pagesize: Int = 500,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "index_v2"
    ): Call<ResultBean<QueueInfoListModel>>

    /**
     * 取消会话
     * **/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun cancelSession(
        @Field("queue_id") queue_id: String,
        @Field("_ct") _ct: String = "session",
        @Field("_ac") _ac: String = "cancel"
    ): Single<ResultBean<Any>>

    /** 标记已读 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun markRead(
        @Field("queue_id") queue_id: String,
        @Field("msg_id") msg_id: String,
        @Field("msg_time") msg_time: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "mark_read"
    ): Observable<ResultBean<Any>>

    /**
     * 拉取消息列表
     * **/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun pullMessageList(
        @Field("queue_id") queue_id: String,
        @Field("start_time") start_time: Long,
        @Field("msg_id") msg_id: String,
        @Field("pagesize") pagesize: Int,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "pull"
    ): Flowable<ResultBean<JsonObject>>


    /**
     * 同步拉取消息列表
     * **/
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun pullMessageListSync(
        @Field("queue_id") queue_id: String,
        @Field("start_time") start_time: Long,
        @Field("msg_id") msg_id: String,
        @Field("pagesize") pagesize: Int,
        @Field("offset") offset: Int,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "pull"
    ): Call<ResultBean<JsonObject>>

    /** 检测消息列表版本 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun checkMessagesVersion(
        @Field("queue_id") queue_id: String,
        @Field("ids") ids: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "check_version"
    ): Flowable<ResultBean<BaseListBean<MessageBean>>>


    /** im图片搜索 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun searchPic(
        @Field("q") q: String,
        @Field("pagesize") pagesize: Int,
        @Field("page") page: Int,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "search_pic"
    ): Flowable<ResultBean<BaseListBean<ImageBean>>>

    /** 查询订单发票列表 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getInvoiceList(
        @Field("order_id") order_id: String,
        @Field("_ct") _ct: String = "order_info",
        @Field("_ac") _ac: String = "invoice_list"
    ): Flowable<ResultBean<BaseListBean<VoucherBean>>>

    /** 同步获取用户角色 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun userRoleSync(
        @Field("queue_id") queue_id: String,
        @Field("uids") uids: String,
        @Field("_ct") _ct: String = "user",
        @Field("_ac") _ac: String = "role"
    ): Call<ResultBean<BaseListBean<UserRoleInfoBean>>>

    /** 同步获取用户信息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun userInfosSync(
        @Field("uids") uids: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "user_infos"
    ): Call<ResultBean<MutableList<UserInfoBean>>>

    /** 同步拉取最新消息 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun pullLatestMsgSync(
        @Field("queue_id") queue_id: String,
        @Field("seq_id") seq_id: Int,
        @Field("pagesize") pagesize: Int = 50,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "latest_msg"
    ): Call<ResultBean<JsonObject>>

    /** 下载文件 */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

    /** 下载文件同步基础方法 */
    @Streaming
    @GET
    fun downloadFileCall(@Url fileUrl: String): Call<ResponseBody>

    /** 获取aws的token */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getAwsToken(
        @Field("_ct") _ct: String = "upload",
        @Field("_ac") _ac: String = "aws_token"
    ): Flowable<ResultBean<AwsTokenBean>>

    /** 检测文件秒传 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun checkFile(
        @Field("hash") hash: String,
        @Field("realname") realname: String,
        @Field("_ct") _ct: String = "im",
        @Field("_ac") _ac: String = "check_file"
    ): Flowable<ResultBean<UploadFileBean>>

    /** 获取产品配置 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getProductConfigs(
        @Field("city_id") city_id: String,
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_base_data"
    ): Observable<ResultBean<ProductConfigModel>>

    /** 获取产品配置 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getProductConfigsCall(
        @Field("city_id") city_id: String,
        @Field("_ct") _ct: String = "operation",
        @Field("_ac") _ac: String = "get_base_data"
    ): Call<ResultBean<ProductConfigModel>>

    /** 获取未读数 */
    @FormUrlEncoded
    @POST("?ct=im&ac=get_im_data")
    fun getUnreadCount(
        @Field("_ct") _ct: String = "friends",
        @Field("_ac") _ac: String = "unread_count"
    ): Flowable<ResultBean<UnreadCountModel>>
}
