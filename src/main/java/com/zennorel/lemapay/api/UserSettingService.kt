/*
 * Declares the account, security and settings HTTP endpoints as a Retrofit service interface.
 * Every endpoint is a POST to the base URL, and the ct and ac query values select the server
 * action. Arguments travel as form fields or field maps. Most calls return an RxJava Observable of
 * ResultBean wrapping a model. Some return a raw Gson JsonObject, one returns a Flowable, and the
 * suspend functions return the ResultBean directly. Several methods share one path and are told
 * apart only by the fields they send, such as the action field on safe_questions or the single
 * field on update_member.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.StateBean
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.me.model.DeleteOffLineModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.me.model.SendInviteOffLineModel
import com.zennorel.lemapay.ui.me.model.UserCreditState
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.pay.model.PayTypeData
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.zennorel.lemapay.ui.setting.model.AccountModel
import com.zennorel.lemapay.ui.setting.model.AuthDeviceModel
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.zennorel.lemapay.ui.setting.model.BindPotatoModel
import com.zennorel.lemapay.ui.setting.model.DeviceLogModel
import com.zennorel.lemapay.ui.setting.model.DeviceManagerModel
import com.zennorel.lemapay.ui.setting.model.InternalDeviceAuth
import com.zennorel.lemapay.ui.setting.model.LockStateBean
import com.zennorel.lemapay.ui.setting.model.PaymentSequenceModel
import com.zennorel.lemapay.ui.setting.model.ProblemListBean
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean
import com.zennorel.lemapay.ui.setting.model.SignAppModel
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel
import com.zennorel.lemapay.ui.splash.model.UserInfoModel
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Kotlin default arguments here, such as the fixed action strings and the tmp_pid default from
 * AccountUtils.getTcpId(), are evaluated at each call before Retrofit sees the arguments. So
 * getPaySeq reads the current id on every call rather than once. Methods that take no fields carry
 * no FormUrlEncoded annotation, because Retrofit rejects a form-encoded method with no Field or
 * FieldMap parameter. Adding the first field to one of those methods means adding the annotation
 * too.
 */
interface UserSettingService {


    /**
     * Posts only sub_uid to mine/send_sub. The reply is parsed into SendInviteOffLineModel, the
     * same model that affirmInvite returns, so a change to that model's fields affects both calls.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=send_sub")
    fun sendSubInvite(@Field("sub_uid") subUId: String): Observable<ResultBean<SendInviteOffLineModel>>

    /**
     * 解绑收款银行卡
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=unbank")
    fun unbindBankCard(@Field("bank_id") bankId: String): Observable<ResultBean<Any>>

    /**
     * 获取安全问题分组
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=safe_questions")
    fun getSafeGroup(@Field("action") action: String = "get_group"): Observable<ResultBean<SafeQuestionsBean>>

    /**
     * 获取我的安全问题
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=safe_questions")
    fun getMySafeQuestions(@Field("action") action: String = "get_questions"): Observable<ResultBean<SafeQuestionsBean?>>

    /**
     * 更换头像
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=update_member")
    fun updateOrgAvatar(@Field("org_avatar") orgAvatar: String): Observable<ResultBean<Any>>

    /**
     * 修改用户昵称
     * @param nickName 昵称
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=update_member")
    fun updateNickname(@Field("nickname") nickName: String): Observable<ResultBean<Any>>

    /**
     * 修改用户名
     * @param username 用户名
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=update_member")
    fun updateUsername(@Field("username") username: String): Observable<ResultBean<Any>>

    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=update_member")
    fun updateAvatar(@Field("avatar") avatar: String): Observable<ResultBean<Any>>


    /**
     * This is the only endpoint here typed as Flowable. With the RxJava2 call adapter, the stream
     * emits one ResultBean wrapping InternalDeviceAuth and then completes. The uid travels as a
     * form field even though the path is in the member group rather than the api group.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=check_device_exists")
    fun checkDeviceExists(@Field("uid") uid: String): Flowable<ResultBean<InternalDeviceAuth>>

    /**
     * Sends only new_pwd, with no old password. By contrast, changePassword sends old_pwd and
     * new_pwd to change_pwd. This call also differs by returning a CommonStateModel payload
     * instead of an untyped result.
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=set_pwd")
    fun setPassword(@Field("new_pwd") password: String): Observable<ResultBean<CommonStateModel>>

    /**
     * 是否有登录密码
     */
    @POST("?ct=api&ac=has_login_pwd")
    fun hasLoginPassword(): Observable<ResultBean<Any>>

