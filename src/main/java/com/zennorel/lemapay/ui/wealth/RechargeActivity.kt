/*
 * Recharge screen where the user enters an amount, picks a pay type, a target wallet and, when
 * several accounts exist, the paying account, then moves on to RechargeConfirmActivity. onCreate
 * reads the target wallet and pay uid from saved state or the intent, sets NorraRen as the default
 * pay type and asks the presenter for currencies. getCurrencySuccess then keeps NorraRen or falls
 * back to cash and settles the target wallet. Each edit of the amount recomputes the NorraRen fee
 * split, which the button handler copies onto mFromModel before starting the confirm page. The
 * stored-card path instead goes through presenter.storedCheckCard and storedCheckCardSuccess.
 */
package com.zennorel.lemapay.ui.wealth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.truncateToTwoDecimals
import com.zennorel.core.util.ThirdPartUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.home.contract.CurrencysContract
import com.zennorel.lemapay.ui.home.contract.impl.CurrencysImpl
import com.zennorel.lemapay.ui.home.fragment.CurrencysFragment
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.ui.setting.SettingPayPasswordActivity
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel
import com.zennorel.lemapay.ui.transfer.AccountCheckActivity
import com.zennorel.lemapay.ui.transfer.ReceiverCodeActivity
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.fragment.RechargePayTypeOptDialogFragment
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

