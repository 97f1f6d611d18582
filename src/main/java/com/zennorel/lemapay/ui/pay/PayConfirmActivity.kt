/*
 * Shows and carries out payment confirmation for one order or a batch of orders. Each companion
 * start function builds a PayInfoModel from its own source object and passes it as the
 * "extra_pay_info" extra. setupIntent restores it, and onCreate then runs initView, initListener
 * and initData in that order. initData renders the amounts, asks the presenter for pay types and
 * usually submits the order; the presenter answers through showPayTypes, showPayInfo,
 * showBatchPayInfo and onPaySuccess. mPayInfoModel, pid and payTypes are shared by every callback.
 * initData runs again after an account switch, a recharge event or a retry.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setOnRxClickListener
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.clearDrawables
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SchemeConstant
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.socket.model.event.SocketDataModel
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.RechargeOrderModel
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.home.weight.PayTypeDialog
import com.zennorel.lemapay.ui.home.weight.PayTypeSortDialog
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.OrderCreateBean
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel
import com.zennorel.lemapay.ui.me.model.O2oOrderModel
import com.zennorel.lemapay.ui.pay.contract.PayConfirmConstanct
import com.zennorel.lemapay.ui.pay.contract.impl.PayConfirmImpl
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.PayTypeModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.transfer.AccountCheckActivity
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.zennorel.lemapay.ui.wealth.event.RechargSuccessEvent
import com.zennorel.lemapay.ui.wealth.helper.WealthHelper
import com.zennorel.lemapay.ui.wealth.model.BillPayModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts both as the presenter's View and as the PayTypeDialog listener, so every pay-type choice
 * (initial, from the sort dialog, or from the presenter) ends in onPayTypeChange.
 */
open class PayConfirmActivity : BasePayActivity<PayResultModel, PayConfirmConstanct.View, PayConfirmConstanct.Presenter>(), PayConfirmConstanct.View, PayTypeDialog.OnPayTypeChangeListener {
    /**
     * Set in setupIntent from the "extra_pay_info" extra; showPayInfo and onPayTypeChange
     * overwrite its fields, and getPayObservable reads them when the payment is sent.
     */
    lateinit var mPayInfoModel: PayInfoModel
    /**
     * Read from the "password_required" extra (default false) and handed to the presenter's pay
     * call on each pay click.
     */
    var passwordRequired: Boolean = false
    /**
     * When true, showPayTypes drops key 3, the pre-authorisation row can appear and the button
     * label may switch to the freeze/unfreeze text.
     */
    private var lemaServicePay: Boolean = false
    private var showLlReveiver = false
    private var isThirdSdkPay = false
    /**
     * Read from the "type" extra; value 1 turns back presses into a give-up dialog, makes
     * swipe-finish re-request pay info and hides the remaining-money row.
     */
    private var entryType: Int = 0
    /**
     * Account whose uid goes to scanPay as the paying member; when null, getPayObservable sends
     * "0" instead.
     */
    var switchAccount: SwitchAccountModel? = null
    /**
     * Filled by showBatchPayInfo; when orderSize > 1 its min_amount and min_currency_code are
     * checked before paying, and while it is still null a pay click in that case does nothing.
     */
    private var batchPayInfo: BatchPayInfoModel? = null

    override var mPresenter: PayConfirmConstanct.Presenter = PayConfirmImpl()

    /**
     * Created in initView; its callback marks the picked entry selected and calls onPayTypeChange
     * with isClick true.
     */
    var payTypeSortDialog: PayTypeSortDialog? = null

    private val mTvSubsidy by bind<TextView>(R.id.tv_subsidy)

    private val mViewSubsidy by bind<View>(R.id.view_subsidy)

    private val mViewCoupon by bind<View>(R.id.view_coupon)

    private val mViewVipCard by bind<View>(R.id.view_vip_card)

    private val rootLayout by bind<View>(R.id.root_layout)

    private val llReveiver by bind<View>(R.id.ll_reveiver)
    private val tvReveiver by bind<TextView>(R.id.tv_reveiver)

    private val mTvPrice by bind<TextView>(R.id.tv_amount)
    private val mTvCoupon by bind<TextView>(R.id.tv_coupon)
    private val mTvCardAmount by bind<TextView>(R.id.tv_vip_amount)
    private val mTvAmountHint by bind<TextView>(R.id.tv_amount_hint)
    private val mRltMoney by bind<View>(R.id.rlt_money)
    private val mTvSurplusPrice by bind<TextView>(R.id.tv_surplus_price)

    private val mTvOrderInfo by bind<TextView>(R.id.tv_order_info)

