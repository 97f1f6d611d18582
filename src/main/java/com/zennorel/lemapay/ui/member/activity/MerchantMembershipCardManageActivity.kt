/*
 * Shows a merchant's membership dashboard. On creation the activity asks its presenter for
 * membership info, and the presenter's success callback fills the header stats. It then shows
 * either a wrapping list of recharge events or an empty-state prompt to set one up. Header taps
 * open the detail, recharge-record and poster screens. From onCreate to onDestroy the activity
 * stays registered on the default EventBus, so a CreateMemberEventSuccessEvent reloads the same
 * data and re-runs the list-or-empty choice.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.member.adapter.MemberShipRechargeEventAdapter
import com.zennorel.lemapay.ui.member.contract.MerchantMembershipManageContract
import com.zennorel.lemapay.ui.member.contract.impl.MerchantMemberShipCardManageImpl
import com.zennorel.lemapay.ui.member.model.CardConfig
import com.zennorel.lemapay.ui.member.model.CreateMemberEventSuccessEvent
import com.zennorel.lemapay.ui.member.model.MerchantMembershipModel
import com.zennorel.lemapay.ui.member.model.VipActivityModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The annotations name the presenter class and layout for the base activity; initData relies on
 * mPresenter being usable once super.onCreate has returned.
 */
@Presenter(className = MerchantMemberShipCardManageImpl::class)
@LayoutRes(layout = R.layout.activity_merchant_membership_card_manage)
class MerchantMembershipCardManageActivity : BaseMvpActivity<MerchantMembershipManageContract.View, MerchantMembershipManageContract.Presenter>(),
        MerchantMembershipManageContract.View {

    private val ivBack: ImageView by bind(R.id.iv_back)
    private val ivAvatarBg: ImageView by bind(R.id.iv_avatar_bg)
    private val ivAvatar: ChatAvatarImageView by bind(R.id.iv_avatar)
    private val tvMerchantName: TextView by bind(R.id.tv_name)
    private val tvTotalMembership: TextView by bind(R.id.tv_total_membership)
    private val tvNewMembership: TextView by bind(R.id.tv_new_membership)
    private val tvTotalAmount: TextView by bind(R.id.tv_total_amount)
    private val tvExchangeNum: TextView by bind(R.id.tv_exchange_num)
    private val tvExchangeAmount: TextView by bind(R.id.tv_exchange_amount)
    private val llRechargeEvent: LinearLayout by bind(R.id.ll_recharge_event)
    private val llNoEvent: LinearLayout by bind(R.id.ll_no_event)
    private val imArrow: ImageView by bind(R.id.im_arrow)
    private val tvSetup: TextView by bind(R.id.tv_setup)
    private val mRecyclerView: RecyclerView by bind(R.id.recyclerView)
    private val imCheck: RoundedButton by bind(R.id.im_check)
    /**
     * The adapter is created once on first use and reused on every reload; setNewData replaces its
     * contents instead of adding to them.
     */
    private val mRPAdapter by lazy { MemberShipRechargeEventAdapter() }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MerchantMembershipCardManageActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        initUI()
        initData()
        ivBack.setOnClickListener {
            finish()
        }
        tvTotalMembership.setOnClickListener {
            MerchantMembershipCardDetailActivity.start(this@MerchantMembershipCardManageActivity)
        }
        tvTotalAmount.setOnClickListener {
            MemberShipRechargeRecordActivity.startRechargeRecordActivity(this@MerchantMembershipCardManageActivity)
        }

        imCheck.setOnClickListener {
            MemberPromotePosterActivity.start(this)
        }

        // Paired with the unregister in onDestroy, so the bus holds this activity only while it is
        // alive.
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN thread mode keeps the presenter call and the later view updates on the UI thread
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateMemberEventSuccessEvent(event: CreateMemberEventSuccessEvent) {
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initUI() {
    }

    private fun initData() {
        mPresenter.getMerchantMembershipInfo()
    }

    /**
     * Strings from the model are shown as they arrive, with no formatting here; the avatar URL
     * also feeds the background image.
     */
    override fun getMerchantMembershipInfoSuccess(model: MerchantMembershipModel) {
        model.avatar.loadImage(ivAvatarBg)
        ivAvatar.setAvatar(model.avatar, model.first_name, model.color)
        tvMerchantName.text = model.shop_name
        tvTotalMembership.text = model.vip_num
        tvNewMembership.text = model.this_month
        tvTotalAmount.text = model.recharge_amount
        tvExchangeNum.text = model.yesterday_num
        tvExchangeAmount.text = model.yesterday_amount
        initRechargeEven(model.vip_activity,model.agreement_url,model.card_config)
    }

    /**
     * Both llNoEvent and imArrow are shown first so every call starts from the same state, and one
     * branch then hides what does not apply. For an empty list the recycler and arrow are hidden,
     * and the setup link passes the agreement URL and the card's min, max and rate on.
     */
    private fun initRechargeEven(list: List<VipActivityModel>,agreement_url:String,card_config:CardConfig) {
        llNoEvent.show()
        imArrow.show()

        if (list.isEmpty()) {
            mRecyclerView.setGone()
            imArrow.setGone()
            tvSetup.setClickableText(R.string.no_membership_event.getStringResource(),
                    R.string.go_to_setup.getStringResource()) {
                    //跳转到创建活动充值界面
                    CreateMemberRechargeActActivity.start(this,agreement_url,card_config.min_amount,card_config.max_amount,card_config.rate)
            }
        } else {
            // The arrow shown above stays visible in this branch.
            llNoEvent.setGone()
            mRecyclerView.show()
            // This listener is set only here, so after an earlier non-empty load it is still
            // attached if a later reload finds the list empty.
            llRechargeEvent.setOnClickListener {
                MemberRechargeActActivity.start(this)
            }
            // A new row-direction layout manager with wrapping is built on each call, so items
            // fill a row left to right and continue on the next.
            val lm: FlexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)
            lm.flexWrap = FlexWrap.WRAP
            mRecyclerView.layoutManager = lm
            mRecyclerView.adapter = mRPAdapter
            mRPAdapter.setNewData(list)
        }
    }


}