    /**
     * 是否有支付密码
     */
    @POST("?ct=api&ac=has_pay_pwd")
    fun hasPayPassword(): Observable<ResultBean<Any>>

    /**
     * 获取银行卡列表
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bank_list")
    fun getBankList(
        @Field("page") page: Int,
        @Field("tmp_pid") type: String
    ): Observable<ResultBean<BaseListBean<BankCardBean>>>

    /**
     * 安全问题验证
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=check_questions")
    fun checkSafeQuestions(
        @Field("question1") question1: Int,
        @Field("answer1") answer1: String,
        @Field("question2") question2: Int,
        @Field("answer2") answer2: String,
        @Field("question3") question3: Int,
        @Field("answer3") answer3: String
    ): Observable<ResultBean<AccountModel>>


    /**
     * Sends the same six question and answer fields as checkSafeQuestions, plus account_uid, to
     * check_questions_pwd. It yields a StateBean instead of an AccountModel. The Int question ids
     * are written into the form as decimal text.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=check_questions_pwd")
    fun checkSafeQuestionsPassword(
        @Field("question1") question1: Int,
        @Field("answer1") answer1: String,
        @Field("question2") question2: Int,
        @Field("answer2") answer2: String,
        @Field("question3") question3: Int,
        @Field("answer3") answer3: String,
        @Field("account_uid") uid: String
    ): Observable<ResultBean<StateBean>>


    /**
     * 查询账号是否存在，用于，验证发送前验证
     * @param type 3验证登录名 4验证手机号（注册），必须传
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=account_is_exists")
    fun checkAccountExists(
        @Field("account") account: String, @Field("type") type: Int
    ): Observable<ResultBean<AccountExistsModel>>


    /**
     * Shares the safe_questions path with the getters, so the caller-supplied action value decides
     * whether the server reads or writes. Unlike getSafeGroup and getMySafeQuestions, there is no
     * default action here. Question ids are Int and answers are free text.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=safe_questions")
    fun setSafeQuestions(
        @Field("action") action: String,
        @Field("question1") question1: Int,
        @Field("answer1") answer1: String,
        @Field("question2") question2: Int,
        @Field("answer2") answer2: String,
        @Field("question3") question3: Int,
        @Field("answer3") answer3: String
    ): Observable<ResultBean<SafeQuestionsBean>>

    /**
     * The three nullable fields are optional in the form body. Retrofit skips a Field whose value
     * is null, so passing null omits the key entirely rather than sending an empty value. The by
     * and type values are sent as integers. The reply is parsed into DeleteOffLineModel.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=send_pwd")
    fun sendPasswordReset(
        @Field("account_uid") accountUid: String,
        @Field("by") by: Int,
        @Field("account") account: String,
        @Field("type") type: Int,
        @Field("pay_password") payPassword: String?,
        @Field("pay_token") payToken: String?,
        @Field("remark") remark: String?
    ): Observable<ResultBean<DeleteOffLineModel>>


    /**
     * All three fields are required non-null Strings. Here type is a String, whereas
     * sendVerificationCodeBefore takes type as an Int. Callers must format the value themselves
     * for this endpoint.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=send_ver_code")
    fun sendVerificationCode(
        @Field("account") account: String,
        @Field("action") action: String,
        @Field("type") type: String
    ): Observable<ResultBean<Any>>

    /**
     * Posts to the same path with the same field names as setSafeQuestions. The difference is that
     * question ids arrive as Strings and are sent exactly as given, which suits callers that hold
     * ids as text. For example, "2" and 2 produce the same form value.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=safe_questions")
    fun setSafeQuestionsAnswers(
        @Field("action") action: String,
        @Field("question1") question1: String,
        @Field("answer1") answer1: String,
        @Field("question2") question2: String,
        @Field("answer2") answer2: String,
        @Field("question3") question3: String,
        @Field("answer3") answer3: String

    ): Observable<ResultBean<SafeQuestionsBean>>


    /**
     * Each map entry becomes one form field, so the caller decides the full field set. A map of
     * {"account": "x", "type": "4"} posts account=x and type=4. Retrofit refuses a null key or
     * value in a FieldMap, and the non-null Kotlin map type keeps Kotlin callers from supplying
     * one.
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=reg_is_exists")
    fun checkRegisterExists(@FieldMap params: Map<String, String>): Observable<ResultBean<PackingRegRoleModel>>

    /**
     * As a suspend function, this returns the deserialized body directly instead of a stream. A
     * non-2xx status surfaces as an HttpException and a network failure as an IOException, both
     * thrown in the calling coroutine. Callers therefore need try/catch rather than an onError
     * handler. The page value is sent as an integer field.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=send_pwd_log")
    suspend fun getPwdLogs(@Field("page") page:Int): ResultBean<BaseListBean<OperationalModel>>

    /**
     * The parameter is named account, but its value is posted as bill_id. The detail reply wraps a
     * single OperationalModel, the same type used for items in the getPwdLogs list.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=send_pwd_log_details")
    suspend fun getPwdLogDetails(@Field("bill_id") account: String): ResultBean<OperationalModel>

    /**
     * Sends member_id and page, and returns a paged BaseListBean of OperationalModel items. Like
     * the other suspend calls, failures are thrown instead of being delivered through a stream.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=member_sub")
    suspend fun getMemberSubs(@Field("member_id") account: String,@Field("page") page:Int): ResultBean<BaseListBean<OperationalModel>>

    /**
     * All three fields are nullable, and Retrofit drops any Field whose value is null. Callers can
     * therefore send any subset, for example only account and type with accountUid null. The
     * result type CheckAccountModel is shared with getMemberInfo.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=check_accounts")
    suspend fun checkAccounts(@Field("account") account: String?,@Field("type") type: String?,@Field("account_uid")accountUid: String?): ResultBean<CheckAccountModel>

    /**
     * The parameter is named account, but its value is posted as member_id. The reply uses the
     * same CheckAccountModel as checkAccounts.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=member_info")
    suspend fun getMemberInfo(@Field("member_id") account: String): ResultBean<CheckAccountModel>

    /**
     * 退出登录
     */
    @POST("?ct=api&ac=logout")
    fun logout(): Observable<ResultBean<Any>>