    private val mTvPayType by bind<TextView>(R.id.tv_pay_type)
    private val rltPayType by bind<View>(R.id.rlt_pay_type)
    private val mViewPayType by bind<View>(R.id.view_pay_type)

    private val mPtnPay by bind<PayAnimButton>(R.id.btn_pay)

    private val mRvDiscount by bind<RelativeLayout>(R.id.rlt_discount)
    private val mRltCoupon by bind<View>(R.id.rlt_coupon)
    private val mRltVipCard by bind<View>(R.id.rlt_vip_card)

    private val mTvAccount by bind<TextView>(R.id.tv_account)

    /**
     * Paying account id, taken from mPayInfoModel.uid, the "pay_tmp_id" extra,
     * AccountUtils.getTcpId() or a switch-account result; it is sent with every presenter request
     * and the authority check.
     */
    var pid = ""

    /**
     * Lazily read from "extra_asyn_notify" with default 0; only start(ConfirmPayBean) puts
     * ASYNC_NOTIFY there, and the value is sent with scanPay.
     */
    private val asyn_notify by lazy { intent.getIntExtra("extra_asyn_notify", 0) }

    private val mRltPayAccount by bind<View>(R.id.rlt_pay_account)

    private val mRlPayText by bind<View>(R.id.rl_pay_text)

    private val mCheckBox by bind<CheckBox>(R.id.cb_pay)

    private val mTvPayTips by bind<TextView>(R.id.tv_pay_tips)
    private val mTvPrompt by bind<TextView>(R.id.tv_prompt)

    private val mViewOrderInfo by bind<View>(R.id.view_order_info)

    private val mRltOrderInfo by bind<View>(R.id.rlt_order_info)

    //预授权相关
    private val mRlPreAuthor by bind<RelativeLayout>(R.id.rlt_pre_author)

    private val mTvAuthor by bind<TextView>(R.id.tv_pre_author)

    private val mLltAmount by bind<LinearLayout>(R.id.llt_amount)

    private val mViewPreAuthor by bind<View>(R.id.view_pre_author)

    private val mLltSingleAmount by bind<LinearLayout>(R.id.llt_single_amount)

    /**
     * Message id forwarded in the PaySuccessEvent posted by onPaySuccess.
     */
    private val mMsgId by lazy { intent.getStringExtra("MSG_ID") }

    /**
     * Private and never reassigned, so showPayTypes removes entries with key 3 on every call
     * regardless of lemaServicePay.
     */
    private var excludeRechargeType = true

    /**
     * Pay types from the presenter after filtering; onPayTypeChange reads isEnough from it and the
     * sort dialog callback updates isSelect on it.
     */
    var payTypes: MutableList<PayTypeModel> = ArrayList()

    /**
     * initView has to run before initData because it resolves pid, which initData sends in its
     * requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the recharge event stops reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // If the extra is missing or not a PayInfoModel, the screen finishes and returns before
        // reading the other flags, which then keep their defaults.
        mPayInfoModel = intent.getParcelableExtra<Parcelable>("extra_pay_info") as? PayInfoModel
                ?: let {
            finish()
            return
        }

        lemaServicePay = intent.getBooleanExtra("lema_service_pay", false)
        passwordRequired = intent.getBooleanExtra("password_required", false)
        showLlReveiver = intent.getBooleanExtra("show_ll_reveiver", false)
        // The default is the field's current value, false.
        isThirdSdkPay = intent.getBooleanExtra("is_third_sdk_pay", isThirdSdkPay)
    }

    /**
     * The answer comes back through showPayTypes.
     */
    fun requestPayInfo() {
            mPresenter.requestPayTypes(
                mPayInfoModel.order_id,
                pid,
                mPayInfoModel.shop_id
            )
    }

    /**
     * Filters and stores the list, sets the picker arrow, picks an initial type, then either shows
     * the pay controls or, when nothing usable remains, a recharge prompt.
     */
    override fun showPayTypes(list: List<PayTypeModel>) {
        // After this cast, list and payTypes refer to the same object, so the removals below are
        // also seen through list.
        payTypes = list as MutableList<PayTypeModel>
        if (lemaServicePay || excludeRechargeType) {
            // An iterator is used so entries can be removed while walking the list without a
            // ConcurrentModificationException.
            val iterator = payTypes.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next()
                if (type.key == 3) {
                    iterator.remove()
                }
            }
        }

        // With one entry or none there is nothing to switch to, so the row stops reacting and
        // loses its arrow.
        rltPayType.isClickable = payTypes.size > 1
        if (payTypes.size > 1) {
            mTvPayType.setRightDrawableRes(R.drawable.ic_item_arrow_right)
        } else {
            mTvPayType.setRightDrawable(null)
        }

        var isPassCode = false

