/*
 * Runs the pay-a-merchant screen reached from a scan: it reads a ScannerModel from the launching
 * intent, asks the presenter for the merchant's payment info, lets the user pick a currency and
 * type an amount on a custom keyboard, applies a coupon or member card, and submits an order. The
 * presenter's results arrive through showPayInfo, which selects the first currency and stores the
 * coupon data. After that, each amount edit or currency change runs updateConfirmButton, which
 * picks a discount and rewrites the confirm button label. couponBillId, memberCardUsed and
 * switchAccount are shared state: auto-selection, the coupon dialog and the account picker write
 * them, and submitPayment reads them. Coupons appear only for the USD currency code, and a
 * successful order hands off to PayConfirmActivity.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.keyboard.BaseKeyboard
import com.zennorel.business.view.keyboard.PasswordKeyboard
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.formatDouble
import com.zennorel.core.ext.formatFloat
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.roundToTwoDecimals
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.toFloatFromMoney
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ext.setClickableStyle
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.coupon.adapter.CouponPagerAdapter
import com.zennorel.lemapay.ui.coupon.dialog.SelectCouponDialog
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.MerchantVipCardBean
import com.zennorel.lemapay.ui.home.fragment.CurrencysFragment
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.contract.MerchantPayInfoContract
import com.zennorel.lemapay.ui.pay.contract.impl.MerchantPayInfoImpl
import com.zennorel.lemapay.ui.pay.model.MerchantPayInfoBean
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.Utils
import com.zennorel.lemapay.view.AmountInputView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tmall.ultraviewpager.UltraViewPager
import java.util.concurrent.TimeUnit

/**
 * Acts as the MVP view for MerchantPayInfoContract and as the listener that receives currency
 * picks from the currency sheet.
 */
