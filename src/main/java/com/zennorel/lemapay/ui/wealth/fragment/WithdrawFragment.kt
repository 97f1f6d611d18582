/*
 * Runs a withdrawal form: on start it loads withdrawal data for the current tcpId through the
 * presenter, picks a currency, and then recalculates the fee, the tip text and the balance limit
 * each time the amount field changes. currencyModel is lateinit and is only assigned once
 * onGetWithDrawDataSuccess or getCurrencySuccess runs, so every handler that reads it runs after
 * that reply or checks it first. The fields serviceFee, bankCardBean, currencyModel and tcpId are
 * written by the pickers and by updateFee, and the confirm button reads them to build a
 * WithdrawBuilderModel for WithdrawConfirmActivity. Picking another account swaps tcpId, resets
 * the input and the card, and reloads the data.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.formatWithMinFractionDigits
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.contract.PayGroupContract
import com.zennorel.lemapay.ui.home.contract.impl.PayGroupPresenterImpl
import com.zennorel.lemapay.ui.home.fragment.WithDrawFragment
import com.zennorel.lemapay.ui.home.fragment.WithdrawTypeFragment
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.WithdrawConfirmActivity
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.model.WithDrawModel
import com.zennorel.lemapay.ui.wealth.model.WithdrawBuilderModel
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tooltip.Tooltip
import java.math.BigDecimal
import java.math.BigDecimal.ROUND_HALF_UP
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawFragment : LemaPayBaseMvpFragment<PayGroupContract.View, PayGroupContract.Presenter>(),
    PayGroupContract.View {

    /**
     * Each lazy view lookup here must first run while the fragment's view exists, because a null
     * view cannot be cast to a non-null type.
     */
    private val btn by lazy { view?.findViewById<View>(R.id.re_charge_btn) as TextView }
    private lateinit var currencyModel: CurrencyModel
    private val oiOut: OrderItemView by lazy { view?.findViewById<View>(R.id.view_out) as OrderItemView }
    private lateinit var bankCardBean: BankCardBean
    private val oiCurrentView by lazy { view?.findViewById<View>(R.id.charge_name) as TextView }
    private val editText by lazy { view?.findViewById<View>(R.id.edit_text) as XEditText }
    private val tvTip by lazy { view?.findViewById<View>(R.id.tv_tip) as TextView }
    private val tvTips by lazy { view?.findViewById<View>(R.id.tv_tips) as TextView }
    private val mRltPayAccount by lazy { view?.findViewById<View>(R.id.rlt_pay_account) as TextView }
    private val ivAvatar by lazy { view?.findViewById<View>(R.id.iv_avatar) as ChatAvatarImageView }
    private var switchAccount: SwitchAccountModel? = null
    private val rlNumber by lazy { view?.findViewById<View>(R.id.rl_account_number) as View }
    private var withDrawModel: WithDrawModel? = null
    private var serviceFee: Double = 0.0
    private var initialCurrency: CurrencyModel? = null
    private var withDrawDialog: WithDrawFragment? = null
    private val mTvAllWithDraw by lazy { view?.findViewById<View>(R.id.tv_all_withdraw) as TextView }
    private val mLinWithDraw by lazy { view?.findViewById<View>(R.id.lin_all_withdraw) as View }


    override fun getLayoutResource(): Int = R.layout.fragment_put_forward
    override var mPresenter: PayGroupContract.Presenter = PayGroupPresenterImpl()
    /**
     * Starts as the logged-in account's id and is replaced when another account is picked in the
     * account list; both the data request and the confirm step use it.
     */
    var tcpId: String = AccountUtils.getTcpId()

    /**
     * Called from the card picker; the stored card supplies withdrawType and id when the confirm
     * button is pressed.
     */
    fun showBankCard(bankCardBean: BankCardBean) {
        this.bankCardBean = bankCardBean
        oiOut.setInfoText(bankCardBean.bank_name,R.color.color666)
    }

    /**
     * Order matters: the default card is set before initView, because the account switch and
     * confirm handlers read bankCardBean, and the data request goes out before the views are
     * wired.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        initialCurrency = arguments?.getParcelable("currency_model")
        bankCardBean = BankCardBean.toCashDefault(requireActivity())
        mPresenter.getWithDrawData(tcpId)
        initView()
        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }
    }


    /**
     * Pairs with the registration in onActivityCreated, so a destroyed view no longer receives
     * charge events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Replaced by each data or currency reply and handed to the currency dialog as its choices.
     */
    private var currencyList = arrayListOf<CurrencyModel>()
    /**
     * Holds the server's tip text; the info icon only shows a tooltip when this is non-empty.
     */
    private var tips = ""
    /**
     * Expects model.list to be non-empty, because both the default pick and the fallback read
     * index 0.
     */
    override fun onGetWithDrawDataSuccess(model: WithDrawModel) {
        currencyList = model.list as ArrayList<CurrencyModel>
        if (initialCurrency == null) {
            initialCurrency = currencyList[0]
        }
        initialCurrency?.let {
            var code = false
            // The loop has no break, so if two entries share a code the last one is kept.
            for (mCurrencyModel in currencyList) {
                if (mCurrencyModel.code == it.code) {
                    currencyModel = mCurrencyModel
                    code = true
                }
            }
            // Covers an initial code that is missing from this list, for example after switching
            // to an account that lacks that currency.
            if (!code) currencyModel = model.list!![0]
        }//初始化币种
        withDrawModel = model
        tips = model.tips
        updateCurrencyViews()
    }

    private fun initView() {
        // The account row is shown only when SwitchAccountUtils.hasMoreAccount() is true, and only
        // then is the current account labelled, by matching its tcp_uid against each switch
        // entry's uid.
        rlNumber.setVisible(SwitchAccountUtils.hasMoreAccount())
        if (SwitchAccountUtils.hasMoreAccount()) {
            val mAllSwitchList = SwitchAccountUtils.getAllSwitchList()
            val lemaAccountInfo = LemaPayApplication.getInstance().getAccount()
            if (lemaAccountInfo != null) {
                for (switchAccountModel in mAllSwitchList) {
                    if (lemaAccountInfo.tcp_uid == switchAccountModel.uid) {
                        mRltPayAccount.text = "${lemaAccountInfo.nickName}(${lemaAccountInfo.user_code})"
                        ivAvatar.setAvatar(
                            switchAccountModel.avatar,
                            lemaAccountInfo.first_name,
                            switchAccountModel.color
                        )
                    }
                }
            }
        }
        // Only reachable with a positive amount, because the text listener keeps the button
        // disabled otherwise; commas are stripped so that "1,000.5" parses as 1000.5.
        btn.setOnRxClicksListener {
            if (AuthorityUtil.getInstance().hasAuthority(256, tcpId)){
                val editMoney = editText.text.toString().replace(",","")
                val bigDecimal = BigDecimal(editMoney)//string转BigDecimal
                val serviceFee = serviceFee//手续费
                // The fee goes through its string form so that BigDecimal gets the short decimal,
                // e.g. 0.5 rather than the binary expansion of the double; 150 entered plus a 0.5
                // fee gives amountTotal "150.5".
                val amount = bigDecimal.add(BigDecimal(serviceFee.toString()))//总支出  提现的钱+手续费
                val code = currencyModel.code//币种类型
                val showOutMoney =
                    editMoney + " " + currencyModel.code//输入金额
                val totalOutMoney =
                    editMoney + " " + currencyModel.code//总支出
                val type = bankCardBean.withdrawType//1-现金提现，2-银行卡提现
                val bankId = bankCardBean.id//银行卡id
                val serviceCharge = BigDecimal(serviceFee.toString()).toString()//收取手续费
                val amountTotal = amount.toString()//总支出
                val repaymentBuilderModel = WithdrawBuilderModel(
                    code,
                    editMoney, showOutMoney, "", totalOutMoney,
                    type, bankId, serviceCharge, amountTotal
                )
                WithdrawConfirmActivity.start(requireActivity(), repaymentBuilderModel,tcpId)
            }

        }
        oiOut.setRrContentBackground()

        // The keyboard is hidden first and the picker opens 100 ms later; the lazy cardFragment
        // means one picker instance is reused on every tap.
        oiOut.setOnRxClicksListener {
            KeyboardUtils.hideSoftInput(editText)
            delayFunc(100) {
                cardFragment.showNew(childFragmentManager, "cardFragment",tcpId,bankCardBean)
            }
        }

        // Does nothing when the fragment has no activity or there is no network connection.
        oiCurrentView.setOnRxClicksListener {
            val requireActivity = (activity ?: return@setOnRxClicksListener)
            requireActivity.runIfNetworkConnected {
                KeyboardUtils.hideSoftInput(editText)
                delayFunc(100) {
                    withDrawDialog = WithDrawFragment
                        .newInstance(R.string.speak_out_money_count_dialog_title.getStringResource(context), currencyModel,currencyList)
                        .setListener(object : WalletsDialog.OnCurrencySelectListener {
                            // Returns true only for a different code. It also sets initialCurrency
                            // so that a later reload in onGetWithDrawDataSuccess keeps this
                            // currency if the new list still has it.
                            override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                                if (currencyModel.code != currency.code) {
                                    resetEditText()
                                    currencyModel = currency
                                    initialCurrency = currency
                                    updateCurrencyViews()
                                    showKeyboard()
                                    return true
                                }
                                return false
                            }
                        })
                    withDrawDialog!!.show(childFragmentManager, "currencyFragment")
                }
            }
        }

        editText.addOnTextChangedListener {
            // Text can change before the first data reply arrives, while currencyModel is still
            // unassigned.
            if (!::currencyModel.isInitialized) return@addOnTextChangedListener
            // Commas are removed before parsing. The button stays disabled for empty input or
            // zero (a lone "." reads as zero).
            btn.isEnabled = it.isNotEmpty() && it.replace(",","").toDoubleOrZero() > 0
            // While an amount is typed the "withdraw all" link is hidden and the fee is
            // recomputed; clearing the field hides the fee tip and brings the link back.
            if (it.isNotEmpty()) {
                mLinWithDraw.setInvisible()

                updateFee()
            } else {
                tvTips.setInvisible()
                mLinWithDraw.show()
            }
        }
        // Taps are throttled to one per 500 ms. Choosing an account switches tcpId, clears the
        // amount, resets the card to the default and reloads the data for that account.
        RxView.clicks(rlNumber).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                AccountListFragment.show(
                    childFragmentManager,
                    256,
                    getString(R.string.choose_withdraw_account), false, switchAccount
                ) {
                    switchAccount = it
                    tcpId = it.uid
                    mRltPayAccount.text = "${it.lema_name}(${it.code})"
                    ivAvatar.setAvatar(it.avatar, it.first_name, it.color)
                    resetEditText()
                    bankCardBean = BankCardBean.toCashDefault(requireActivity())
                    // The card row reads cash when withdrawType is 1, and bank card for any other
                    // value.
                    oiOut.setInfoText(
                        (if (bankCardBean.withdrawType == 1) R.string.cash else R.string.setting_bank_card).getStringResource(),
                        R.color.color666
                    )
                    mPresenter.getWithDrawData(tcpId)
                }
            }
        RxView.clicks(tvTip).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (tips.isNotEmpty()) {
                    Tooltip.Builder(tvTip, R.style.Tooltip)
                        .setText(tips).show()
                }
            }
        // Balances above 99999999999.99 are capped. The double's own text would be
        // "9.999999999999E10", so it is passed through BigDecimal to get the plain
        // "99999999999.99". Setting the text fires the listener, which runs updateFee.
        RxView.clicks(mTvAllWithDraw).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val amount = currencyModel.amount
            if (amount!!.toDoubleOrZero() > 99999999999.99) {
                val maxStr = BigDecimal(99999999999.99.toString()).toString()
                editText.setTextWithCursor(maxStr)
            } else editText.setText(currencyModel.amount)
        }
    }

    /**
     * Created on first use; picking an item stores and shows the card, then reopens the keyboard.
     */
    private val cardFragment: WithdrawTypeFragment by lazy {
        WithdrawTypeFragment.newInstance().setOnItemClickListener(object : WithdrawTypeFragment.OnItemClickListener {
            override fun onItemClick(bankCardBean: BankCardBean) {
                showBankCard(bankCardBean)
                showKeyboard()
            }

        })

    }

    @SuppressLint("SetTextI18n")
    private fun updateFee() {
        val inPutMoney = editText.text.toString().replace(",","").toDoubleOrZero()
        if (inPutMoney > 0) {
            withDrawModel!!.run {
                if (isVip()) { //vip用户
                    // For VIP the whole amount is charged: 200 at rate 0.002 gives 0.4, rounded
                    // half-up to two places.
                    serviceFee = (BigDecimal.valueOf(inPutMoney)
                        .multiply(BigDecimal.valueOf(getout_rate!!.toDouble())))
                        .setScale(2, ROUND_HALF_UP).toDouble()
                    // A positive rate never yields less than 0.1; 20 at 0.002 gives 0.04, which
                    // becomes 0.1.
                    if (serviceFee < 0.1 && withDrawModel?.getout_rate!!.toDouble() > 0) serviceFee = 0.1
                } else {
                    // Non-VIP users pay only on the part above free_amount: 150 with a free amount
                    // of 100 at rate 0.01 gives 50 × 0.01 = 0.50.
                    if (inPutMoney > currencyModel.free_amount!!.toDoubleOrZero()) {
                        serviceFee = (BigDecimal.valueOf(inPutMoney - currencyModel.free_amount!!.toDoubleOrZero())
                            .multiply(BigDecimal.valueOf(withDrawModel?.getout_rate!!.toDouble())))
                            .setScale(2, ROUND_HALF_UP).toDouble()
                        if (serviceFee < 0.1 && withDrawModel?.getout_rate!!.toDouble() > 0) serviceFee = 0.1
                    } else {
                        // Amounts within the free allowance carry no fee.
                        serviceFee = 0.0
                    }
                }
                // A fee of zero is shown as "0"; otherwise it shows two decimals with the currency
                // code appended directly.
                val showServiceFee =
                    if (serviceFee > 0) formatWithMinFractionDigits(String.format("%.2f", serviceFee), 2) + currencyModel.code else "0"
                withDrawModel!!.run {
                    //用户类型0.普通用户  1.vip会员
                    if (user_type!!.toInt() == 0) { // 普通用户
                        // With a zero rate no deduction line is shown and the balance tip is shown
                        // instead.
                        if (getout_rate!!.toDouble() != 0.0) {
                            tvTips.show()
                            tvTips.text =
                                getString(
                                    R.string.str_deduction,
                                    showServiceFee, show_rate
                                )
                        } else {
                            tvTip.show()
                            tvTips.setInvisible()
                        }
                    } else {//vip 会员
                        if (getout_rate!!.toDouble() != 0.0) {
                            tvTips.show()
                            // Above the free amount the VIP line shows the free amount, the fee
                            // and the rate in color_d39b00; at or below it the line is green.
                            if (inPutMoney > currencyModel.free_amount!!.toDoubleOrZero()) {
                                tvTips.setTextColor(getColor(R.color.color_d39b00))
                                tvTips.text = getString(
                                    R.string.str_deduction_extra,
                                    currencyModel.free_amount,
                                    formatWithMinFractionDigits(String.format("%.2f", serviceFee), 2),
                                    show_rate
                                )
                            } else {//字体绿色
                                tvTips.setTextColor(getColor(R.color.color_green))
                                tvTips.text = getString(R.string.str_green_tips, currencyModel.free_amount)
                            }
                        } else {
                            tvTip.show()
                            tvTips.setInvisible()

                        }
                    }
                }
            }


            //余额可用金额判断
            if (currencyModel.amount!!.toDoubleOrZero() > 0) {
                //兼容数字过大问题
                if (currencyModel.amount!!.toDoubleOrZero() > 99999999999.99 && inPutMoney > 99999999999.99) {
                    withDrawModel?.let {
                        alertDialog {
                            setMessage(
                                getString(
                                    R.string.can_used_draw_money,
                                    (BigDecimal(99999999999.99.toString()).toString()) + " " + currencyModel.code
                                )
                            )
                            positiveButton(R.string.string_ok) {
                                dismiss()
                            }
                            show()
                        }
                        editText.setTextWithCursor(
                            BigDecimal(99999999999.99.toString()).toString()
                        )
                    }
                } else if (inPutMoney > currencyModel.amount!!.toDoubleOrZero()) {
                    withDrawModel?.let {
                        alertDialog {
                            setMessage(
                                getString(
                                    R.string.can_used_draw_money,
                                    currencyModel.amount + " " + currencyModel.code
                                )
                            )
                            positiveButton(R.string.string_ok) {
                                dismiss()
                            }
                            show()
                        }
                        editText.setText(currencyModel.amount)
                    }
                }
            } else {
                // With a zero or negative balance the field becomes "0.00". That parses as 0, so
                // the re-entered call takes the outer else branch instead of looping.
                editText.setText("0.00")
            }
        } else {
            // A zero or unparsable amount only shows the balance tip.
            tvTip.show()
        }
    }

    /**
     * Clearing the text fires the listener's empty branch, which hides the fee tip and shows the
     * "withdraw all" link again.
     */
    private fun resetEditText() {
        btn.isEnabled = false
        editText.clearText()
        editText.isEnabled = true
    }

    private fun showKeyboard() {
        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    private fun updateCurrencyViews() {
        oiCurrentView.text = currencyModel.name
        // The shown balance uses the same cap and plain-decimal form as the "withdraw all"
        // handler.
        val amount = (if (currencyModel.amount!!.toDoubleOrZero() > 99999999999.99) BigDecimal(99999999999.99.toString()).toString() else currencyModel.amount) ?: ""
        tvTip.text = getString(R.string.can_used_draw_money, "$amount ${currencyModel.code}")
        // The "withdraw all" link is offered only for a positive balance.
        if (currencyModel.amount!!.toDoubleOrZero() > 0) {
            mTvAllWithDraw.show()
        } else {
            mTvAllWithDraw.setInvisible()
        }
    }

    /**
     * Replaces the selection with the first entry only when replaceCodeModel is true; otherwise
     * only the list and the labels are refreshed.
     */
    override fun getCurrencySuccess(currencys: CurrencyAllModel, replaceCodeModel: Boolean) {
        currencyList = currencys.list as ArrayList<CurrencyModel>
        if (replaceCodeModel) {
            currencyModel = currencys.list!![0]
        }
        updateCurrencyViews()
    }


    /**
     * Any charge event finishes the host activity. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLeWalletEvent(event: LeWalletMoneyChargeEvent) {
        activity?.finish()
    }

    companion object {
        /**
         * With no currency the argument key is absent, so initialCurrency stays null and the first
         * currency in the loaded list is chosen.
         */
        fun newInstance(currencyModel: CurrencyModel?): WithdrawFragment {
            val fragment = WithdrawFragment()
            val bundle = Bundle()
            currencyModel?.let { bundle.putParcelable("currency_model", it) }
            fragment.arguments = bundle
            return fragment
        }
    }


}
