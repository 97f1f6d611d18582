/*
 * Shows the merchant's personal center: shop avatar and name, a money list, the transaction count
 * and entries to receipts, coupons, membership cards and stored-value cards. initData asks the
 * presenter for receipts, and getReceiptsSuccess fills the views and sets the membership-card
 * button and stored-value visibility from the response. vipCardState holds whether a card exists.
 * The response sets it, and a CreateVipCardSuccessEvent from EventBus later sets it to "1". The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so the event only
 * arrives while the activity lives.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponInfoActivity
import com.zennorel.lemapay.ui.me.adapter.MoneyListAdapter
import com.zennorel.lemapay.ui.me.contract.TraderServiceContract
import com.zennorel.lemapay.ui.me.contract.impl.TraderServiceImpl
import com.zennorel.lemapay.ui.me.model.MoneyBean
import com.zennorel.lemapay.ui.me.model.ReceiptsBean
import com.zennorel.lemapay.ui.member.activity.MerchantCreateMembershipCardActivity
import com.zennorel.lemapay.ui.member.activity.MerchantMembershipCardManageActivity
import com.zennorel.lemapay.ui.member.model.CreateVipCardSuccessEvent
import com.zennorel.lemapay.ui.storedvaluecard.StoredValueCardActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//商家个人中心
@LayoutRes(layout = R.layout.activity_trader_service)
@Presenter(className = TraderServiceImpl::class)
class TraderServiceActivity : BaseMvpActivity<TraderServiceContract.View, TraderServiceContract.Presenter>(), TraderServiceContract.View {

    val mRv by bind<RecyclerView>(R.id.rv_list)
    val mTvTransactions by bind<TextView>(R.id.tv_transactions_num)
    val mAdp by lazy { MoneyListAdapter() }
    private val tvShopName by bind<TextView>(R.id.tv_shop_name)
    private val ivShopIcon by bind<ChatAvatarImageView>(R.id.iv_shop_icon)
    private val mTvCoupon by bind<TextView>(R.id.tv_coupon)
    private val mTvMembershipCard by bind<TextView>(R.id.tv_membership_card)
    private val mTvReceiptRecording by bind<TextView>(R.id.tv_receipt_recording)
    private val mTvStoredValueCard by bind<TextView>(R.id.tv_stored_value_card)
    /**
     * "1" means a membership card exists, and any other value sends taps to the creation screen.
     */
    private var vipCardState = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the base class sees it while it runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)

        initView()
        initListener()
        initData()
        EventBus.getDefault().register(this)
    }

    private fun initListener() {


        mTvReceiptRecording.setOnClickListener {
            TraderReceiptRecordingActivity.start(context)
        }

        mTvCoupon.setOnClickListener {
            MerchantCouponInfoActivity.start(this)
        }

        mTvStoredValueCard.setOnClickListener {     /* 有储值卡权限才进入 */
            // Without recharge-card authority the tap does nothing, even when the view is visible.
            if (AuthorityUtil.getInstance().hasRechargeCardAuthority()) {
                StoredValueCardActivity.start(this)
            }
        }

    }

    private fun initData() {
        mPresenter.loadReceipts()
    }

    private fun initView() {
        setTransparentBar(false)
        colorFilterNavigationIcon(R.color.white)
        mRv.setLinearLayoutWithDivider(context)
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        with(mRv) {
            // Nested scrolling is off and the size is fixed, so the list lays out inside its
            // parent without scrolling on its own.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = mAdp
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TraderServiceActivity::class.java))
        }
    }

    override fun getReceiptsSuccess(bean: ReceiptsBean) {
        ivShopIcon.setAvatar(bean.avatar, bean.first_name, bean.color)
        tvShopName.text = bean.shop_name
        // An empty amount list is replaced by a single MoneyBean(null, null), so the list still
        // shows one row instead of nothing.
        mAdp.setNewData(if (bean.amount.isEmpty()) mutableListOf(MoneyBean(null, null)) else bean.amount)
        // An empty or null sum is shown as "0" in the formatted transaction count.
        mTvTransactions.text = getFormattedString(R.string.me_shop_transactions_num, this, if (TextUtils.isEmpty(bean.sum)) "0" else bean.sum)
        // This listener is only attached once receipts load, so taps before that do nothing.
        // Because it reads vipCardState at tap time, a later event switches the target without a
        // reload.
        vipCardState = bean.vip_card_service
        /*   商家会员卡     */
        mTvMembershipCard.setOnClickListener {
            if (vipCardState == "1") { // 管理会员卡
                MerchantMembershipCardManageActivity.start(this@TraderServiceActivity)
            } else {  //创建会员卡
                MerchantCreateMembershipCardActivity.start(this@TraderServiceActivity)
            }
        }
        mTvStoredValueCard.visibility = if (bean.value_card != "1") View.INVISIBLE else View.VISIBLE /*开启权限的商家可见 只隐藏*/
    }

    /*会员卡 有或无  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateVipCardSuccessEvent(event: CreateVipCardSuccessEvent) {
        // This runs on the main thread, the same thread as the click listener that reads the
        // state, so after creating a card the next tap opens the management screen.
        vipCardState = "1"
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the activity registered in onCreate, so the activity stops receiving
        // events once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