    /**
     * 关闭支付0关闭指定支付 1开启流水通道 2微信 3支付宝 4银行卡网关支付 5条码支付 6银联闪付-开关为1是关闭,其它的为开启
     * @param pay 1-6
     * @param pwd 支付密码
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=close_pay")
    fun closePay(@Field("pay") pay: Int, @Field("pwd") pwd: String?): Observable<ResultBean<StateBean>>

    /**
     * 删除授权设备
     * @param userDeviceId 授权设备id
     * @param type 1踢下线2信任设备 3可信任设备 4可用切换 5可用不显示删除按钮 6非可用不显示编辑按钮
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=del_device")
    fun deleteDevice(
        @Field("user_device_id") userDeviceId: String,
        @Field("type") type: Int
    ): Observable<ResultBean<Any>>

    /**
     * 验证验证码
     * @param code 验证码
     * @param account 验证手机号或验证登录名
     * @ac verify_ver_code:页面二次密码
     *     repwd_safe_ques:找回密码-安全问题
     *     closepay_safe_ques:关闭支付-安全问题
     *     repwdlog_safe_ques:操作审批-安全问题
     *     resetpaypwd__safe_ques:忘记支付密码-安全问题
     *     replaceAccount_safe_ques:更换手机号或者邮箱-安全问题
     *     applyHelp_safe_ques:申请协助-安全问题
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=check_ver_code")
    fun checkVerificationCode(
        @Field("code") code: String,
        @Field("account") account: String,
        @Field("action") action: String
    ): Observable<ResultBean<Any>>

    /**
     * 忘记密码
     * @param account 账号
     * @param type 类型1手机 2邮箱 3登录名
     * @param ver_code 验证码
     * @param pwd 新密码原密码
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=forget_pwd")
    fun resetForgotPassword(@FieldMap params: Map<String, String>): Observable<ResultBean<Any>>

    /**
     * 修改设备了管理
     * @param isOpen 0关闭 1开启
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=set_single_device_login")
    fun setSingleDeviceLogin(@Field("single_device_login") isOpen: Int): Observable<ResultBean<Any>>

    /**
     * 获取切换序列
     * @param action 0支付流水 1系统通知 2消息 3团队流水 4团队资料
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=get_pay_seq")
    fun getPaySeq(
        @Field("action") action: Int = 3,
        @Field("tmp_pid")tmpPid: String = AccountUtils.getTcpId()
    ): Observable<ResultBean<PaymentSequenceModel>>

    /**
     * 发送验证码
     * @param account  账号邮箱或手机号
     * @param type 1注册验证2修改账号再验证原账号 3更换银行卡
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=send_ver_code_before")
    fun sendVerificationCodeBefore(
        @Field("account") account: String,
        @Field("type") type: Int
    ): Observable<ResultBean<AccountBindModel>>

    /**
     * tpc账号切换
     * @param pid 随机生成，信令需要
     * @param uid 个人用户主键
     * @param token 用户token
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=select_member")
    fun selectMember(
        @Field("pid") pid: String,
        @Field("uid") uid: String,
        @Field("token") token: String
    ): Observable<JsonObject>

    /**
     * 设置切换序列
     * @param action 0支付流水 1系统通知 2消息 3团队流水 4团队资料
    @param s|userPaymentSequence 支付账户的sequence
    @param m|memberLabelSequence 个人标签的sequence
    @param i|imMessagePaymentSequence im消息的sequence
    @param o|otherMessageSequence 其他消息的sequence
    @param f|frozenMessageSequence 被冻结消息sequence（其他sequence为全部sequence，该sequence为被暂扣sequence）
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=set_pay_seq")
    fun setPaySeq(@FieldMap params: Map<String, String>): Observable<ResultBean<Any>>

    /**
     * 解绑验证手机号码
     * @param account 输入的手机号码
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_account_edit")
    fun checkPhone(
        @Field("account") account: String
    ): Observable<ResultBean<Any>>

    /**
     * 查询自己的设备列表
     * @param login 状态0信任设备1非信任设备3已被踢设备4非本人设备
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=list_device")
    fun getDeviceList(@Field("login") login: Int): Observable<ResultBean<DeviceManagerModel>>

    /**
     * 群管理-子账号移交
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=member_account")
    fun getMemberAccounts(
        @Field("member_id") memberId: String,
        @Field("page") page: Int
    ): Observable<ResultBean<BaseListBean<HandoverModel>>>

    /**
     * 初次登陆重置密码
     * @param name 用户名
     * @param pwd 密码原密码
     * @param token 用户token
     * @param uid 唯一编号
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=first_login_reset_pwd")
    fun firstLoginResetPassword(
        @Field("username") name: String,
        @Field("pwd") pwd: String,
        @Field("token") token: String,
        @Field("uid") uid: String

    ): Observable<ResultBean<Any>>

    /**
     * 注册
     * @param name 用户名
     * @param pwd 密码
     * @param account 手机/邮箱/登录名
     * @param type 手机=4 邮箱=5 密码=3
     * @param email 对应手机号或者邮箱的类型不能为空如：4手机注册此参数 就是手机号
     * @param tmp_pid 不能为空
     * @param login_by 类型 默认3用户名注册
    4 6:org_phone 组织手机注册,7org_email组织邮箱注册8:perpol_phone 个人手机注册9:perpol_email个人邮箱注册
     */
    @FormUrlEncoded
    @POST("?ct=member&ac=register")
    fun register(@FieldMap params: Map<String, String>): Observable<JsonObject>