//充值页面
@LayoutRes(layout = R.layout.activity_recharge)
@Presenter(className = CurrencysImpl::class)
class RechargeActivity : BaseMvpActivity<CurrencysContract.View, CurrencysContract.Presenter>(),
    CurrencysContract.View {

    companion object {
        const val PAY_UID = "pay_uid"

        /**
         * Puts the wallet (null allowed) under "currency_model" and the uid under PAY_UID;
         * onCreate reads both keys back, and an empty uid means no account is preselected.
         */
        fun start(context: Context, model: CurrencyModel? = null, payUid: String = "") {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("currency_model", model)
            intent.putExtra(PAY_UID, payUid)
            context.startActivity(intent)
        }
    }

    private val btn by lazy { findViewById<TextView>(R.id.btn) }
    private val toAccount by lazy { findViewById<TextView>(R.id.tv_to_account) }
    private val tvPayType by lazy { findViewById<OrderItemView>(R.id.tv_pay_type) }
    private val inputText by lazy { findViewById<EditText>(R.id.edit_text) }
    private val mTvCallPhone by lazy { findViewById<TextView>(R.id.tv_call_phone) }
    private val llRechargeText by lazy { findViewById<View>(R.id.ll_recharge_text) }

    private val mLltDefault by lazy { findViewById<View>(R.id.llt_default) }
    private val mLltStoredRecharge by lazy { findViewById<View>(R.id.llt_stored_recharge) }
    private val mXetCardNo by lazy { findViewById<XEditText>(R.id.xet_card_no) }
    private val mXetPassword by lazy { findViewById<XEditText>(R.id.xet_password) }
    private val mBtnNext by lazy { findViewById<RoundedButton>(R.id.btn_next) }
    private val mTvScan by lazy { findViewById<TextView>(R.id.tv_scan) } // 扫一扫

    /**
     * Internal so other code can refresh the shown paying account's name and avatar.
     */
    internal val tvPayAccount by lazy { findViewById<TextView>(R.id.tv_pay_account) }
    internal val ivAvatar by lazy {
        findViewById<ChatAvatarImageView>(R.id.iv_avatar)
    }
    private val rlNumber by lazy {
        findViewById<View>(R.id.rl_account_number)
    }

    /**
     * Target wallet. It stays null until it is passed in or getCurrencySuccess picks one, and
     * while it is null the confirm page is never opened.
     */
    private var mToModel: CurrencyModel? = null
    /**
     * Assigned in onCreate before initView, so every listener set up there can read it.
     */
    private lateinit var mFromModel: CurrencyModel

    /**
     * Set only by updateNorrarenHint; null norrarenRate is treated as "0" there.
     */
    private var accountAmount: String? = null
    private var freeAmount: String? = null
    private var norrarenRate: String? = null
    private var payUid = ""
    /**
     * Filled from the pay uid in onCreate or from the AccountListFragment pick, and passed to
     * every confirm page start.
     */
    internal var chooseAccount: SwitchAccountModel? = null
    /**
     * True when DateTimeUtil.isInTimeRange puts the current time between 10:00:00 and 18:00:00;
     * any parse or range exception also yields true, so the prompt is skipped.
     */
    private fun getDateTime(): Boolean {
        return try {
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale("zh"))
            val beginTime = simpleDateFormat.parse("10:00:00") //获取充值开始时间
            val endTime = simpleDateFormat.parse("18:00:00") //获取充值结束时间
            val currentTime = simpleDateFormat.parse(DateTimeUtil.getCurrentTime())//获取当前时间
            DateTimeUtil.isInTimeRange(beginTime, endTime, currentTime)
        } catch (e: Exception) {
            true //出错的话默认给裸转
        }
    }

    /**
     * Holds the last dialog shown; showOptDialog replaces it on each tap.
     */
    var dialog: RechargePayTypeOptDialogFragment? = null
    private fun showOptDialog() {
        // A new dialog is built on every tap, so it always gets the current pay type and NorraRen
        // availability.
        dialog = RechargePayTypeOptDialogFragment.newInstance(mFromModel, isShowHuiwang)
        dialog?.setListener(object : RechargePayTypeOptDialogFragment.OnClickOptListener {
            @SuppressLint("StringFormatInvalid")
            override fun onOptionSelected(model: CurrencyModel) {
                // "STORED" swaps the amount form for the card form and skips the rest, leaving the
                // target wallet and button state untouched.
                mLltDefault.setVisibility(if (model.code == "STORED") View.GONE else View.VISIBLE)
                mLltStoredRecharge.setVisibility(if (model.code == "STORED") View.VISIBLE else View.GONE)
                mFromModel = model
                tvPayType.setInfoText(mFromModel.name)
                if (model.code != "STORED") {
                    // The recharge text block is hidden while NorraRen is the pay type.
                    llRechargeText.setVisible(!mFromModel.isNorraRenPay())
                    if (mToModel != null) {
                        if (mFromModel.isNorraRenPay()) {
                            updateNorrarenHint(inputText.text.toString())
                            // NorraRen can only credit wallets in mNorrarenList. If the current target
                            // is not among them, the user is told and the first listed wallet is
                            // picked instead. The size check keeps it[0] from failing on an empty
                            // list.
                            mNorrarenList?.let {
                                var findWallet = false
                                for (currency in it) {
                                    if (mToModel!!.code == currency.code) {
                                        findWallet = true
                                    }
                                }
                                if (!findWallet && it.size > 0) {
                                    ToastUtils.showShort(
                                        getString(
                                            R.string.pay_norraren_code_tips, mToModel!!.name
                                        )
                                    )
                                    mToModel = it[0]
                                    updateText()
                                }
                            }
                        }
                    }
                    // The pay type name is part of the enable rule, so it is rechecked after the
                    // switch.
                    updateBtnEnable()
                }
            }
        })
        dialog?.showFragment(supportFragmentManager)
    }

    /**
     * Set by getCurrencySuccess to whether the server sent any NorraRen currency, and passed to
     * the option dialog.
     */
    var isShowHuiwang = false

    //币种选择
    private val mChargeToFragment by lazy {
        // Built once, on the first tap of the target field, so the mode passed here (5 for
        // NorraRen, 1 otherwise) reflects the pay type at that moment; show() gets the current
        // mode again on each tap.
        CurrencysFragment.newInstance(
            getStringResource(R.string.str_recharge_pay_tip, this),
            mToModel,
            true,
            if (mFromModel.isNorraRenPay()) 5 else 1
        )
            .setListener(object : WalletsDialog.OnCurrencySelectListener {
                override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                    // This flag is one of the three conditions in updateBtnEnable.
                    currencyCodeContains = true
                    mToModel = currency
                    updateText()
                    updateBtnEnable()
                    // Showing the keyboard is handed to delayFunc so it runs after the picker
                    // reacts to the selection.
                    delayFunc {
                        KeyboardUtils.showSoftInput(inputText)
                    }
                    return true
                }
            })
    }

    var currencyCodeContains = true
    /**
     * Enables only when the flag is true, the amount field is not empty and the pay type has a
     * name; the minimum amount is checked later in the click handler.
     */
    private fun updateBtnEnable() {
        var enable =
            currencyCodeContains && inputText.text.toString().isNotEmpty() && mFromModel.name.isNotEmpty()
        btn.isEnabled = enable
    }

    /**
     * Splits the typed amount into a fee and the credited part. Example: "100" with rate "0.006"
     * gives 0.60 fee and 99.40 credited. For "1" with rate "0.003" the fee rounds to 0.00, is
     * raised to 0.01 because the amount is positive, and 0.99 is credited. Other pay types leave
     * both fields as they were.
     */
    private fun updateNorrarenHint(str: String) {
        if (mFromModel.isNorraRenPay()) {
            val money = str.ifEmpty { "0" }
            val rate = norrarenRate ?: "0"
            val moneyD = money.toDoubleOrZero()
            // Going through the Double's string keeps BigDecimal from taking on the binary
            // fraction of the double.
            val bigMoney = BigDecimal(moneyD.toString())
            var freeAccountD = bigMoney.multiply(BigDecimal(rate))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
            if (freeAccountD.toDouble() < 0.01 && moneyD > 0) {
                freeAccountD = BigDecimal("0.01")
            }
            // The fee is rounded half up, and both results then go through truncateToTwoDecimals.
            freeAmount = freeAccountD.toString().truncateToTwoDecimals().toString()
            accountAmount =
                bigMoney.subtract(freeAccountD).toString().truncateToTwoDecimals().toString()
        }
    }

    /**
     * Shows an empty name in the label when no target wallet is set.
     */
    private fun updateText() {
        toAccount.text =
            getFormattedString(
                R.string.le_charge_account,
                this, mToModel?.name ?: ""
            )
    }

    var mNorrarenList: List<CurrencyModel>? = null
    override fun getCurrencySuccess(currencys: CurrencyAllModel) {
        // If the incoming wallet matches a NorraRen currency, the pay type stays NorraRen and the
        // target is replaced with the server's instance. Otherwise the pay type falls back to
        // cash, and the first listed wallet becomes the default when none was passed in.
        isShowHuiwang = currencys.norrarenList.size > 0
        mNorrarenList = currencys.norrarenList
        norrarenRate = currencys.norraren_rate
        var isNorraren = false
        mToModel?.let { walletCurrency ->
            currencys.norrarenList.forEach {
                if (walletCurrency.code == it.code) {
                    mToModel = it
                    isNorraren = true
                }
            }
        }

        if (!isNorraren) {
            tvPayType.setInfoText(getStringResource(R.string.cash, this))
            mFromModel = CurrencyModel(getStringResource(R.string.cash, this), "CASH")
            llRechargeText.show()
            // A wallet passed in is kept. With none and an empty server list, mToModel stays null.
            mToModel ?: run {
                if (currencys.list.isNotEmpty()) {
                    mToModel = currencys.list[0]
                    updateText()
                }
            }
            updateBtnEnable()
        } else {
            tvPayType.setInfoText(getStringResource(R.string.str_hui_wang, this))
            updateText()
        }

        // Opens the keyboard on the amount field once the wallets are known.
        KeyboardUtils.showSoftInput(inputText)
    }

    /**
     * Wires all views; onCreate calls it only after mFromModel is set, since several handlers read
     * it.
     */
    fun initView() {
        inputText.hint = getStringResource(R.string.please_input_recharge_money, this)
        updateText()
        toAccount.setOnClickListener {
            mChargeToFragment.show(
                supportFragmentManager,
                "wallets",
                if (mFromModel.isNorraRenPay()) 5 else 1
            )
        }
        // Each edit rechecks the button and recomputes the fee split, so the amounts sent on click
        // match the current text.
        inputText.addOnTextChangedListener {
            updateBtnEnable()
            updateNorrarenHint(it)
        }


        mTvCallPhone.setClickableText(
            getStringResource(R.string.recharge_phone_text, this),
            getStringResource(R.string.recharge_phone, this)
        ) {
            // Passes the view's whole displayed text to dialPhone.
            mTvCallPhone.text.toString().dialPhone(this)
        }

        btn.setOnClickListener(View.OnClickListener {

            //处理数据
            var money = inputText.text.toString().replace(",", "")
            if (money.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.please_input_money, this))
                return@OnClickListener
            }
            //处理数据
            if (money.toDoubleOrZero() < 1) {
                ToastUtils.showShort(getStringResource(R.string.recharge_mone_lt_hint, this))
                return@OnClickListener
            }

            // NorraRen payments stop here when the version check fails.
            if (mFromModel.isNorraRenPay() && !ThirdPartUtil.isNorrarenVersionValid(this)) {
                return@OnClickListener
            }

            // These come from the last updateNorrarenHint run and travel with the pay model to the
            // confirm page.
            mFromModel.account_amount = accountAmount
            mFromModel.free_amount = freeAmount

            // NorraRen payments always go straight on. Other pay types go straight on only between
            // 10:00 and 18:00; outside that window the user must confirm a prompt first.
            if (mFromModel.isNorraRenPay() || getDateTime()) {
                // The confirm page opens only with a network connection and a target wallet;
                // otherwise the tap does nothing more.
                runIfNetworkConnected {
                    mToModel?.let { account ->
                        (RechargeConfirmActivity.start(
                            this,
                            mFromModel,
                            inputText.text.toString(),
                            account.code,
                            chooseAccount
                        ))
                    }
                }
            } else {
                //裸转提示框
                alertDialog {
                    setTitle(getStringResource(R.string.recharge_prompt, this@RechargeActivity))
                    // Cancelling just closes the prompt.
                    negativeButton { }
                    positiveButton {
                        this@RechargeActivity.runIfNetworkConnected {
                            mToModel?.let { account ->
                                RechargeConfirmActivity.start(
                                    this@RechargeActivity,
                                    mFromModel,
                                    inputText.text.toString(),
                                    account.code,
                                    chooseAccount
                                )
                            }
                        }
                    }
                    show()
                }
            }
        })

        tvPayType.setRrContentBackground()
        tvPayType.setArrowShow(true)
        // This matches the NorraRen default set in onCreate. getCurrencySuccess may switch it to
        // cash.
        tvPayType.setInfoText(getStringResource(R.string.str_hui_wang, this))

        tvPayType.setOnClickListener {
            showOptDialog()
        }

        //充值账户
        rlNumber.apply {
            // throttleFirst drops repeat taps within 500 ms, so the account list is not opened
            // twice.
            RxView.clicks(rlNumber).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                AccountListFragment.show(
                    supportFragmentManager,
                    2,
                    getString(R.string.choose_recharge_account),
                    false,
                    chooseAccount
                ) { model ->
                    chooseAccount = model
                    // Shows the pick as name followed by its code in brackets, matching the format
                    // used in onCreate.
                    tvPayAccount.text = model.lema_name + "(" + model.code + ")"
                    ivAvatar.setAvatar(model.avatar, model.first_name, model.color)
                }
            }
        }

        //储值卡充值
        mBtnNext.setOnClickListener {

            // Card number and password are trimmed, and a blank value shows an error and stops.
            var storedCard = mXetCardNo.text.toString().trim()
            if (TextUtils.isEmpty(storedCard)) {
                showError(
                    R.string.stored_card_not_null
                )
                return@setOnClickListener
            }

            var storedPwd = mXetPassword.text.toString().trim()
            if (TextUtils.isEmpty(storedPwd)) {
                showError(
                    R.string.stored_pwd_not_null
                )
                return@setOnClickListener
            }
            // The presenter checks the card; on success storedCheckCardSuccess opens the confirm
            // page.
            mPresenter.storedCheckCard(storedCard, storedPwd)
        }

        //二维码扫描
        mTvScan.setOnClickListener {
            // Type 1 is the value that onSetPayPsw maps to ScanCodeActivity.
            mPresenter.checkPayPsw(1)
            return@setOnClickListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        // Registered here and unregistered in onDestroy, so onEventLeWalletCharge can close this
        // screen while it exists.
        EventBusCompat.registerSubscriber(this)
        // Saved state wins over the intent, so a recreated screen keeps the wallet chosen since
        // launch.
        mToModel = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<CurrencyModel>("currency_model")
        } else {
            intent.getParcelableExtra<CurrencyModel>("currency_model")
        }
        // PAY_UID is written in onSaveInstanceState, so after a restore the preselected or chosen
        // account is kept.
        payUid = if (savedInstanceState != null) {
            savedInstanceState.getString(PAY_UID) ?: ""
        } else {
            // start always writes PAY_UID, so this holds a value for screens opened through it.
            intent.getStringExtra(PAY_UID)
        }
        if (payUid.isNotEmpty()) {
            chooseAccount = SwitchAccountUtils.getChangeAccount(payUid)
        }
        mPresenter.getCurrencys("wallets")
        // NorraRen is the starting pay type; getCurrencySuccess may later switch it to cash.
        mFromModel = CurrencyModel(getStringResource(R.string.str_hui_wang, this), "NORRAREN")

        initView()
        llRechargeText.setVisible(!mFromModel.isNorraRenPay())
        // Runs with the still empty field, so the fee split starts from an amount of 0.
        updateNorrarenHint(inputText.text.toString())
        rlNumber.setVisible(SwitchAccountUtils.hasMoreAccount())
        if (SwitchAccountUtils.hasMoreAccount()) {

            // Shows the account whose uid matches the pay uid, or the logged-in account's tcp_uid
            // when no pay uid was given.
            SwitchAccountUtils.getAllSwitchList().forEach { it ->
                val tcpUid: String = if (payUid.isEmpty()) {
                    LemaPayApplication.getInstance().getAccount()?.tcp_uid ?: ""
                } else {
                    payUid
                }
                if (tcpUid == it.uid) {
                    tvPayAccount.text = it.lema_name + "(" + it.code + ")"
                    ivAvatar.setAvatar(it.avatar, it.first_name, it.color)
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Any posted LeWalletMoneyChargeEvent closes the screen.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLeWalletCharge(event: LeWalletMoneyChargeEvent) {
        finish()
    }

    override fun onNoSetPayPsw() {
        SettingPayPasswordActivity.start(this)
    }

    override fun onRetryClick() {
        super.onRetryClick()
        // Retrying fetches the wallet list again, which reruns getCurrencySuccess.
        mPresenter.getCurrencys("wallets")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currency_model", mToModel)
        // Saves the picked account's uid, else the uid the screen started with, so onCreate
        // restores the same account.
        outState.putString(PAY_UID, chooseAccount?.uid ?: payUid)
    }

    /**
     * 1 opens the scanner, 2 opens business payment only when AuthorityUtil grants pay authority,
     * 3 opens the receive code page and 4 opens account check; other values do nothing.
     */
    override fun onSetPayPsw(type: Int) {
        when (type) {
            1 -> {
                this.run {
                    //去扫描二维码
                    ScanCodeActivity.launch(this)
                }
            }
            2 -> {
                this.run {
                    if (AuthorityUtil.getInstance().hasPayAuthority()) {
                        PayBusinessActivity.start(this)
                        return
                    }
                }
            }
            3 -> {
                ReceiverCodeActivity.start(this)
            }
            4 -> {
                AccountCheckActivity.start(this)
            }
        }
    }

    /**
     * 储值卡检验后的方法
     */
    override fun storedCheckCardSuccess(model: StoredRechargeInfoModel) {
        // Amount and currency come from the checked card result, not from the amount field or the
        // target wallet.
        RechargeConfirmActivity.start(
            this,
            mFromModel,
            model.amount,
            model.currency_code,
            chooseAccount,
            model.name_code,
            model.card_no,
            model.pwd
        )
    }

    /**
     * Overridden with an empty body, so calls to it do nothing here.
     */
    override fun showLoadingLayout() {
    }

}