        // pay_mode 2 comes from startFromSocket; the requested pay_type is preselected only when
        // an entry with that key has a status other than "0".
        if (mPayInfoModel.pay_mode == 2) {
            payTypes.forEach {
                if (it.status != "0" && (it.key == mPayInfoModel.pay_type)) {
                    isPassCode = true
                    it.isSelect = true
                }
            }
        }
        payTypeSortDialog?.setListData(payTypes)
        // Without a valid preselection, the first remaining entry is used with isClick false, so a
        // key 3 entry is recorded silently rather than opening AccountCheckActivity; with a
        // pre-authorised amount, lema service pays start on key 2.
        if (list.isNotEmpty()) {
            if (mPayInfoModel.pay_mode == 2 && isPassCode) {  //支付方式可用时选择此方式
                onPayTypeChange(mPayInfoModel.pay_type, true)
            } else {
                if (lemaServicePay) {
                    if (!TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) {
                        onPayTypeChange(2, true)
                    } else
                        onPayTypeChange(list.first().key, false)
                } else {
                    onPayTypeChange(list.first().key, false)
                }

            }
        }
        // True if any entry has a key other than 3 and a status other than "0"; e.g. [{key 1,
        // status "0"}] gives false.
        var hasOtherPayType = false
        payTypes.forEach {
            if (it.key != 3 && "0" != it.status) {
                hasOtherPayType = true
            }
        }