    /**
     * 第三方登陆
     */
    @POST("?ct=member&ac=third_login")
    fun thirdLogin(): Observable<ResultBean<ThirdStateModel>>

    /**
     * Paged by the page field alone, with no filter. Each page comes back as a BaseListBean of
     * DeviceLogModel entries.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=device_login_log")
    fun getDeviceLoginLogs(@Field("page") page: Int): Observable<ResultBean<BaseListBean<DeviceLogModel>>>

    /**获取已开通签约*/
    @FormUrlEncoded
    @POST("?ct=mine&ac=sign_contract")
    fun getSignContract(@Field("tmp_pid") tmpPid: String): Observable<ResultBean<BaseListBean<SignAppModel>>>

    /** 关闭签约
     * */
    @FormUrlEncoded
    @POST("?ct=mine&ac=sign_close")
    fun closeSign(
        @Field("sign_id") signId: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<Any>>


    /**
     * Has no parameters, so it carries no FormUrlEncoded annotation and sends no form body. The
     * reply wraps UserInfoModel.
     */
    @POST("?ct=api&ac=get_user")
    fun getUser(): Observable<ResultBean<UserInfoModel>>

    /**
     * 绑定银行卡
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bank")
    fun bindBankCard(
        @Field("user_name") userName: String,
        @Field("bank_name") bankName: String,
        @Field("bank_card_no") bankCardNo: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<Any>>

    /**
     * Posts to the same safe_questions path as getSafeGroup and getMySafeQuestions, but the caller
     * must supply action explicitly. The payload type is declared nullable, so a success reply may
     * carry no SafeQuestionsBean.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=safe_questions")
    fun getSafeQuestions(@Field("action") action:String): Observable<ResultBean<SafeQuestionsBean?>>
    
    /**
     * 获取授权设备列表（我的设备）
     */
    @POST("?ct=mine&ac=list_device")
    fun getAuthDevices(): Observable<ResultBean<BaseListBean<AuthDeviceModel>>>

    /**
     * 设置签约金额
     * @param signId 签约id
     * @param once_amount 单笔额度
     * @param per_day_amount 当日额度
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=set_sign_amount")
    fun setSignAmount(
        @Field("sign_id") signId: String,
        @Field("once_amount") once_amount: String,
        @Field("per_day_amount") per_day_amount: String
    ): Observable<ResultBean<Any>>

    /**
     *  token登录
     * */
    @FormUrlEncoded
    @POST("?ct=member&ac=token_login")
    fun tokenLogin(
        @Field("token") token: String = "",
        @Field("action") action: String = ""
    ): Observable<JsonObject>

    /**
     * 查询账号管理
     * @param code 账号用户编号个人
     * @param name 组织名和用户编号两种选一种
     * @param subUid 子账号用uid
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=find_sub")
    fun findAccountSub(
        @Field("code") code: String? = null,
        @Field("name") name: String? = null,
        @Field("sub_uid") subUid: String? = null
    ): Observable<ResultBean<FindAccountSubModel>>

    /**
     * Takes no fields and therefore sends no form body. It returns the caller's credit state
     * wrapped in ResultBean.
     */
    @POST("?ct=api&ac=user_credit")
    fun getUserCreditState(): Observable<ResultBean<UserCreditState>>

    /**
     * 确认邀请
     * @param groups 群id
     * @param account_uid 创建群聊人用户id 订阅拉评论时广播携带按主键以逗号拼接 用于联系人更新
     * @param invite_uid 被邀请人id
     */
    @FormUrlEncoded
    @POST("?ct=im&ac=affirm_invite")
    fun affirmInvite(
        @Field("groups") groups: String,
        @Field("account_uid") account_uid: String,
        @Field("invite_uid") invite_uid: String
    ): Observable<ResultBean<SendInviteOffLineModel>>

    /**
     * 徽章绑定token
     * @param accessToken 第三方token
     * @param type 380:徽章qq登入;381:徽章微信登入
     * @return open_id显示前4 后4用户字符串拼接*，type2qq登入，1微信，0修改账号已经登入521用户不能换绑
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=bind_openid")
    fun bindOpenId(
        @Field("access_token") accessToken: String,
        @Field("type") type: String
    ): Observable<ResultBean<BindPotatoModel>>

    /**修改账号绑定手机号
     * @area_code  地区：中国：86，传86
     * @param phone_num 手机号（单独绑定手机号渠道）
     * @param ver_code 验证码
     *
     * */
    @FormUrlEncoded
    @POST("?ct=api&ac=change_phone_num")
    fun changePhoneNum(
        @Field("area_code") areaCode: String,
        @Field("phone_num") phoneNum: String,
        @Field("ver_code") verCode: String
    ): Observable<ResultBean<Any>>

    /**
     *修改账号绑定 第三方切换
     * @param open_id 380:徽章qq登入;381:徽章微信登入
     * @param type 380:徽章qq登入;381:徽章微信登入
    521用户不能换绑
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=change_bind_openid")
    fun changeBindOpenId(
        @Field("open_id") open_id: String,
        @Field("type") type: String
    ): Observable<ResultBean<BindPotatoModel>>

    /**
     * 解绑第三方
     * @param type 380:徽章qq登入;381:徽章微信登入
     * @return open_id显示前4 后4用户字符串拼接*，type2qq登入，1微信，0修改账号已经登入521用户不能换绑
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=unbind_openid")
    fun unbindOpenId(
        @Field("type") type: String
    ): Observable<ResultBean<CommonStateModel>>

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=change_pwd")
    fun changePassword(
        @Field("old_pwd") oldPassword: String,
        @Field("new_pwd") newPassword: String
    ): Observable<ResultBean<Any>>

    /**
     * 重置支付密码
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=reset_pay_pwd")
    fun resetPayPassword(
        @Field("pay_password") old_pay_password: String,
        @Field("new_pay_password") new_pay_password: String
    ): Observable<ResultBean<Any>>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=set_pay_pwd")
    fun setPayPassword(
        @Field("pay_password") pay_password: String,
        @Field("repay_password") repay_password: String
    ): Observable<ResultBean<Any>>

    /**
     * The parameter is named code, but its value is posted as pwd to verify_pwd. The reply is a
     * LockStateBean rather than an untyped result.
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=verify_pwd")
    fun verifyPassword(@Field("pwd") code: String): Observable<ResultBean<LockStateBean>>

    /**
     * 签约详情
     * @param signId 签约id
     * @param tmpPid
     */
    @FormUrlEncoded
    @POST("?ct=mine&ac=sign_contract_details")
    fun getSignContractDetails(
        @Field("sign_id") signId: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<PaySignModel>>


    /**
     * 服务商支付方式
     * @param orderId ID
     * @param tmpPid
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=get_pay_type")
    fun getPayType(
        @Field("order_id") orderId: String,
        @Field("tmp_pid") tmpPid: String
    ): Observable<ResultBean<PayTypeData>>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("?ct=help&ac=submit_feedback")
    fun submitFeedback(
        @Field("detail") detail: String,
        @Field("pics") pics: String
    ): Observable<ResultBean<Any>>


    /**
     * 标签常见问题
     */
    @POST("?ct=label&ac=secret_faq")
    fun getLabelFaq(): Observable<ResultBean<BaseListBean<ProblemListBean>>>

    /**
     * 常见问题
     */
    @POST("?ct=member&ac=secret_faq")
    fun getSecretFaq(): Observable<ResultBean<BaseListBean<ProblemListBean>>>

    /**
     * 校验支付密码
     */
    @FormUrlEncoded
    @POST("?ct=api&ac=check_pay_pwd")
    fun checkPayPassword(
        @Field("pay_password") pay_password: String,
    ): Observable<ResultBean<Any>>


}