class MerchantPayInfoActivity :
    BaseMvpActivity<MerchantPayInfoContract.View, MerchantPayInfoContract.Presenter>(),
    WalletsDialog.OnCurrencySelectListener, MerchantPayInfoContract.View {

    /**
     * Currency picker sheet, titled with the currency string resource; because this activity is
     * its listener, each pick comes back through onCurrencySelect.
     */
    val mCurrencysFragment by lazy {
        CurrencysFragment.newInstance(getStringResource(R.string.currency, this)).setListener(this)
    }

    val mLltChooseCurrency by lazy {
        findViewById<RelativeLayout>(R.id.rl_choose_currency)
    }
    val mAmountInputView by lazy {
        findViewById<AmountInputView>(R.id.amount_view)
    }

    val mBtnConfirm: RoundedButton by lazy {
        findViewById(R.id.btn_confirm)
    }
    val mTvCurrency: TextView by lazy {
        findViewById(R.id.tv_currency)
    }
    val mIvAvatar: ChatAvatarImageView by lazy {
        findViewById(R.id.iv_avatar)
    }
    val mTvName: TextView by lazy {
        findViewById(R.id.tv_name)
    }
    val mEtAmount: EditText by lazy {
        findViewById(R.id.et_amount)
    }
    val mViewUnCoupon: View by lazy {
        findViewById(R.id.view_un_coupon)
    }
    val mViewReCoupon: View by lazy {
        findViewById(R.id.view_re_coupon)
    }
    val mLltCoupon: View by lazy {
        findViewById(R.id.llt_coupon)
    }
    val mTvUnCouponTitle: TextView by lazy {
        findViewById(R.id.tv_un_coupon_title)
    }
    val mTvSelectCouponDiscounts: TextView by lazy {
        findViewById(R.id.tv_select_coupon_discounts)
    }
    val mLltUnCoupon: View by lazy {
        findViewById(R.id.llt_un_coupon)
    }
    val mLltReCoupon: View by lazy {
        findViewById(R.id.llt_re_coupon)
    }
    val mIvAccountAvatar: ChatAvatarImageView by lazy {
        findViewById(R.id.iv_account_avatar)
    }
    val mTvAccountName: TextView by lazy {
        findViewById(R.id.tv_account_name)
    }
    val mViewPager: UltraViewPager by lazy {
        findViewById(R.id.ul_view_pager)
    }
    val mRlChooseAccount: View by lazy {
        findViewById(R.id.rl_choose_account)
    }

    /**
     * Selected currency; it stays null until the server list supplies a default or the user picks
     * one, and coupon display and submitPayment depend on it.
     */
    var currency: CurrencyModel? = null
        private set
    /**
     * Read lazily from the intent extra that start() writes, so the screen expects to be opened
     * through start().
     */
    val mScannerModel by lazy {
        intent.getParcelableExtra<ScannerModel>(KEY_SCANNER_MODEL)
    }
    /**
     * Bill id of the coupon currently applied, empty when none; it is sent with createOrder and
     * cleared whenever the member card is chosen or the currency or account changes.
     */
    var couponBillId = ""
    /**
     * Latest coupon data from the server; showCreateOrderError edits its lists in place.
     */
    var couponBean: BeforePayCouponBean? = null
        private set
    /**
     * Holds "1" while the member card deduction is applied and is empty otherwise;
     * createOrderSuccess also derives switch_account from it.
     */
    var memberCardUsed: String = ""
    /**
     * Account chosen to pay from; when null, the current user's tcpUid is used instead.
     */
    var switchAccount: SwitchAccountModel? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when the screen launched with request code 888 returns
        // RESULT_OK; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 888) {
            finish()
        }
    }

    override var mPresenter: MerchantPayInfoContract.Presenter = MerchantPayInfoImpl()

    override fun getLayoutResource(): Int = R.layout.activity_merchant_pay_info

    /**
     * initView runs before initData because initView sets switchAccount, and initData reads it to
     * choose the uid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Retry repeats the same merchant request with whichever account is currently selected.
     */
    override fun onRetryClick() {
        initData()
    }

    override fun onCurrencySelect(currency: CurrencyModel): Boolean {

        mTvCurrency.text = currency.name
        this.currency = currency
        mAmountInputView.show()
        mEtAmount.requestFocus()
        // Runs the USD coupon logic and recomputes the button for any amount already typed.
        onCurrencyCodeChanged(currency.code)
        return true
    }

    override fun showPayInfo(data: MerchantPayInfoBean) {
        // Uses the first currency in the server list as the default; an empty list leaves currency
        // null, so the user has to pick one.
        data.currency.list.firstOrNull()?.let {
            onCurrencySelect(it)
            mCurrencysFragment.setCurrency(it)
        }

        showCouponData(data.coupon)
    }

    fun showCouponData(data: BeforePayCouponBean) {
        couponBean = data

        // The data is stored before this check, so a later switch to USD in onCurrencyCodeChanged
        // can still show it.
        if (currency?.code != "USD") return

        updateCouponVisibility(data)
        setupCouponPager(data.un_coupon)
    }

    /**
     * Each unused coupon whose bill_id matches the failed one gets new_bill_id and moves to the
     * front of re_coupon, and the title is rebuilt from the new count, e.g. two usable coupons
     * become three.
     */
    override fun showCreateOrderError(billId: String, new_bill_id: String) {
        couponBean?.let {
            val iterator = it.un_coupon.iterator()
            while (iterator.hasNext()) {
                val couponBean = iterator.next()
                if (couponBean.bill_id == billId) {
                    couponBean.bill_id = new_bill_id
                    iterator.remove()
                    it.re_coupon.add(0, couponBean)
                    it.title = getString(R.string.re_coupon_coupon, it.re_coupon.size)
                }
            }
            // Refreshes both blocks so the moved coupon leaves the pager and counts as usable.
            updateCouponVisibility(it)
            setupCouponPager(it.un_coupon)
        }

    }

    private fun updateCouponVisibility(data: BeforePayCouponBean) {
        val card = data.vip_card
        val reCoupons = data.re_coupon

        //优惠券或者会员金额 大于0时才显示，否则隐藏
        if (reCoupons != null && (reCoupons.isNotEmpty() || card.amount.toDoubleOrZero() > 0)) {
            mTvUnCouponTitle.text = data.title
            mLltReCoupon.show()
            mViewReCoupon.show()
            mLltCoupon.show()
        } else {
            // Only the usable-coupon row is hidden here; llt_coupon visibility is left to
            // setupCouponPager and onCurrencyCodeChanged.
            mLltReCoupon.setGone()
            mViewReCoupon.setGone()
        }
    }

    /**
     * With no unused coupons, hides the pager block; otherwise it builds a looping pager whose
     * page clicks call loadPayInfo with that coupon's bill_id and 3.
     */
    private fun setupCouponPager(unCoupons: List<CouponBean>) {
        if (unCoupons.isEmpty()) {
            mViewUnCoupon.setGone()
            mLltUnCoupon.setGone()
            return
        } else {
            mLltUnCoupon.show()
            mLltCoupon.show()
            CouponPagerAdapter(unCoupons) {
                mPresenter.loadPayInfo(it.bill_id, 3)
            }.let {
                mViewPager.apply {
                    adapter = it
                    initIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusResId(R.drawable.ic_banner_sel)
                        .setNormalResId(R.drawable.ic_banner_nor).setMargin(0, 0, 0, toPixelSize(8))
                        .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                        .build() //设置页面指示器
                    setInfiniteLoop(true)
                    show()
                }
            }
        }
    }

    override fun createOrderSuccess(model: PayInfoModel) {
        model.also {
            it.coupon_bill_id = couponBillId
            // switch_account is true unless the member card deduction was applied.
            it.switch_account = (memberCardUsed != "1")
            // Passes an empty uid when no other account was chosen.
            val uid = switchAccount?.uid ?: ""
            PayConfirmActivity.startWithPayInfo(this@MerchantPayInfoActivity, model, uid)
        }
    }

    private fun initData() {
        // Falls back to the logged-in user's tcpUid when no switched account exists.
        val uid = switchAccount?.uid ?: UserManager.instance.tcpUid
        mPresenter.requestMerchantPay("wallets", uid, mScannerModel.shop_id)
    }

    private fun onCurrencyCodeChanged(s: String) {
        if (s == "USD") {
            // Re-runs showCouponData, which now passes its USD check and shows the stored coupons.
            couponBean?.let { showCouponData(it) }
        }else{
            // Any other currency drops the coupon and member card selections and hides the whole
            // coupon block.
            couponBillId = ""
            memberCardUsed = ""
            mLltCoupon.setGone()
        }
        updateConfirmButton(mEtAmount.text.toString())
    }

    /**
     * Chooses the discount for amount text s and sets the confirm label and enabled style. The
     * member card comes first, then the best usable coupon, and otherwise the plain amount; every
     * branch except the empty-text one enables the button.
     */
    private fun updateConfirmButton(s: String) {
        // Until coupon data has arrived this does nothing, so the button keeps its earlier style,
        // which is disabled at start.
        val couponData = couponBean ?: return
        val reCoupons = couponData.re_coupon
        //优惠
        if (!reCoupons.isNullOrEmpty() || couponData.vip_card.amount.toDoubleOrZero() > 0) {
            if (s.isNotEmpty()) {
                if(currency?.code == "USD") run {
                    // A member card with a positive amount wins over all coupons and clears any
                    // coupon bill id.
                    if (!TextUtils.isEmpty(couponData.vip_card.amount) && couponData.vip_card.amount.toDoubleOrZero() > 0.0) {
                        couponBillId = ""
                        memberCardUsed = "1"
                        mTvUnCouponTitle.setGone()

                        val inputAmount = mEtAmount.text.toString().replace(",", "").toDoubleOrZero()
                        // The deduction is capped at the typed amount: input 30 with card 50 shows
                        // a deduction of 30.
                        val amount = if (inputAmount > couponData.vip_card.amount.toDoubleOrZero()) {
                            couponData.vip_card.amount.toDoubleOrZero()
                        } else {
                            inputAmount
                        }

                        mTvSelectCouponDiscounts.text =
                            getString(R.string.member_card_deduction) + " $" + amount
                        mTvSelectCouponDiscounts.show()

                        mBtnConfirm.text = let {
                            // Payable amount is input minus the card amount, clamped at 0: 30 − 50
                            // gives $0.0.
                            var temp = (inputAmount - couponData.vip_card.amount.toDoubleOrZero()).roundToTwoDecimals()
                            if (temp < 0.0)
                                temp = 0.0
                            "$" + temp + " " + getString(
                                R.string.confirm_to_pay
                            )
                        }

                        // Leaves only the run block, so the coupon search is skipped but
                        // setClickableStyle(true) below still runs.
                        return@run
                    }

                    // Commas are stripped before parsing, so "1,200.50" becomes 1200.5.
                    val amountDouble = s.replace(",", "").toDoubleOrZero()
                    var amount = 0.0
                    // picks the coupon that gives the largest discount
                    var selectCoupon: CouponBean? = null
                    try {
                        for (coupon in reCoupons) {
                            // Types 1 and 3 both give a flat amount once threshold_amount is met.
                            // Type 2 gives (10 − amount) × spend / 10, capped at limit_amount:
                            // amount 8.5 on 200 gives 30, or 20 if limit_amount is 20. Only a
                            // strictly larger discount replaces the current pick, so on a tie the
                            // earlier coupon stays.
                            when (coupon.coupon_type) {
                                1 -> {
                                    if (amountDouble >= coupon.threshold_amount)
                                        if (amount < coupon.amount.toDoubleOrZero()) {
                                            amount = coupon.amount.toDoubleOrZero()
                                            selectCoupon = coupon
                                        }
                                }
                                2 -> {
                                    if (amountDouble >= coupon.threshold_amount) {
                                        var couponAmount = (10 - coupon.amount.toDoubleOrZero()).roundToTwoDecimals() * amountDouble / 10
                                        if (couponAmount > coupon.limit_amount) {
                                            couponAmount = coupon.limit_amount
                                        }
                                        if (amount < couponAmount) {
                                            amount = couponAmount
                                            selectCoupon = coupon
                                        }
                                    }
                                }
                                3 -> {
                                    if (amountDouble >= coupon.threshold_amount)
                                        if (amount < coupon.amount.toDoubleOrZero()) {
                                            amount = coupon.amount.toDoubleOrZero()
                                            selectCoupon = coupon
                                        }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while scanning coupons drops the pick, so the plain amount
                        // is shown.
                        selectCoupon = null
                    }

                    if (selectCoupon != null) {
                        mTvUnCouponTitle.setGone()

                        // A flat coupon larger than the order is reduced to the order amount, so
                        // the payable amount becomes 0.
                        if (amount > amountDouble) amount = amountDouble

                        mTvSelectCouponDiscounts.text =
                            Html.fromHtml(getString(R.string.select_coupon_discounts, "$" + amount.roundToTwoDecimals()))
                        mTvSelectCouponDiscounts.show()
                        mBtnConfirm.text = let {
                            // Payable amount after the coupon, clamped at 0 and shown with the
                            // currency symbol.
                            var temp = (amountDouble - amount).roundToTwoDecimals()
                            if (temp < 0) temp = 0.0
                            "${currency?.symbol}${temp.formatDouble()} " + getString(R.string.confirm_to_pay)
                        }
                    } else {
                        mTvSelectCouponDiscounts.setGone()
                        mTvUnCouponTitle.show()
                        // No coupon qualifies, so the label shows the typed amount reformatted as
                        // money.
                        mBtnConfirm.text =
                            "${currency?.symbol}${s.toFloatFromMoney().formatFloat()} " + getString(R.string.confirm_to_pay)
                    }
                    // Records the chosen coupon's bill id, or clears it when none qualified.
                    couponBillId = selectCoupon?.bill_id ?: ""
                }else{
                    // Currencies other than USD get no discount, only the plain amount.
                    mBtnConfirm.text = "${currency?.symbol}${s.toFloatFromMoney().formatFloat()} " + getString(R.string.confirm_to_pay)
                }
                mBtnConfirm.setClickableStyle(true)
            } else {
                // Empty input disables the button and restores the bare label.
                mTvSelectCouponDiscounts.setGone()
                mTvUnCouponTitle.show()
                mBtnConfirm.setClickableStyle(false)
                mBtnConfirm.setText(R.string.confirm_to_pay)
            }
        } else {
            // No coupons or card are available, so only the presence of text decides whether the
            // button is enabled.
            mBtnConfirm.setClickableStyle(s.isNotEmpty())
        }
    }


    /**
     * Wires the header, keyboard, currency picker, amount listener, coupon dialog and account
     * picker, then resolves switchAccount for initData.
     */
    private fun initView() {
        setStatusColor(R.color.color_f2f4f7)
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.color_f2f4f7))

        mTvName.text = mScannerModel.name
        mIvAvatar.setAvatar(
            mScannerModel.avatar, mScannerModel.first_name, mScannerModel.color
        )

        // Typing goes through AmountInputView bound to the amount field.
        mAmountInputView.bindEditText(mEtAmount)
        mAmountInputView.setOnInputClickListener(object : PasswordKeyboard.ActionDoneClickListener {
            override fun onActionDone(currentInputNumber: CharSequence): Boolean {
                // The keyboard's done key submits only when some digits were entered, and it
                // always reports the action as handled.
                if (currentInputNumber.isNotEmpty()) submitPayment()
                return true
            }
        })

        mAmountInputView.setOnInputClickListener(object : BaseKeyboard.OnInputClickListener {
            override fun shouldConsumeClick(): Boolean {
                // Until a currency is chosen, key taps are consumed and open the currency picker
                // instead of typing.
                if (currency == null) mCurrencysFragment.show(supportFragmentManager, "currency")
                return currency == null
            }

        })
        mLltChooseCurrency.setOnClickListener {
            mCurrencysFragment.show(supportFragmentManager, "currency")
        }
        // The system soft keyboard is suppressed, so only AmountInputView enters text.
        Utils.disableSoftInput(mEtAmount, this)
        mBtnConfirm.setOnClickListener {

            submitPayment()
        }

        // Every text change recomputes the discount and the button label.
        mEtAmount.addAfterTextChangedListener { editable ->
            editable?.let { updateConfirmButton(it.toString()) }
        }

        // Starts disabled until updateConfirmButton sees input.
        mBtnConfirm.setClickableStyle(false)

        // throttleFirst ignores repeat taps within 500 ms, and a blank amount shows a hint toast
        // instead of the dialog.
        RxView.clicks(mLltReCoupon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val amount = mEtAmount.text.toString()
            if (amount.trim().isBlank()) {
                ToastUtils.showShort(R.string.lb_set_amount_hint_input_amount)
                return@subscribe
            }
            couponBean?.let {
                // The dialog receives the current coupon bill id and card flag so it can mark the
                // active choice; one callback handles a card pick and the other handles a coupon
                // pick.
                SelectCouponDialog(
                    this@MerchantPayInfoActivity,
                    it.vip_card,
                    it.re_coupon,
                    amount.trim().toDoubleOrZero(),
                    couponBillId,
                    memberCardUsed,
                    select@{ vipCard: MerchantVipCardBean? ->
                        couponBillId = ""
                        // A null card means the card was deselected, so the title is restored and
                        // the button shows the raw text amount.
                        if (vipCard == null) {
                            memberCardUsed = ""
                            mTvUnCouponTitle.text = it.title
                            mTvUnCouponTitle.show()
                            mTvSelectCouponDiscounts.setGone()
                            mBtnConfirm.text =
                                "${currency?.symbol}${mEtAmount.text.toString() } " + getString(R.string.confirm_to_pay)
                        } else {
                            // Applies the card just as auto-selection does: the deduction is
                            // capped at the input and the payable amount is clamped at 0.
                            memberCardUsed = "1"
                            mTvUnCouponTitle.setGone()
                            val inputAmount = mEtAmount.text.toString().replace(",", "").toDoubleOrZero()
                            val amount = if (inputAmount > vipCard.amount.toDoubleOrZero()) {
                                vipCard.amount.toDoubleOrZero()
                            } else {
                                inputAmount
                            }
                            mTvSelectCouponDiscounts.show()
                            mTvSelectCouponDiscounts.setText(getString(R.string.member_card_deduction) + " $" + amount)
                            mBtnConfirm.text = let {
                                var temp = (inputAmount - vipCard.amount.toDoubleOrZero()).roundToTwoDecimals()
                                if (temp < 0) temp = 0.0
                                "$" + temp + " " + getString(
                                    R.string.confirm_to_pay
                                )
                            }
                        }
                    },
                    { coupon: CouponBean? ->
                        memberCardUsed = ""
                        // A null coupon clears the selection and shows the raw text amount.
                        if (coupon == null) {
                            couponBillId = ""
                            mTvUnCouponTitle.text = it.title
                            mTvUnCouponTitle.show()
                            mTvSelectCouponDiscounts.setGone()
                            mBtnConfirm.text =
                                "${currency?.symbol}${mEtAmount.text.toString()} " + getString(R.string.confirm_to_pay)
                        } else {
                            val amount = mEtAmount.text.toString().replace(",", "").toDoubleOrZero()
                            // Recomputes the discount for the coupon picked in the dialog. Type 1
                            // still checks threshold_amount here, while types 2 and 3 do not; type
                            // 2 uses the same capped formula as auto-selection, and unknown types
                            // give 0.
                            val couponAmount = when (coupon.coupon_type) {
                                1 -> {
                                    if (amount >= coupon.threshold_amount && 0.0 < coupon.amount.toDoubleOrZero())
                                        coupon.amount.toDoubleOrZero()
                                    else
                                        0.0
                                }
                                2 -> {
                                    var couponAmount = (10 - coupon.amount.toDoubleOrZero()).roundToTwoDecimals() * amount / 10
                                    if (couponAmount > coupon.limit_amount) {
                                        couponAmount = coupon.limit_amount
                                    }
                                    if (0.0 < couponAmount)
                                        couponAmount
                                    else
                                        0.0
                                }
                                3 -> {
                                    if (0.0 < coupon.amount.toDoubleOrZero())
                                        coupon.amount.toDoubleOrZero()
                                    else
                                        0.0
                                }
                                else -> 0.0
                            }

                            couponBillId = coupon.bill_id
                            // The discount is capped at the order amount, e.g. a 15 coupon on a 10
                            // order applies 10.
                            val realAmount = if (couponAmount > amount) amount else couponAmount

                            mTvUnCouponTitle.setGone()
                            mTvSelectCouponDiscounts.setText(
                                Html.fromHtml(
                                    getString(
                                        R.string.select_coupon_discounts,
                                        "$" + realAmount.roundToTwoDecimals()
                                    )
                                )
                            )
                            mTvSelectCouponDiscounts.show()
                            mBtnConfirm.text = let {
                                var temp = (amount - realAmount).roundToTwoDecimals()
                                if (temp < 0) temp = 0.0
                                "$" + temp + " " + getString(
                                    R.string.confirm_to_pay
                                )
                            }
                        }
                    }).show()
            }
        }


        // Resolves the switched account before onCreate calls initData, so the first request uses
        // it.
        switchAccount = SwitchAccountUtils.getChangeAccount(UserManager.instance.tcpUid)
        // The account row appears only when more than one account exists.
        if (SwitchAccountUtils.hasMoreAccount()) {
            mRlChooseAccount.show()
            switchAccount?.let {
                mIvAccountAvatar.setAvatar(it.avatar, it.first_name, it.color)
                mTvAccountName.text = it.lema_name
            }

            // Picking another account clears both discount selections, reloads the merchant data
            // for that uid and empties the amount.
            RxView.clicks(mRlChooseAccount).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                val title = getString(R.string.choose_pay_account)
                AccountListFragment.show(
                    supportFragmentManager, 1, title, false, switchAccount
                ) {
                    mIvAccountAvatar.setAvatar(it.avatar, it.first_name, it.color)
                    mTvAccountName.text = it.lema_name
                    switchAccount = it
                    couponBillId = ""
                    memberCardUsed = ""
                    initData()
                    mEtAmount.clearText()

                }
            }

        }


    }

    /**
     * Sends the order with the current selections; it expects currency to be set, and the !!
     * throws if it is null.
     */
    fun submitPayment() {

        // The amount is sent without commas, and the uid is null when no account was switched.
        mPresenter.createOrder(
            mScannerModel.shop_id,
            currency!!.code,
            mEtAmount.text.toString().replace(",",""),
            mScannerModel.qr_code,
            "",
            couponBillId,
            memberCardUsed,
            switchAccount?.uid
        )


    }

    companion object {
        private const val KEY_SCANNER_MODEL = "scanner_model"
        /**
         * Opens this screen with the scanned merchant model in the extra that mScannerModel reads.
         */
        fun start(context: Activity, model: ScannerModel) {
            val intent = Intent(context, MerchantPayInfoActivity::class.java)
            intent.putExtra(KEY_SCANNER_MODEL, model)
            context.startActivity(intent)
        }
    }
}