        // When only key 3 or disabled ("0") types remain and there is no pre-authorised amount,
        // the pay controls are hidden and a recharge link is shown. The early return skips the
        // show() calls at the end.
        if (!hasOtherPayType) {
            if (TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) {
                //余额不足
                mTvPrompt.show()
                rltPayType.setGone()
                mPtnPay.setGone()
                mViewPayType.setGone()
                mRlPayText.setGone()
                // The multi-account text is used only when more accounts exist and this order
                // allows switching; every other case uses the one-account text.
                val nextstep = if (SwitchAccountUtils.hasMoreAccount()) {
                    if (mPayInfoModel.switch_account) {
                        R.string.pay_no_balance_multi_account_tip
                    } else {
                        R.string.pay_no_balance_one_account_tip
                    }
                } else {
                    R.string.pay_no_balance_one_account_tip
                }
                val string = nextstep.getStringResource()
                // The link opens RechargeActivity for the order's currency and pid; a successful
                // recharge posts RechargSuccessEvent, which reruns initData.
                mTvPrompt.setClickableText(string, R.string.goto_recharge.getStringResource(this)) {
                    RechargeActivity.start(this, CurrencyModel(mPayInfoModel.currency_name
                            ?: "", mPayInfoModel.currency_code, "0"), pid)
                }
                return
            }
        }
        // Restores controls that an earlier call may have hidden for insufficient balance.
        mTvPrompt.setGone()
        mPtnPay.show()
        rltPayType.show()
        mViewPayType.show()
    }

    /**
     * Stores the batch model and removes the pay-type divider; an empty list changes nothing else.
     */
    override fun showBatchPayInfo(model: BatchPayInfoModel) {
        batchPayInfo = model
        mViewPayType.setGone()
        if (model.list.isNotEmpty()) {
            // Only the first item's discount decides the layout: above zero, each currency gets
            // its own inflated row with pay amount, original amount and discount.
            if (model.list.first().discount > 0) {
                mLltSingleAmount.setGone()
                mLltAmount.removeAllViews()
                model.list.forEach {
                    val view = R.layout.layout_item_pay.inflateView(this)
                    view.findViewById<TextView>(R.id.tv_amount).text = "${it.pay_amount} ${it.currency_code}".applyAmountSpans()
                    view.findViewById<TextView>(R.id.tv_surplus_price).text = "${it.amount} ${it.currency_code}"
                    view.findViewById<TextView>(R.id.tv_discount).text = "-${it.discount_amount} ${it.currency_code}"
                    mLltAmount.addView(view)
                }
            } else { //无优惠金额，不显示金额view
                val builder = SpannableStringBuilder()
                // Items "5 USD" and "3 EUR" become "5 USD\n3 EUR", with no newline after the last
                // one.
                model.list.forEachIndexed { index, it ->
                    builder.append("${it.pay_amount} ${it.currency_code}".applyAmountSpans())
                    if (index != model.list.size - 1) {
                        builder.append("\n")
                    }
                }
                mTvPrice.text = builder

                mRvDiscount.setGone()
                mRltMoney.setGone()
            }
        }

    }

    /**
     * Copies just the five amount fields from the server reply into the shared model, so fields
     * such as pay_type keep their current values, and then redraws.
     */
    override fun showPayInfo(order: PayInfoModel) {
        mPayInfoModel.amount = order.amount
        mPayInfoModel.pay_amount = order.pay_amount
        mPayInfoModel.discount_amount = order.discount_amount
        mPayInfoModel.coupon_amount = order.coupon_amount
        mPayInfoModel.card_amount = order.card_amount
        showPayDetails()
    }

    /**
     * Key 1 selects the wallet and returns early, leaving the button state to the checkbox; keys 2
     * and 3 enable the button; any other key returns with no change.
     */
    override fun onPayTypeChange(type: Int, isClick: Boolean?) {
        when (type) {
            1 -> {
                mPayInfoModel.pay_type = 1
                mTvPayType.text = R.string.le_wallet.getStringResource(this)
                var needPay = false
                // needPay becomes true if any key 1 entry reports isEnough as false.
                payTypes.forEachIndexed { index, payTypeModel ->
                    if (payTypeModel.key == 1) {
                        if (!payTypeModel.isEnough) {
                            needPay = true
                        }
                    }
                }
                if (needPay) {
                    mRlPayText.show()
                    // Checking the box fires the listener from initListener when the state
                    // changes, and that listener enables the pay button.
                    mCheckBox.isChecked = true
                    return
                }
                mRlPayText.setGone()
                return
            }
            2 -> {
                mPayInfoModel.pay_type = 2
                mTvPayType.text = R.string.lebei.getStringResource(this)

            }
            3 -> {
                // On a click, key 3 opens the account check screen without changing pay_type; on a
                // non-click it only records type 3 and its title.
                if (isClick!!) {
                    AccountCheckActivity.startForResult(this, true, mPayInfoModel, pid)
                } else {
                    mPayInfoModel.pay_type = 3
                    mTvPayType.text = R.string.pay_another_title.getStringResource(this)
                }
            }
            else -> {
                return
            }
        }
        // Shared tail for keys 2 and 3, which never need the balance checkbox.
        mPtnPay.isEnabled = true
        mPtnPay.updateTextColor(true)
        mRlPayText.setGone()
    }

    override fun showErrorLayout() {
        // The root layout is shown first, and then the base class displays its error layout.
        rootLayout.show()
        super.showErrorLayout()
    }

    /**
     * Left empty, so hiding the loading state does nothing on this screen.
     */
    override fun hideLoading() {
    }

    /**
     * Open so subclasses can replace it. It draws local data first, then requests pay types, and
     * submits the order only when there is no pre-authorised unfrozen_amount; each rerun submits
     * again for the current pid.
     */
    open fun initData() {
        showPayDetails()
        requestPayInfo()
        if (TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) {
            mPresenter.submitPay(getOrderId(), pid, mPayInfoModel.coupon_bill_id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the switch-account request is handled; if the extra is missing,
        // pid stays as it was but initData still reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == SchemeConstant.REQUEST_SWITCH_ACCOUNTS_PAY) {
            switchAccount = data?.getParcelableExtra("switch_account")
            switchAccount?.run {
                pid = uid
                mTvAccount.text = "$lema_name($code)"
            }
            initData()
        }
    }

    /**
     * Delivered on the main thread because initData updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargSuccessEvent(event: RechargSuccessEvent) {
        initData()
    }

    override fun onShowContactServer() {
        CallServiceFragment().show(supportFragmentManager, "service")
    }

    override fun onRetryClick() {
        initData()
    }

    /**
     * Posts the success event (type 2, pay_id, message id), opens the success screen, returns
     * RESULT_OK to callers that used request code 888, and closes.
     */
    override fun onPaySuccess(result: ResultBean<PayResultModel>) {
        PaySuccessEvent.post(2, mPayInfoModel.pay_id, mMsgId)
        PayScanSuccessActivity.startWithResult(this, result.data, pid, entryType)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getRechargeCode(): CurrencyModel? {
        // Reads the original extra again instead of mPayInfoModel, and uses "0" as the third
        // value, as the recharge link does.
        val mPayModel = intent.getParcelableExtra<Parcelable>("extra_pay_info") as PayInfoModel
        return CurrencyModel(mPayModel.currency_name, mPayModel.currency_code, "0")
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_confirm_pay
    }

    override fun getPayBtn(): PayAnimButton? {
        return mPtnPay
    }

    override fun onBackPressed() {
        // For entryType 1, leaving goes through the give-up dialog.
        if (entryType == 1) {
            showGiveUpDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSwipeFinish() {
        // For entryType 1, a swipe-finish tells the presenter about the order just as giving up
        // does.
        if (entryType == 1) {
            mPresenter.requestPayInfo(mPayInfoModel.order_id, mPayInfoModel.shop_id)
        }
    }

    private fun showPayDetails() {
        val pays = mPayInfoModel.pay_list
        // More than one pay_list entry shows the partial-insufficiency tip. Otherwise the tip is
        // formatted with the currency name (or the code when the name is empty) and pay_amount.
        if (pays != null && (pays.size > 1)) {
            mTvPayTips.text = R.string.portion_amount_insufficient.getStringResource(this)
        } else {
            mTvPayTips.text = R.string.pay_account_tips.getFormattedString(this, if (!TextUtils.isEmpty(mPayInfoModel.currency_name)) mPayInfoModel.currency_name else mPayInfoModel.currency_code, mPayInfoModel.pay_amount)
        }

        if (!mPayInfoModel.show_order_info) {
            mViewOrderInfo.setGone()
            mRltOrderInfo.setGone()
        }
        // For orders with several parts, each pay_list amount goes on its own line in place of a
        // single price.
        if (mPayInfoModel.order_id != null && mPayInfoModel.orderSize > 1) {
            val builder = SpannableStringBuilder()
            mPayInfoModel.pay_list.forEachIndexed { index, it ->
                builder.append("${it.amount} ${it.currency}".applyAmountSpans())
                if (index != mPayInfoModel.pay_list.size - 1) {
                    builder.append("\n")
                }
            }
            mTvPrice.text = builder

        } else {
            if (!TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) {
                // unfrozen_amount "50" with frozen_num 3 gives "50" followed by total_count
                // formatted with 3; with frozen_num 1 it is just "50".
                mTvAuthor.text = if (mPayInfoModel.frozen_num > 1) mPayInfoModel.unfrozen_amount + R.string.total_count.getFormattedString(this, mPayInfoModel.frozen_num) else mPayInfoModel.unfrozen_amount
            }
            // pay_amount is preferred and amount is the fallback; e.g. pay_amount "9.5" with code
            // "USD" shows "9.5 USD".
            mTvPrice.text = if (!TextUtils.isEmpty(mPayInfoModel.pay_amount)) {
                "${mPayInfoModel.pay_amount} "
            } else {
                "${mPayInfoModel.amount} "
            }.plus(mPayInfoModel.currency_code).applyAmountSpans()
        }
        // The original amount always fills the surplus line, whichever price was shown above.
        mTvSurplusPrice.text = "${mPayInfoModel.amount} ${mPayInfoModel.currency_code}"

        mTvOrderInfo.text = mPayInfoModel.orderInfo
        tvReveiver.text = mPayInfoModel.shop_name
        if (mPayInfoModel.discount_amount.isNullOrEmpty()) {
            mRvDiscount.setGone()
            mViewSubsidy.setGone()
            mRltMoney.setGone()
        } else if (mPayInfoModel.discount_amount.toDoubleOrZero() > 0) {
            mTvSubsidy.text = "- ${mPayInfoModel.discount_amount} ${mPayInfoModel.currency_code}"
            mRvDiscount.show()
            mViewSubsidy.show()
            mTvAmountHint.setText(R.string.remaining_amount_due)
            mRltMoney.show()
        } else {
            mRvDiscount.setGone()
            mViewSubsidy.setGone()
            mRltMoney.setGone()
        }
        // The coupon and card checks run after the discount check, so a positive coupon or card
        // amount shows mRltMoney again even when there is no discount.
        if (!TextUtils.isEmpty(mPayInfoModel.coupon_amount)) {
            if (mPayInfoModel.coupon_amount.toDoubleOrZero() > 0) {
                mTvCoupon.text = "- ${mPayInfoModel.coupon_amount} ${mPayInfoModel.currency_code}"
                mRltCoupon.show()
                mViewCoupon.show()
                mTvAmountHint.setText(R.string.remaining_amount_due)
                mRltMoney.show()
            } else {
                mRltCoupon.setGone()
                mViewCoupon.setGone()
            }
        } else {
            mRltCoupon.setGone()
            mViewCoupon.setGone()
        }
        if (!TextUtils.isEmpty(mPayInfoModel.card_amount)) {
            if (mPayInfoModel.card_amount.toDoubleOrZero() > 0) {
                mTvCardAmount.text = "- ${mPayInfoModel.card_amount} ${mPayInfoModel.currency_code}"
                mRltVipCard.show()
                mViewVipCard.show()
                mTvAmountHint.setText(R.string.remaining_amount_due)
                mRltMoney.show()
            } else {
                mRltVipCard.setGone()
                mViewVipCard.setGone()
            }
        } else {
            mRltVipCard.setGone()
            mViewVipCard.setGone()
        }
        // Runs last so that entryType 1 always overrides the money row and hint set above.
        if (entryType == 1) {
            mRltMoney.setGone()
            mTvAmountHint.setText(R.string.amount_payable)
        }
    }

    private fun initListener() {
        // Only the first click in any 500 ms window counts, so one tap cannot start two payments.
        RxView.clicks(mPtnPay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeWithDispose({
            // Without authority 1 for pid the click does nothing. Key 3 goes to account check,
            // batches are checked against the batch minimum, and single orders against pay_amount
            // before presenter.pay.
            if (AuthorityUtil.getInstance().hasAuthority(1, pid)) {
                if (mPayInfoModel.pay_type == 3) {
                    AccountCheckActivity.startForResult(this, true, mPayInfoModel, pid)
                } else if (mPayInfoModel.orderSize > 1) {
                    batchPayInfo?.run {
                        WealthHelper.getInstance().checkMaxAmount(this@PayConfirmActivity, min_amount, pid, min_currency_code) {
                            mPresenter.pay(pid, passwordRequired)
                        }
                    }
                } else {
                    WealthHelper.getInstance().checkMaxAmount(this, mPayInfoModel.pay_amount, pid, mPayInfoModel.currency_code) {
                        mPresenter.pay(pid, passwordRequired)
                    }
                }
            }
        }, {})

        // The dialog opens only when there is more than one type to choose from.
        RxView.clicks(rltPayType)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeWithDispose({
            if (payTypes.size > 1) {
                payTypeSortDialog?.setListData(payTypes)
                payTypeSortDialog?.show()
            }
        }, {})
        // The account row is shown only when several accounts exist; it can be tapped to switch
        // only when the order allows switching, and otherwise its drawables are cleared.
        mRltPayAccount.setVisible(SwitchAccountUtils.hasMoreAccount())
        if (SwitchAccountUtils.hasMoreAccount()) {
            if (mPayInfoModel.switch_account) {
                mRltPayAccount.setOnRxClickListener {
                    startActivityForResult(Intent(this, SwitchAccountPayActivity::class.java), SchemeConstant.REQUEST_SWITCH_ACCOUNTS_PAY)
                }
            } else {
                mTvAccount.clearDrawables()
            }
        } else {
            mTvAccount.clearDrawables()
        }

        // The balance checkbox alone decides whether the pay button is enabled while the wallet
        // row is visible.
        mCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> mPtnPay.isEnabled = isChecked }
    }

    private fun initView() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // With no uid on the model, pid comes from "pay_tmp_id" or AccountUtils.getTcpId(); with a
        // uid, that uid is the paying account.
        if (TextUtils.isEmpty(mPayInfoModel.uid)) {
            pid = intent.getStringExtra("pay_tmp_id") ?: ""
            if (entryType == 1) setSwipeBackEnable(false)
            if (pid.isEmpty()) pid = AccountUtils.getTcpId()
            UserManager.instance.refreshUserInfo()
            switchAccount = SwitchAccountUtils.getChangeAccount(pid)
            switchAccount?.run { mTvAccount.text = "$lema_name($code)" }
        } else {
            pid = mPayInfoModel.uid
            SwitchAccountUtils.getChangeAccount(pid)?.run {
                mTvAccount.text = "$lema_name($code)"
                switchAccount = this
            }
        }
        entryType = intent.getIntExtra("type", 0)

        // For keys other than 3, only the picked entry stays selected. Key 3 leaves the selection
        // unchanged because the click may only open account check.
        payTypeSortDialog = PayTypeSortDialog(this) {
            if (3 != it.getTypeKey() && payTypes.isNotEmpty()) {
                payTypes.forEach { type -> type.isSelect = type.key == it.getTypeKey() }
            }
            onPayTypeChange(it.getTypeKey(), true)
        }
        llReveiver.setVisible(showLlReveiver)
        // The pre-authorisation row and its divider appear only for lema service pays that carry
        // an unfrozen_amount.
        mRlPreAuthor.setVisible(lemaServicePay && !TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) //没有预授权就不显示
        mViewPreAuthor.setVisible(lemaServicePay && !TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) //没有预授权就不显示
        // The freeze/unfreeze label is used only for lema service pays with an unfrozen_amount;
        // every other case uses the plain pay-now text.
        mPtnPay.setLabel(if (lemaServicePay) {
            if (!TextUtils.isEmpty(mPayInfoModel.unfrozen_amount)) R.string.pre_author_freeze_unfreeze_pay.getStringResource() else R.string.now_pay.getStringResource()
        } else R.string.now_pay.getStringResource())
    }

    private fun showGiveUpDialog() {
        alertDialog {
            setTitle(R.string.bo_giveup_pay)
            // Proceeding only closes the dialog and keeps the user on this screen.
            positiveButton(R.string.proceed_pay) {

            }
            negativeButton(R.string.give_up) {
                mPresenter.requestPayInfo(mPayInfoModel.order_id, mPayInfoModel.shop_id)
                // Calls the Activity's own back handling directly, so this class's entryType
                // check, and with it the dialog, is skipped.
                super.onBackPressed()
            }
            show()
        }
    }

    /**
     * Exposed so the base pay flow and presenter can reach the current order id and pay mode.
     */
    override fun getOrderId(): String = mPayInfoModel.order_id
    override fun getPayMode() = mPayInfoModel.pay_mode
    /**
     * Builds the scan-pay request from the current state: the selected pay_type, async flag, pay
     * mode, switched uid or "0", and the frozen bill id.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<PayResultModel>>? {
        return ApiManager.payService.scanPay(mPayInfoModel.order_id, mPayInfoModel.shop_id, pws, pay_token, mPayInfoModel.pay_type, asyn_notify, getPayMode(), switchAccount?.uid
                    ?: "0", mPayInfoModel.frozen_bill_id)
    }


    /**
     * Each starter turns one source model into a PayInfoModel and launches the screen; the three
     * that use request code 888 receive RESULT_OK after a successful payment.
     */
    companion object {
        /**
         * Sent as "extra_asyn_notify" only by start(ConfirmPayBean).
         */
        private const val ASYNC_NOTIFY = 1

        /**
         * @param context                       上下文对象
         * @param scanner                       扫描对象
         */
        fun startFromScanner(context: Context, scanner: ScannerModel) {

            // Uses pay_mode 1. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
            // Activity.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = scanner.amount
            payInfo.currency_code = scanner.currency_code
            payInfo.currency_name = scanner.currency_name
            payInfo.order_id = scanner.order_id
            payInfo.shop_id = scanner.shop_id
            payInfo.order_info = scanner.name
            payInfo.discount_amount = scanner.discount_amount
            payInfo.pay_amount = scanner.pay_amount

            intent.putExtra("extra_pay_info", payInfo)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * @param context                       上下文
         * @param model                         socket信息对象
         * @param passwordRequired              是否需要输入密码
         */
        fun startFromSocket(context: Context, model: SocketDataModel, passwordRequired: Boolean = true, tmpId: String = "") {
            // pay_mode 2 makes showPayTypes preselect model.pay_type, and switch_account false
            // keeps the account row from switching accounts.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 2
            payInfo.amount = model.amount
            payInfo.currency_code = model.currency_code
            payInfo.currency_name = model.currency_name
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.recver_info.shop_id
            payInfo.order_info = model.recver_info.name
            payInfo.pay_type = model.pay_type
            payInfo.discount_amount = model.discount_amount
            payInfo.pay_amount = model.pay_amount
            payInfo.uid = model.uid
            payInfo.switch_account = false
            intent.putExtra("extra_pay_info", payInfo)
            intent.putExtra("password_required", passwordRequired)
            intent.putExtra("pay_tmp_id", tmpId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * @param context                       上下文
         */
        fun startWithPayInfo(context: Activity, model: PayInfoModel, tmpId: String = "") {
            // Reuses the caller's model but forces pay_mode 1, and waits for a result under
            // request code 888.
            val intent = Intent(context, PayConfirmActivity::class.java)
            model.pay_mode = 1
            intent.putExtra("extra_pay_info", model)
            intent.putExtra("hide_pay_another", true)
            intent.putExtra("pay_tmp_id", tmpId)
            context.startActivityForResult(intent, 888)
        }

        /**
         * @param context                       上下文
         * @param model                         代付Model
         */
        fun startBillPay(context: Activity, model: BillPayModel) {
            // The lema service mode is enabled only when lec_shop_id is exactly "1".
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.amount
            payInfo.currency_code = model.currency_code
            payInfo.currency_name = model.currency_name
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.shop_id
            payInfo.order_info = model.order_info
            payInfo.pay_uid = model.from_uid
            payInfo.discount_amount = model.discount_amount
            payInfo.pay_amount = model.pay_amount
            payInfo.currency_name = model.currency_name
            intent.putExtra("extra_pay_info", payInfo)
            intent.putExtra("lema_service_pay", "1" == model.lec_shop_id)
            context.startActivity(intent)
        }

        /**
         * @param context                       上下文
         * @param model                         o2o订单对象
         */
        fun start(context: Activity, model: O2oOrderModel) {
            // Fills the order fields from an O2O order, using payable_amount as the original
            // amount.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.payable_amount
            payInfo.currency_code = model.currency_code
            payInfo.currency_name = model.currency_name
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.shop_id
            payInfo.order_info = model.remark
            payInfo.pay_uid = model.pay_uid
            payInfo.discount_amount = model.discount_amount
            payInfo.pay_amount = model.pay_amount
            intent.putExtra("extra_pay_info", payInfo)
            context.startActivity(intent)
        }

        /**
         * @param context                       上下文
         * @param model                         o2o订单详情对象
         */
        fun startO2oOrderDetail(context: Activity, model: O2oOrderDetailModel) {
            // Takes the order fields from order_info and the shop id and name from shop_info.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.order_info.payable_amount
            payInfo.currency_code = model.order_info.currency_code
            payInfo.currency_name = model.order_info.currency_name
            payInfo.order_id = model.order_info.order_id
            payInfo.shop_id = model.shop_info.id
            payInfo.order_info = model.shop_info.name
            payInfo.pay_uid = model.order_info.pay_uid
            payInfo.discount_amount = model.order_info.discount_amount
            payInfo.pay_amount = model.order_info.pay_amount
            intent.putExtra("extra_pay_info", payInfo)
            context.startActivity(intent)
        }

        /**
         * @param context                       上下文
         */
        fun startOrderCreate(context: Activity, model: OrderCreateBean) {
            // Maps the payment-style fields total_fee, fee_type, transaction_id and mch_id onto
            // the order fields, and waits for a result under request code 888.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.total_fee
            payInfo.currency_code = model.fee_type
            payInfo.order_id = model.transaction_id
            payInfo.shop_id = model.mch_id
            payInfo.order_info = model.remark
            payInfo.pay_amount = model.pay_amount

            intent.putExtra("extra_pay_info", payInfo)
            intent.putExtra("hide_pay_another", true)
            context.startActivityForResult(intent, 888)
        }

        /**
         * @param context                       上下文
         */
        fun start(context: Activity, model: ConfirmPayBean, msg_id: String = "", isLemaService: Boolean = true) {
            // Carries the pre-authorisation fields, pay_list and pay_id. Switching accounts is
            // allowed when not_allow_switch_member_pay is 0, and frozen_bill_id copies bill_id.
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.amount.toString()
            payInfo.currency_code = model.currency
            payInfo.serv_type = model.serv_type
            payInfo.currency_name = model.currency_name
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.shop_id
            payInfo.order_info = model.order_text
            payInfo.discount_amount = model.discount_amount
            payInfo.pay_amount = model.amount
            payInfo.notice_order_id = model.notice_order_id
            payInfo.pay_id = model.pay_id
            payInfo.switch_account = model.not_allow_switch_member_pay == 0
            payInfo.lowest_pay_money = model.lowest_pay_money
            payInfo.uid = model.uid
            payInfo.unfrozen_amount = model.unfrozen_amount
            payInfo.unfrozen_num = model.unfrozen_num
            payInfo.frozen_num = model.frozen_num
            payInfo.bill_id = model.frozen_bill_id
            payInfo.frozen_bill_id = payInfo.bill_id
            payInfo.pay_list = model.pay_list

            // pay_id is comma separated; "a,b" splits into 2 parts and hides the order info, while
            // "a" leaves it shown.
            if (!TextUtils.isEmpty(model.pay_id)) {  //批量支付不显示订单信息
                val size = model.pay_id.split(",").size
                if (size > 1) {
                    payInfo.show_order_info = false
                }
            }

            intent.putExtra("extra_pay_info", payInfo)
            intent.putExtra("extra_asyn_notify", ASYNC_NOTIFY)
            intent.putExtra("lema_service_pay", isLemaService)
            intent.putExtra("MSG_ID", msg_id)

            context.startActivity(intent)
        }

        /**
         * The currency code also fills currency_name, and entryType is passed on as "type", where
         * 1 enables the give-up dialog.
         */
        fun startForRecharge(context: Activity, model: RechargeOrderModel, passwordRequired: Boolean = true, tmpId: String = "", entryType: Int = 0) {
            val intent = Intent(context, PayConfirmActivity::class.java)
            val payInfo = PayInfoModel()
            payInfo.pay_mode = 1
            payInfo.amount = model.pay_amount
            payInfo.currency_code = model.currency_code
            payInfo.currency_name = model.currency_code
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.shop_id
            payInfo.pay_amount = model.pay_amount
            payInfo.remark = model.remark

            intent.putExtra("extra_pay_info", payInfo)
            intent.putExtra("password_required", passwordRequired)
            intent.putExtra("pay_tmp_id", tmpId)
            intent.putExtra("type", entryType)
            context.startActivityForResult(intent, 888)
        }

    }


}

/**
 * Function object for places that expect a (Throwable) -> Unit handler; it only prints the stack
 * trace.
 */
internal object PrintStackTraceHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
