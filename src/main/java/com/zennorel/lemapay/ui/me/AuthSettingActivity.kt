/*
 * Shows and edits one contact's permission switches, one FundSettingView per module. onCreate
 * takes the ContactWayModel from saved state or the launching intent, asks the presenter for the
 * current permissions and draws the pay-limit tip. When getAuthSettingSuccess returns, it fills
 * every switch, then attaches the toggle handlers, then reveals the form. A toggle updates the
 * switch itself and sends the new state; on failure the switch is turned back. Pay-limit changes
 * arrive as PerMaxAmountEvent through the event bus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zennorel.lemapay.ui.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.ui.me.contract.AuthSettingContract
import com.zennorel.lemapay.ui.me.contract.impl.AuthSettingPresenterImpl
import com.zennorel.lemapay.ui.me.event.PerMaxAmountEvent
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.weight.FundSettingView
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(className = AuthSettingPresenterImpl::class)
@LayoutRes(layout = R.layout.activity_auth_setting)
class AuthSettingActivity : BaseMvpActivity<AuthSettingContract.View, AuthSettingContract.Presenter>(), AuthSettingContract.View {
    private val llContent: LinearLayout by bind(R.id.ll_content)
    private val mSfvRechargeCard: FundSettingView by bind(R.id.sfv_recharge_card)// 启用储值卡
    private val mSfvMembership: FundSettingView by bind(R.id.sfv_membership)// 启用会员卡
    private val mSfvCoupon: FundSettingView by bind(R.id.sfv_coupon)// 启用卡券
    private val fsPay: FundSettingView by bind(R.id.fs_pay)
    private val fsPayTrans: FundSettingView by bind(R.id.fs_pay_trans)
    private val fsPayWithdraw: FundSettingView by bind(R.id.fs_pay_withdraw)
    private val fsExchange: FundSettingView by bind(R.id.fs_exchange)
    private val fsAccept: FundSettingView by bind(R.id.fs_accept)
    private val fsCredit: FundSettingView by bind(R.id.fs_credit)
    private val fsTreasure: FundSettingView by bind(R.id.fs_treasure)
    private val fsComplete: FundSettingView by bind(R.id.fs_complete)
    private val fsSub: FundSettingView by bind(R.id.fs_sub)
    private val fsAccount: FundSettingView by bind(R.id.fs_account)
    private val fsGroup: FundSettingView by bind(R.id.fs_group)
    private val fsRefund: FundSettingView by bind(R.id.sfv_refund)

    private lateinit var mContactWayModel: ContactWayModel

    /**
     * Ties a switch to a module key. The handler sets the switch to the opposite of its current
     * state itself, then sends that new isChecked value with the contact id. So the view shows the
     * requested state before any reply arrives, and setAuthSettingFail undoes it.
     */
    private fun setAuthSetting(fundSettingView: FundSettingView, module: String) {
        fundSettingView.setOnCheckedChangeListener {
            runIfNetworkConnected {
                fundSettingView.setSwitchCheck(!fundSettingView.isChecked)
                mPresenter.setAuthSetting(fundSettingView, mContactWayModel.id, module, fundSettingView.isChecked)
                // For the pay switch, the tip follows the new state. Enabling pay posts "0". This
                // activity receives that event in onPerMaxAmountEvent, where "0" is not > 0, so
                // the tip switches to the not-set text and the model's per_max_amount becomes "0".
                if (fundSettingView == fsPay) {
                    fsPay.setTipVisible(fundSettingView.isChecked)
                    if (fundSettingView.isChecked) {
                        // 清空最大金额
                        PerMaxAmountEvent.postEvent("0")
                    }
                }
            }
        }
    }

    /**
     * These three switches are shown only for a merchant-type contact.
     */
    private fun showMerchantAuthority(visible: Boolean) {
        mSfvRechargeCard.setVisible(visible)
        mSfvMembership.setVisible(visible)
        mSfvCoupon.setVisible(visible)
    }

    /**
     * Nothing to do here, because the switch already shows the requested state.
     */
    override fun setAuthSettingSuccess(fundSettingView: FundSettingView, check: Boolean) {
    }

    /**
     * check is the state that was requested, so the switch goes back to !check.
     */
    override fun setAuthSettingFail(fundSettingView: FundSettingView, check: Boolean) {
        fundSettingView.setSwitchCheck(!check)
    }

    /**
     * initListener runs only after all the switches are set, and again on each call. The form
     * stays hidden until this point.
     */
    override fun getAuthSettingSuccess(model: Purview) {
        fsPay.setSwitchCheck(model.hasPayAuthority())
        fsPay.setTipVisible(model.hasPayAuthority())
        fsAccept.setSwitchCheck(model.hasAcceptAuthority())
        fsCredit.setSwitchCheck(model.hasCreditAuthority())
        fsTreasure.setSwitchCheck(model.hasTreasureAuthority())
        fsComplete.setSwitchCheck(model.hasCompleteAuthority())
        fsSub.setSwitchCheck(model.hasSubAuthority())
        fsAccount.setSwitchCheck(model.hasAccountAuthority())
        fsGroup.setSwitchCheck(model.hasEnterGroupAuthority())
        fsPayTrans.setSwitchCheck(model.hasPayTransfer())
        fsPayWithdraw.setSwitchCheck(model.hasPayWithdraw())
        fsExchange.setSwitchCheck(model.hasExchange())
        fsExchange.setSwitchCheck(model.hasExchange())
        fsRefund.setSwitchCheck(model.hasRefundbAuthority())

        mSfvCoupon.setSwitchCheck(model.hasCouponAuthority())

        mSfvMembership.setSwitchCheck(model.hasMembershipAuthority())

        mSfvRechargeCard.setSwitchCheck(model.hasRechargeCardAuthority())

        initListener()

        // 显示表单
        llContent.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        // Saved state comes first. After the activity is recreated, it keeps a per_max_amount
        // changed by events rather than the intent's original value.
        mContactWayModel = savedInstanceState?.getParcelable(CONTACT_WAY_MODEL)
                ?: intent.getParcelableExtra(CONTACT_WAY_MODEL)

        title = getFormattedString(R.string.auth_title, this, mContactWayModel.name)

        mPresenter.getAuthSetting(mContactWayModel.id)

        // The tip is drawn from the model right away, before the permissions arrive.
        updatePayTip(mContactWayModel.per_max_amount)

        showMerchantAuthority(mContactWayModel.isMerchantType())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Builds the pay switch's tip text. If the limit parses to more than 0, it shows the label
     * plus the formatted amount, coloured orange from the start of tip2 up to but not including
     * its last character. For example, a tip2 of 8 characters gets 7 coloured. Otherwise it shows
     * the not-set text. Either way, a clickable suffix is added after it.
     */
    private fun updatePayTip(payMaxAccount: String) {
        val tip = SpannableStringBuilder()
        if (payMaxAccount.toDoubleOrZero() > 0) {
            tip.append(getString(R.string.pay_max_amount))
            val tip2 = getString(R.string.pay_max_amount_money, payMaxAccount)
            tip.append(tip2)
            tip.setSpan(ForegroundColorSpan(com.zennorel.core.ext.getColor(R.color.orange_text)),
                    tip.length - tip2.length,
                    tip.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            tip.append(getString(R.string.pay_max_amount_no_set))
        }
        // The same > 0 test picks the wording of the clickable suffix.
        val tip3 = getString(if (payMaxAccount.toDoubleOrZero() > 0) R.string.pay_max_amount_click else R.string.pay_max_amount_no_set_click)
        tip.append(tip3)
        // The span covers only the suffix. Tapping it opens AuthPayMaxActivity with the current
        // model, including the latest per_max_amount.
        tip.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AuthPayMaxActivity.start(this@AuthSettingActivity, mContactWayModel)
            }

            // Uses the link colour but removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, tip.length - tip3.length, tip.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        fsPay.setTip(tip)
    }

    /**
     * Delivered on the main thread because it changes views. Storing the amount in the model keeps
     * it in saved state and in the next AuthPayMaxActivity launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPerMaxAmountEvent(pme: PerMaxAmountEvent) {
        updatePayTip(pme.maxAmount)
        mContactWayModel.per_max_amount = pme.maxAmount
    }

    /**
     * Pairs each switch with the module string that the presenter receives. A switch not listed
     * here has no toggle handler.
     */
    fun initListener() {
        setAuthSetting(mSfvRechargeCard, "recharge_card")
        setAuthSetting(mSfvMembership, "card")
        setAuthSetting(mSfvCoupon, "coupon")
        setAuthSetting(fsPay, "pay")
        setAuthSetting(fsAccept, "accept")
        setAuthSetting(fsCredit, "credit")
        setAuthSetting(fsTreasure, "treasure")
        setAuthSetting(fsComplete, "complete")
        setAuthSetting(fsSub, "sub")
        setAuthSetting(fsAccount, "account")
        setAuthSetting(fsPayTrans, "transfer")
        setAuthSetting(fsPayWithdraw, "getout")
        setAuthSetting(fsExchange, "exchange")
        setAuthSetting(fsGroup, "crowd")
        setAuthSetting(fsRefund, "refund")
    }

    /**
     * Saves the model, including any per_max_amount updated by events, so onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CONTACT_WAY_MODEL, mContactWayModel)
    }


    companion object {
        private const val CONTACT_WAY_MODEL = "contact_way_model"

        /**
         * Starts this screen for one contact. A context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
         */
        fun start(context: Context, model: ContactWayModel) {
            val intent = Intent(context, AuthSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(CONTACT_WAY_MODEL, model)
            context.startActivity(intent)
        }
    }
}
