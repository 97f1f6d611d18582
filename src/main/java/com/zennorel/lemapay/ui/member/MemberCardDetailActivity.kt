/*
 * Shows one member card's shop avatar, name and balance, first from an optional MemberModel in the
 * launching Intent and then from the presenter's fetch by member id. Button taps go through
 * onClick, which picks an action, checks pay or accept authority for some of them, and runs the
 * action only when the network is connected. EventBus subscribers stay registered from onCreate to
 * onDestroy and re-request the card after payments, repayments, recharges and some refunds.
 * onMemberDetailsSuccess replaces the held model and redraws. The held mMemberModel feeds the
 * display, the buttons and the refreshes, so while it is null the buttons and event refreshes do
 * nothing.
 */
package com.zennorel.lemapay.ui.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.me.HelpActivity
import com.zennorel.lemapay.ui.member.activity.MemberCardRechargeActivity
import com.zennorel.lemapay.ui.member.contract.MemberCardContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberCardImpl
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.zennorel.lemapay.ui.member.model.RechargeFinishEvent
import com.zennorel.lemapay.ui.pay.MerchantPayInfoActivity
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_member_card_detail)
@Presenter(className = MemberCardImpl::class)
class MemberCardDetailActivity : BaseMvpActivity<MemberCardContract.View, MemberCardContract.Presenter>(), MemberCardContract.View, View.OnClickListener {
    /**
     * Each view is looked up on first use, which happens in onCreate after super.onCreate.
     */
    private val mIvAvatar: ChatAvatarImageView by lazy { findViewById<ChatAvatarImageView>(R.id.iv_avatar) }
    private val mTvName: TextView by lazy { findViewById<TextView>(R.id.tv_name) }
    private val mTvAmount: TextView by lazy { findViewById<TextView>(R.id.tv_amount) }
    private val mTvPay: TextView by lazy { findViewById<TextView>(R.id.tv_pay) }
    private val mTvRecharge: TextView by lazy { findViewById<TextView>(R.id.tv_recharge) }
    private val mTvBalance: TextView by lazy { findViewById<TextView>(R.id.tv_view_balance) }
    private val mTvInstructions: TextView by lazy { findViewById<TextView>(R.id.tv_instructions) }
    private val mTvOutCard: TextView by lazy { findViewById<TextView>(R.id.out_card) }

    /**
     * The Intent model, if any, is drawn at once. A null model draws nothing. The fetch by
     * MEMBER_ID then answers through onMemberDetailsSuccess.
     */
    private fun initData() {
        mMemberModel = intent.getParcelableExtra<MemberModel>(MEMBER_MODEL)
        showData(mMemberModel)
        intent.getStringExtra(MEMBER_ID)?.let {
            mPresenter.getMemberCard(it)
        }
    }

    private fun initListener() {
        mTvPay.setOnClickListener(this)
        mTvRecharge.setOnClickListener(this)
        mTvBalance.setOnClickListener(this)
        mTvInstructions.setOnClickListener(this)
        mTvOutCard.setOnClickListener(this)
    }

    private fun initView() {
        // Fake bold thickens these texts through their paint, leaving the typeface as it is.
        mTvName.paint.isFakeBoldText = true
        mTvPay.paint.isFakeBoldText = true
        mTvAmount.paint.isFakeBoldText = true
        mTvRecharge.paint.isFakeBoldText = true
    }

    /**
     * Stays null until the Intent supplies a model or a fetch succeeds. Its id is what every
     * event-driven refresh requests.
     */
    private var mMemberModel: MemberModel? = null
    private fun showData(model: MemberModel?) {
        model?.let {
            mIvAvatar.setAvatar(model.avatar, model.shop_name, model.color)
            mTvName.text = model.shop_name
            // When amount_text is empty, the text is built from amount and currency_code. For
            // example, 50 and "USD" give "50 USD".
            mTvAmount.text = if (TextUtils.isEmpty(model.amount_text)) {
                StringBuffer().append(model.amount).append(" ").append(model.currency_code).toString()
            } else {
                model.amount_text
            }
        }
    }

    override fun getPaySuccess(model: ScannerModel) {
        MerchantPayInfoActivity.start(this, model)
    }


    /**
     * The when expression yields a lambda instead of acting at once, so every chosen action shares
     * the single network check below. Views not listed here return before that check.
     */
    override fun onClick(v: View?) {
        val function: () -> Unit = when (v?.id) {
            R.id.tv_pay -> {
                {
                    // Pay and recharge run only with pay authority. Otherwise nothing here runs.
                    if (AuthorityUtil.getInstance().hasPayAuthority()) {
                        // The presenter resolves pay_url. A success comes back through
                        // getPaySuccess.
                        mMemberModel?.let { mPresenter.getPayInfo(it.pay_url) }
                    }
                }
            }
            R.id.tv_recharge -> {
                {
                    if (AuthorityUtil.getInstance().hasPayAuthority()) {
                        mMemberModel?.let { MemberCardRechargeActivity.start(context, shop_id = it.shop_id) }
                    }
                }
            }
            R.id.tv_view_balance -> {
                {
                    mMemberModel?.let { LookBalanceActivity.start(context, it) }
                }
            }
            R.id.tv_instructions -> {
                {
                    // The help page is opened with the common-problem title, the "feedback-detail"
                    // key and the card's question_id.
                    mMemberModel?.let { HelpActivity.start(this, R.string.common_problem.getStringResource(context), "feedback-detail", it.question_id) }
                }
            }
            R.id.out_card -> {
                {
                    // Returning the card needs accept authority, not pay authority.
                    if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                        mMemberModel?.let {ReturnOutCardActivity.start(context,it)}
                    }
                }
            }
            else -> return
        }
        // Balance and instructions are gated only by connectivity.
        runIfNetworkConnected { function() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscribers below live while
        // the activity is in the background too.
        EventBusCompat.registerSubscriber(this)
        initView()
        initListener()
        // initData runs last, so the views are already styled and listening when the first model
        // is drawn.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }


    /**
     * Each successful fetch replaces the held model, so later button taps and refreshes use the
     * newest card.
     */
    override fun onMemberDetailsSuccess(model: MemberModel) {
        mMemberModel = model
        showData(mMemberModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Only payment events of type 2 refresh the card. Other types are ignored.
        if (event.type == 2) {
            mMemberModel?.let {
                mPresenter.getMemberCard(it.id)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepaymentEvent(event: RepaymentEvent) {
        mMemberModel?.let {
            mPresenter.getMemberCard(it.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundSuccessEvent(event: RefundSuccessEvent) {
        // A refund of type 1 closes this screen. Any other type refreshes the card instead.
        if (event.type == 1) {
            finish()
        } else {
            mMemberModel?.let {
                mPresenter.getMemberCard(it.id)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeFinishEvent(event: RechargeFinishEvent) {
        mMemberModel?.let {
            mPresenter.getMemberCard(it.id)
        }
    }

    companion object {
        const val MEMBER_ID = "member_id"
        const val MEMBER_MODEL = "member_model"
        /**
         * vipId is always put in the Intent, so the screen always fetches. Passing a model as well
         * lets it show content before the fetch returns.
         */
        fun start(context: Context, vipId: String, model: MemberModel? = null) {
            val intent = Intent(context, MemberCardDetailActivity::class.java)
            intent.putExtra(MEMBER_ID, vipId)
            model?.let { intent.putExtra(MEMBER_MODEL, it) }
            context.startActivity(intent)
        }
    }
}
