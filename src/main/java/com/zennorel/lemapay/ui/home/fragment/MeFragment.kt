/*
 * Shows the signed-in user's personal page: profile, verification status, role-dependent entry
 * rows, wallet balance and handover count, all drawn from one card model fetched by the presenter.
 * A load starts with refreshLayout.autoRefresh(), which reaches onRefresh only once initListener
 * has attached this fragment as the refresh listener. onRefresh then calls initData and
 * mPresenter.getMeCard(), and the presenter answers through getMeCardSuccess or getMeCardFail. On
 * success the model is cached in mMeCardModel, which click handlers and event handlers read later.
 * The EventBus subscription opened in onActivityCreated is closed in onDestroyView; most events
 * simply trigger a reload, while the money and authority events repaint the balance row directly.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.view.RedDotTextView
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.startShakeAnimation
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.socket.model.event.SwitchAccountMoneyEvent
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.chat.MeCodeActivity
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.contract.MeCardContract
import com.zennorel.lemapay.ui.home.contract.impl.MeCardPresenterImpl
import com.zennorel.lemapay.ui.home.event.AuthorityChangeEvent
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.home.model.LeBeiUserModel
import com.zennorel.lemapay.ui.home.model.MeCardModel
import com.zennorel.lemapay.ui.home.weight.FailureAuditDialog
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.me.HandoverActivity
import com.zennorel.lemapay.ui.me.HelpActivity
import com.zennorel.lemapay.ui.me.InviteRegisterActivity
import com.zennorel.lemapay.ui.me.MeMemberActivity
import com.zennorel.lemapay.ui.me.TraderServiceActivity
import com.zennorel.lemapay.ui.me.UserInfoActivity
import com.zennorel.lemapay.ui.me.fragment.GradeListFragment
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.zennorel.lemapay.ui.me.model.OrderStateEvent
import com.zennorel.lemapay.ui.me.model.UserChangeEvent
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.resetpassword.VipResetPasswordActivity
import com.zennorel.lemapay.ui.setting.SettingActivity
import com.zennorel.lemapay.ui.wealth.WalletActivity
import com.zennorel.lemapay.ui.wealth.event.RechargeSuccessEvent
import com.zennorel.lemapay.ui.wealth.recharge.MemberRechargeActivity
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.MePayItemView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_me_layout)
@Presenter(className = MeCardPresenterImpl::class)
class MeFragment : LemaPayBaseMvpFragment<MeCardContract.View,MeCardContract.Presenter>()
    , MeCardContract.View, OnRefreshListener
{



    private val ivSetting by bind<ImageView>(R.id.iv_setting)
    private val ivHelp by bind<ImageView>(R.id.iv_help)
    // Counter badge on the settings icon; getCheckVersion adds one per call with state 1, and
    // nothing in this class lowers it.
    private val mRedDot by bind<RedDotTextView>(R.id.iv_setting_red)
    private val refreshLayout by bind<SmartRefreshBridgeLayout>(R.id.refreshlayout)

    private val name by bind<TextView>(R.id.name)
    private val number by bind<TextView>(R.id.user_number)
    private val ivLevel by bind<ImageView>(R.id.iv_level)

    private val layoutMe by bind<View>(R.id.layout_me)
    private val ivIcon by bind<ChatAvatarImageView>(R.id.iv_me_icon)

    // Despite the prefix this is a LinearLayout; with tvUserFail and tvUserAudit it forms a status
    // group where, after a load with a non-empty flow_status, at most one is visible.
    private val tvUser by bind<LinearLayout>(R.id.user_data_re)
    private val tvUserFail by bind<TextView>(R.id.user_data_fail)
    private val tvUserAudit by bind<TextView>(R.id.user_data_audit)

    private val ivArrow by bind<ImageView>(R.id.iv_arrow)

    private val mLinearLayout by bind<View>(R.id.rl_me_datas)

    // 乐呗
    private val imWithLebei by bind<ImageView>(R.id.im_with_lebei)
    // 非乐呗
    private val imWithoutLebei by bind<ImageView>(R.id.im_without_lebei)

    // Shown only when initTopView finds at least one of member_user_type, is_financial or
    // is_technology equal to "1".
    private val mCvTop by bind<CardView>(R.id.cv_top)
    private val mpShop by bind<MePayItemView>(R.id.mp_shop)
    private val mpMemberRecharge by bind<MePayItemView>(R.id.mp_member_recharge)
    private val mMvResetPassword by bind<MePayItemView>(R.id.mp_reset_password)

    private val mpPay by bind<MePayItemView>(R.id.mp_pay)
    private val mpTransactionRecord by bind<MePayItemView>(R.id.mp_transaction_record)
    //对接
    private val mpDocking by bind<MePayItemView>(R.id.mp_docking)
    private val mpInviteRegister by bind<MePayItemView>(R.id.mp_invite_register)
    //我的会员
    private val mpMyMember by bind<MePayItemView>(R.id.mp_my_member)


    // Null until the first successful load; the docking and invite handlers check it so taps
    // before then do nothing or show a toast.
    private var mMeCardModel: MeCardModel? = null

    companion object {
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    // Returns an empty text for a count of zero so the row shows nothing; otherwise it formats the
    // count into the tip string and colours the digits, e.g. 3 gives the tip with "3" highlighted.
    // Negative counts are not special-cased.
    private fun getHighSpanChar(resultSize: Int,@StringRes tipsStringRes: Int):CharSequence
    {
        return if(resultSize ==0)
        {
            ""
        }else{
            tipsStringRes.getFormattedString(context,resultSize)
                .highlightKeyword(resultSize.toString(),getColor(R.color.color_211_115_0))
        }
    }

    private fun initData() {
        mPresenter.getMeCard()
    }

    // mpShop and mpMemberRecharge get the same click targets again in initTopView after each load.
    private fun initListener()
    {
        ivSetting.setOnClickListener {
            SettingActivity.start(context)
        }

        ivHelp.setOnClickListener {
            HelpActivity.start(context,R.string.common_problem.getStringResource(context))
        }

        mMvResetPassword.setOnClickListener {
           VipResetPasswordActivity.start(context)
        }

        refreshLayout.setOnRefreshListener(this)

        mpPay.setOnClickListener {
            // Without treasure authority the tap is ignored.
            if(AuthorityUtil.getInstance().hasTreasureAuthority())
            {
                WalletActivity.start(requireActivity())
            }
        }

        mpTransactionRecord.setOnClickListener {
          BillListTypeActivity.start(requireActivity(), entranceType = true)
        }

        mpDocking.setOnClickListener {
            //对接记录
            mMeCardModel?.let {

                HandoverActivity.launch(requireActivity(),it.my_relation)
            }
        }
        mpInviteRegister.setOnClickListener {
            showInviteDialog()
        }
        mpMyMember.setOnClickListener {
            //开通业务人员
            val account = LemaPayApplication.getInstance().getAccount()
            account?.let {
                // Builds h5Url + "/app_bridge/?page=vip&token=<token>&uid=<userId>&type=<type>",
                // appending each value as-is with no encoding; with no account the tap does
                // nothing.
                val urlBuilder = StringBuilder(it.h5Url).append("/app_bridge/?page=vip").append("&token=")
                    .append(it.token).append("&uid=").append(it.userId).append("&type=").append(it.type)

                MeMemberActivity.start(context,urlBuilder.toString(),R.string.my_member.getStringResource(context))
            }
        }

        mpShop.setOnClickListener {
            //开通业务人员

            TraderServiceActivity.start(requireActivity())
        }

        mpMemberRecharge.setOnClickListener {
            //会员 服务 充值绑定
            MemberRechargeActivity.start(requireActivity())
        }

        layoutMe.setOnClickListener {
            //点击 用户信息
            UserInfoActivity.start(context)
        }
        mLinearLayout.setOnClickListener {
           //二维码
            MeCodeActivity.start(context)
        }

    }

    // Each call with state 1 raises the badge by one, so repeated checks stack.
    fun getCheckVersion(version: CheckVersion) {
        if (version.state == 1) {
            mRedDot.increment()
        }
    }

    fun initView()
    {
        EventBusCompat.registerSubscriber(this)
    }



    // autoRefresh drives the same path as a pull gesture, ending in onRefresh and a presenter
    // request.
    override fun lazyLoad() {
        super.lazyLoad()
        refreshLayout.autoRefresh()
    }


    // Caches the model first so click handlers read fresh data, then stops the spinner before
    // painting views.
    override fun getMeCardSuccess(model: MeCardModel) {
        mMeCardModel = model
        this.refreshLayout.finishRefresh()

        // Persists the account code under "sp_account_code" for readers elsewhere in the app.
        SPUtils.getInstance().put("sp_account_code", model.code)

        if (mMeCardModel != null) {
            name.text = mMeCardModel!!.nickname
            if (!TextUtils.isEmpty(mMeCardModel!!.lema_code)) {
                number.text = R.string.me_user_number_string.getFormattedString(context, model.code)
            }
            mMeCardModel!!.level_icon.loadImage(ivLevel)
            ivIcon.setAvatar(mMeCardModel!!.avatar, mMeCardModel!!.nickname, mMeCardModel!!.color)
            // An empty flow_status leaves the status views exactly as the previous load left them.
            if (mMeCardModel!!.flow_status.length > 0) {

                val flow_status = mMeCardModel!!.flow_status
                // Matches by the enum constant's toString(), so the server value must equal that
                // text exactly.
                if (flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_CUSTOMER.toString()) {//未提交申请

                    tvUser.show()
                    imWithoutLebei.show()
                    imWithLebei.setInvisible()
                    tvUserAudit.setInvisible()
                    tvUserFail.setInvisible()
                    // Listener is replaced on every load, so only one handler is ever attached.
                    tvUser.setOnClickListener {
                        AccountUtils.completeInfo(context)
                    }
                } else if (flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_APPLYING.toString()) {//审核中
                    tvUserAudit.show()
                    imWithoutLebei.show()
                    imWithLebei.setInvisible()

                    tvUserFail.setInvisible()
                    tvUser.setInvisible()
                } else if (flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ERROR.toString()) {//审核失败

                    tvUserFail.show()
                    imWithoutLebei.show()
                    imWithLebei.setInvisible()

                    tvUserAudit.setInvisible()
                    tvUser.setInvisible()
                    // The dialog reads fail_reason from mMeCardModel at tap time, so it reflects
                    // the latest loaded card, and it opens only with complete authority.
                    tvUserFail.setOnClickListener {
                        if(AuthorityUtil.getInstance().hasCompleteAuthority()){
                            FailureAuditDialog(context, mMeCardModel!!.fail_reason).show()
                        }
                    }

                } else {
                    tvUserFail.setInvisible()
                    tvUserAudit.setInvisible()
                    tvUser.setInvisible()
                }
            }
        } else {
            val account = LemaPayApplication.getInstance().getAccount()
            account?.let {
                name.text = account.nickName
                if (account.user_code != null) {
                    number.text = R.string.me_user_lema_code_string.getFormattedString(context, account.lema_code)
                }
                ivIcon.setAvatar(account.avatar, account.nickName, account.color)
                account.vipLevel.loadImage(ivLevel)
            }
        }
        // Restarted on every successful load.
        ivArrow.startShakeAnimation()

        // Decides which top rows and the top card are visible for this model.
        initTopView(mMeCardModel!!)

        // The member row is hidden, not removed, for non-business users, keeping its layout space.
        if(model.isBusinessUser)
        {
            mpMyMember.show()
        }else{
            mpMyMember.setInvisible()
        }

        mpDocking.setContent("")
        // Count of related records; zero leaves the row's content empty through getHighSpanChar.
        mpDocking.setContent(getHighSpanChar(model.my_relation,R.string.credit_handover_tip))

        mMeCardModel?.apply {
            showMoney(this)
        }
    }

    // Only stops the spinner; the previous model and everything already drawn stay on screen.
    override fun getMeCardFail() {
        this.refreshLayout.finishRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        refreshLayout.autoRefresh()
    }

    // Registers for events and wires clicks once the views exist; onDestroyView undoes the
    // registration.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    // Each flag is on only when it is the string "1". Example: member_user_type "1", is_financial
    // "0", is_technology "0" shows the shop row, hides recharge and reset-password, and shows the
    // card. If all three are off, only the card is hidden and its rows keep their last state.
    private fun initTopView(meCardModel: MeCardModel)
    {
        if(meCardModel.member_user_type == "1"||meCardModel.is_financial =="1"||meCardModel.is_technology =="1")
        {
            if(meCardModel.member_user_type == "1")
            {
                mpShop.show()
                mpShop.setOnClickListener {
                    //开通业务人员
                    TraderServiceActivity.start(requireActivity())
                }

            }else{
                mpShop.setInvisible()
            }


            if(meCardModel.is_financial =="1")
            {
                mpMemberRecharge.show()
                mpMemberRecharge.setOnClickListener {
                    //会员 服务 充值绑定
                    MemberRechargeActivity.start(requireActivity())
                }

                // With an empty recharge_amount the row keeps whatever content it had from an
                // earlier load.
                if(!TextUtils.isEmpty(meCardModel.recharge_amount))
                {
                    mpMemberRecharge.setContent("")
                    mpMemberRecharge.setContent(
                        R.string.recharge_residue_account.getFormattedString(context,meCardModel.recharge_amount,meCardModel.recharge_currency_code)
                            .highlightKeyword(meCardModel.recharge_amount+" "+meCardModel.recharge_currency_code,getColor(R.color.color_211_115_0)))
                }
            }else{
                mpMemberRecharge.setInvisible()
            }


            if(meCardModel.is_technology =="1")
            {
                //技术人员入口
                mMvResetPassword.show()
            }else{
                //技术人员入口
                mMvResetPassword.setInvisible()
            }
            mCvTop.show()
        }else{
            mCvTop.setInvisible()
        }
    }

    private fun showInviteDialog()
    {
        // Guards against taps before the first load, since the branch below needs isBusinessUser.
        if (mMeCardModel == null) {
            ToastUtils.showShort(R.string.waiting_refresh_complete.getStringResource(requireActivity()))
            return
        }

        // Non-business users go straight to invite registration with the outside grade type;
        // business users pick a grade from a dialog first.
        if(!mMeCardModel!!.isBusinessUser)
        {
            InviteRegisterActivity.start(requireActivity(),GradeLevelModel.USER_GRADE_OUT_TYPE)
        }else{
            GradeListFragment.show(childFragmentManager)
        }
    }

    // Paints the wallet row from a card model, either with the real balance, masked, or empty when
    // the user lacks treasure authority.
    private fun  showMoney( meCardModel: MeCardModel) {

        if (AuthorityUtil.getInstance().hasTreasureAuthority(false)) {
            val account = LemaPayApplication.getInstance().getAccount()
            // Reads a per-user flag stored under the userId followed by "sp_show_money"; SPUtils
            // returns false for a missing key, so the balance is masked unless the flag was set,
            // and it is always shown when no account exists.
            val showMoney = account == null || SPUtils.getInstance().getBoolean(account.userId + "sp_show_money")
            val str: SpannableString
            if (showMoney) {
                str = R.string.le_wallet_balance.getFormattedString(context,meCardModel.balance,meCardModel.balance_currency_code)
                    .highlightKeyword(meCardModel.balance+" "+meCardModel.balance_currency_code,getColor(R.color.color_211_115_0))
            } else {
                // Masked form passes an empty currency so only "******" is filled in and
                // highlighted.
                str = R.string.le_wallet_balance.getFormattedString(context,"******","").highlightKeyword("******",getColor(R.color.color_211_115_0))
            }
            mpPay.setContent(str)
        } else {
            mpPay.setContent("")
        }
    }

    // Pushes a live balance for the current user only.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchAccountMoneyEvent(event: SwitchAccountMoneyEvent) {
        val model = event.model
        val userInfos = LemaPayApplication.getInstance().getAccount()
        // Ignored unless the event's uid equals the account's tcp_uid, treasure authority is held
        // and the show-money flag is true. It never updates mMeCardModel, so a later showMoney
        // call repaints the cached balance.
        if (userInfos != null && userInfos.tcp_uid == model.uid
            && AuthorityUtil.getInstance().hasTreasureAuthority(false)
            && SPUtils.getInstance().getBoolean(userInfos.userId + "sp_show_money")) {
            mpPay.setContent(R.string.le_wallet_balance.getFormattedString(context,model.balance,model.balance_currency_code)
                .highlightKeyword(model.balance+" "+model.balance_currency_code,getColor(R.color.color_211_115_0)))
        }
    }



    // Repaints only the balance from the cached model without a network call; before any load
    // nothing happens.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorityChangeEvent(event: AuthorityChangeEvent) {
        mMeCardModel?.let {
            showMoney(it)
        }
    }

    // Every event below triggers a full reload through the refresh layout rather than patching
    // individual views.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccessEvent(event: RechargeSuccessEvent) {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventOrderState(event: OrderStateEvent) {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangeEvent(event: UserChangeEvent){
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAmountStateEvent(event: MeRefreshEvent) {
        refreshLayout.autoRefresh()
    }

    // Pairs with the registration in onActivityCreated so no event reaches views that have been
    // destroyed.
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    // Reloads the card through the same refresh path as a pull gesture.
    override fun onSwitchRefresh() {
        refreshLayout.autoRefresh()
    }
}
