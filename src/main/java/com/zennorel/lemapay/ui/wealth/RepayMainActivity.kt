/*
 * Runs a bill repayment screen. It reads the currency type, bill status and optional bill from the
 * launching Intent, then hosts a RepayCommonCardFragment whose callback getCardMonthData delivers
 * the bill. The chosen currency bill, the wallet balance in that currency
 * (currentCombinationTotalAmount) and the usable amount (totalAmount) decide four things: the
 * prefilled amount, the conversion hint, the recharge tip and whether the pay button is enabled.
 * checkInputAmountAndHint checks the typed amount again on every text change, when the keyboard
 * hides and before paying. A valid positive amount is packed into JSON and handed to
 * RepayConfirmActivity, and a RepaymentEvent on EventBus closes the screen.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.formatNumber
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.setClickableText
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.toFloatFromMoney
import com.zennorel.core.ext.toMoneyDecimal
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ext.joinAmounts
import com.zennorel.lemapay.im.utils.DisplayUtil
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.home.model.CombinationWallestModel
import com.zennorel.lemapay.ui.home.model.CurrencyGroupModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.leservice.weight.keyboard.KeyBoardObserver
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.contract.GetBackDataContract
import com.zennorel.lemapay.ui.wealth.contract.impl.GetBackDataPresenterImpl
import com.zennorel.lemapay.ui.wealth.fragment.BillCurrencyTypeChooseDialogFragment
import com.zennorel.lemapay.ui.wealth.fragment.RepayCommonCardFragment
import com.zennorel.lemapay.ui.wealth.model.BillBackMoneyModel
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel
import com.zennorel.lemapay.ui.wealth.model.CheckRepaymentGroupModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel
import com.zennorel.lemapay.ui.wealth.view.CombItemView
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the view side of GetBackDataContract and as the callback target for the bill card
 * fragment and the keyboard observer. ApplyStatusModel is the result type that BasePayActivity is
 * parameterised with.
 */
@Presenter(className = GetBackDataPresenterImpl::class)
@LayoutRes(layout = R.layout.activity_back_money)
class RepayMainActivity : BasePayActivity<ApplyStatusModel, GetBackDataContract.View, GetBackDataContract.Presenter>(), View.OnClickListener,
        RepayCommonCardFragment.OnBillBackDataCallback, KeyBoardObserver, GetBackDataContract.View {


    /**
     * Each view is looked up lazily on first access, so none may be touched before the layout is
     * attached; onCreate reaches them only after super.onCreate.
     */
    private val tvPayAccount by lazy { findViewById<OrderItemView>(R.id.rlt_pay_account) }
    private val otvCurrencyType by lazy { findViewById<OrderItemView>(R.id.otv_currency_type) }
    private val btnPay by lazy { findViewById<PayAnimButton>(R.id.btn_pay) }
    private var mDefaultCombinationList: List<CurrencyGroupModel> = listOf()
    /**
     * Because && binds tighter than ||, this reads as (model present and status -1) or (model
     * present and status -2). A null model gives false, and so does any other status, e.g. -3.
     */
    private fun isNotAidOrRepayment(): Boolean =
        model != null && model!!.status == -1 || model != null
            && model!!.status == -2

    /**
     * A null model or a null originRepaymentList gives true. Otherwise the result is true only for
     * more than one entry: two entries give true, one entry gives false.
     */
    private fun isOneCurrency(): Boolean {
        val list = model?.originRepaymentList ?: return true
        return list.size > 1
    }

    /**
     * Called only from updateChooseCurrencyBill for billed data (type 1) with a non-empty groups
     * list. It stores the list and the not-enough-money flag.
     */
    private fun setDefaultText(mList: List<CurrencyGroupModel>, showUnEnough: Boolean = false) {
        mDefaultCombinationList = mList
        this.showUnEnough = showUnEnough
    }


    private val editText by lazy { findViewById<XEditText>(R.id.edit_text) }
    private val llConvertHint by lazy { findViewById<LinearLayout>(R.id.ll_convert_hint) }
    private val llRechargeTip by lazy { findViewById<LinearLayout>(R.id.ll_recharge_tip) }
    private val tipRecharge by lazy { findViewById<TextView>(R.id.tip_recharge) }
    private val cbxConvert by lazy { findViewById<CheckBox>(R.id.cbx_convert) }
    private val tvConvert by lazy { findViewById<TextView>(R.id.tv_convert) }
    private val mMeasureLinearLayout by lazy { findViewById<MeasureLinearLayout>(R.id.llt_measure) }
    private val tvBillDayTitle by lazy { findViewById<TextView>(R.id.tv_bill_day_title) }

    // 判断账户钱包余额是否还为零
    private var hadBalance = true
    private var showUnEnough = false
    /**
     * The popup text gets 10dp padding on the top and sides and 16dp at the bottom. The popup is
     * 30dp narrower than the anchor and shifted 15dp right. The y offset of minus twice the anchor
     * height plus 6dp lifts it above the anchor: a 48px row gives -96 + 6 = -90px. Touching
     * outside dismisses it.
     */
    private fun showLowestRepayDetHintDialog(view: View) {
        val et = TextView(this).apply {
            text = "账单”已还最低“后可避免账单逾期(逾期将影响您的信用评级，以及乐贝的使用资格)"
            setBackgroundResource(R.drawable.bg_bill_tip)
            val dp10 = DisplayUtil.dp2px(context, 10f)
            val dp16 = DisplayUtil.dp2px(context, 16f)
            setPadding(dp10, dp10, dp10, dp16)
        }
        val pw = PopupWindow(et, view.width - DisplayUtil.dp2px(context, 30f), LinearLayout.LayoutParams.WRAP_CONTENT)
        pw.setOutsideTouchable(true)
        pw.setOnDismissListener {
            pw.dismiss()
        }
        pw.showAsDropDown(view, DisplayUtil.dp2px(context, 15f), -view.height * 2 + DisplayUtil.dp2px(context, 6f))
    }

    /**
     * 根据手动输入的amount值，做不同的处理
     * 1.如果输入的小于CombinationWallet的值，隐藏提示框
     * 2.如果输入的大于CombinationWallet的值，显示favored提示框并选中
     */
    private fun checkInputAmountAndHint(): Boolean {
        // Returns true only when the field is non-empty, both model and chooseCurrencyBill are
        // set, and the amount is within the unpaid amount and the usable amount. Example with
        // unpaid 100, usable 80 and wallet 50: an input of 60 shows the checked conversion hint
        // and returns true. An input of 90 opens the no-money dialog and returns false.
        if (editText.length() > 0) {
            if (model != null && chooseCurrencyBill != null) {
                // Commas are removed because amounts come formatted with thousands separators.
                // Typed text that cannot be parsed counts as 0.
                val inputAmount = editText.text.toString().replace(",", "").toDoubleOrZero()
                // The server's unpaid amount must parse as a number once its commas are removed.
                val realAmount = chooseCurrencyBill!!.unpay_amount.replace(",", "").toDouble()
                if (inputAmount > currentCombinationTotalAmount) {
                    cbxConvert.isChecked = true
                    tvConvert.text = getString(R.string.repay_amount_hint, chooseCurrencyBill!!.name, currentCombinationTotalAmountFormat + "", inputAmount.toString() + "")
                    show(llConvertHint)
                } else {
                    setGone(llConvertHint)
                }
                // Over-paying is caught first, but only when the usable amount could cover the
                // whole bill. Example with unpaid 100 and usable 150: an input of 120 shows the
                // toast and resets the field to 100. With usable 80, the next branch applies
                // instead.
                if (inputAmount > realAmount && totalAmount >= realAmount) {
                    // Bill type 1 gets one message and every other type gets the other.
                    ToastUtils.showLong(if (model!!.type == 1) R.string.txt_amount_exceed else R.string.txt_amount_total_bill)
                    editText.setText(chooseCurrencyBill!!.unpay_amount)
                    setGone(llConvertHint)
                    return false
                } else if (inputAmount > totalAmount) {
                    showNoMoneyDialog()
                    return false
                }
                return true
            }
        } else {
            setGone(llConvertHint)
        }
        return false
    }

    /**
     * Usable amount of the chosen bill's currency, parsed from usable_amounts; an empty string
     * counts as 0.
     */
    private var totalAmount = 0.0
    /**
     * Wallet balance in exactly the bill's currency. When the input goes above it, a conversion
     * from other wallets is implied.
     */
    private var currentCombinationTotalAmount = 0.0
    /**
     * Formatted text of that balance, used in the hint text and restored into the field when the
     * conversion box is unchecked.
     */
    private var currentCombinationTotalAmountFormat: String = "0.0"

    /**
     * Generated on first access and kept for the life of this activity instance.
     */
    val mOrderId: String by lazy {
        UUID.randomUUID().toString()
    }


    private var defaultList: List<CurrencyGroupModel> = listOf()


    /**
     * The last bill passed to updateChooseCurrencyBill. It is assigned there only while a currency
     * bill is chosen, and it stays null until the card fragment first delivers data, which makes
     * the checks that read it stop early.
     */
    var model: CardMonthModel? = null

    /**
     * chooseAccount is the account picked in the account list, and null means the logged-in user.
     * getCardMonthData copies it into lastChooseAccount so that chooseAccount() can restore the
     * same choice.
     */
    private var lastChooseAccount: SwitchAccountModel? = null
    private var chooseAccount: SwitchAccountModel? = null

    private var chooseCurrencyBill: MyCurrencyBillItemModel? = null

    // 账单卡片
    private lateinit var mBillCardMonthFragment: RepayCommonCardFragment
    // 账单币种类型，默认是结单币种
    private var mBillCurrencyType: BillCurrencyTypeModel = BillCurrencyTypeModel.SETTLEMENT_TYPE
    // 账单状态
    private var mBillStatus: Int = 0

    /**
     * 获得账单数据失败
     */
    fun getBillBackDataFailed(tip: String) {
        // Loading the bill failed, so the screen shows the message and closes, because there is
        // nothing to repay.
        ToastUtils.showShort(tip)
        finish()
    }

    /**
     * Kept so that repeated checks, which run on every keystroke, do not stack several dialogs
     * while one is already showing.
     */
    private var noBalanceDialog: KAlertDialogBuilder? = null
    private fun showNoMoneyDialog() {
        if (noBalanceDialog != null && noBalanceDialog!!.isShowing()) {
            return
        }
        noBalanceDialog = alertDialog(this) {
            setTitle(R.string.le_money_no_enough)
            setMessage(getFormattedString(R.string.le_money_no_enough_tip_new, this@RepayMainActivity, totalAmount.toString()))
            setNegativeColor(R.color.colorPrimary)
            negativeButton(R.string.immediately_repayment) {
                dismiss()
            }
            positiveButton(R.string.le_to_recharge) {
                val currencyName = chooseCurrencyBill?.name ?: ""
                val currencyCode = chooseCurrencyBill?.currency_code ?: ""
                RechargeActivity.start(this@RepayMainActivity, CurrencyModel(currencyName, currencyCode))
            }
            onDismiss {
                // 设置编辑框的金额为当前账户币种的金额
                editText.setText(totalAmount.toString())
                checkInputAmountAndHint()
            }
            show()
        }
    }

    override fun checkRepaymentGroupSuccess(data: CheckRepaymentGroupModel) {
        val sb = StringBuilder()
        val repaymentGroup = data.repayment_group
        repaymentGroup.forEachIndexed { i, e ->
            sb.append(e.amount)
            sb.append(e.currency_code)
            if (i != repaymentGroup.size - 1) {
                sb.append("\n")
            }
        }
        getComList().joinAmounts()
    }

    private fun getComList(): List<CurrencyGroupModel> {
        return mutableListOf()
    }

    override fun checkWallets(data: CheckWalletsModel) {
        val mNewList = data.wallets.filter {
            // Balances up to 0.004 count as empty. This drops anything that would round to 0.00 at
            // two decimals: 0.004 is dropped and 0.005 is kept.
            it.amount.toFloatFromMoney() > 0.004
        }
        mNewList.forEach {
            val itemView = CombItemView(this@RepayMainActivity)
            itemView.bind(CombinationWallestModel(it.currency_code, it.name, it.amount, false, 0.0, it.display_name))
        }
    }

    override fun chooseAccount() {
        // Restores the account chosen before the last bill refresh. Without one, it shows the
        // logged-in user's nickname, code and avatar.
        chooseAccount = lastChooseAccount
        if (chooseAccount == null) {
            UserManager.instance.currentAccount?.apply {
                tvPayAccount.setTitleText("${nickName}($user_code)")
                findViewById<ChatAvatarImageView>(R.id.iv_head).setAvatar(avatar, nickName, color)
            }
        } else {
            tvPayAccount.setTitleText("${chooseAccount?.lema_name}(${chooseAccount?.code})")
            findViewById<ChatAvatarImageView>(R.id.iv_head).setAvatar(chooseAccount?.avatar, chooseAccount?.lema_name, chooseAccount?.color)
        }
    }

    override fun getCardMonthData(data: CardMonthModel) {
        title = getFormattedString(R.string.back_money, context, data.bill_status)

        // Type 0 is treated as an unbilled bill and gets the bill_day label; every other type gets
        // bill_in_day.
        val unbillText = if (data.type == 0) "unbill" else "bill"
        if (unbillText == "bill") {
            tvBillDayTitle.text = getStringResource(R.string.bill_in_day, this@RepayMainActivity) + data.bill_day
        } else {
            tvBillDayTitle.text = getStringResource(R.string.bill_day, this@RepayMainActivity) + data.bill_day
        }

        // 上次选择的账户，这次一样显示
        lastChooseAccount = chooseAccount

        //默认选择欠款不为0的币种
        var hasSelect = false
        // Picks the first currency entry whose unpaid amount is above 0. If there is none, or
        // repaymentList is null, chooseCurrencyBill keeps whatever it held before, which may be
        // null.
        if (data.repaymentList != null) {
            for (item in data.repaymentList!!) {
                if (!hasSelect && item.unpay_amount.replace(",", "").toDouble() > 0) {
                    hasSelect = true
                    chooseCurrencyBill = item
                }
            }
        }

        updateChooseCurrencyBill(data)
    }

    private fun updateChooseCurrencyBill(data: CardMonthModel) {
        // 每次刷新都隐藏
        setGone(llConvertHint)
        setGone(llRechargeTip)
        show(editText)
        btnPay.isEnabled = true
        btnPay.updateTextColor(true)
        if (chooseCurrencyBill != null) {
            totalAmount = if (TextUtils.isEmpty(chooseCurrencyBill!!.usable_amounts)) 0.0 else chooseCurrencyBill!!.usable_amounts.replace(",", "").toDouble()
            // 如果当前组合的总金额为0的话，显示去充值提示
            if (totalAmount == 0.0) {
                setGone(editText)
                show(llRechargeTip)
                val mode = getStringResource(R.string.wallet_amount_zero_hint2, this@RepayMainActivity)
                val newRecharge = getFormattedString(R.string.wallet_amount_zero_hint, this@RepayMainActivity, mode)

                tipRecharge.text = newRecharge.highlightKeyword(newRecharge, com.zennorel.core.ext.getColor(R.color.c_2086f9))
                val currencyBill = chooseCurrencyBill!!
                tipRecharge.setClickableText(newRecharge, mode) {
                    Log.d("jdoe", "点击了")
                    RechargeActivity.start(this@RepayMainActivity, CurrencyModel(currencyBill.name, currencyBill.currency_code))
                }

                btnPay.isEnabled = false
                btnPay.updateTextColor(false)
            } else {
                setGone(llRechargeTip)
            }
            //获取当前组合金额
            val wallets = data.wallet
            if (wallets != null) {
                // Stops at the wallet whose currency matches. Each non-matching wallet seen before
                // it resets the balance to 0/"0", so no match ends at 0. A null wallet list leaves
                // the previous values in place.
                for (wallet in wallets) {
                    if (wallet.currency_code == chooseCurrencyBill!!.currency_code) {
                        currentCombinationTotalAmount = wallet.amount.replace(",", "").toDouble()
                        currentCombinationTotalAmountFormat = wallet.amount
                        break
                    } else {
                        currentCombinationTotalAmount = 0.0
                        currentCombinationTotalAmountFormat = "0"
                    }
                }
            }
            // The model is stored only inside this branch, so data that arrives while no bill is
            // chosen never replaces model.
            model = data
            hadBalance = data.billModel?.hasBalance() ?: true
            hadEnoughMoney = data.hadEnoughMoney
            if (data.type == 1) {
                //获取最优组合
                val mGroups = data.groups
                if (mGroups != null && !mGroups.isEmpty()) {
                    defaultList = mGroups
                    // data.type is 1 here, so the second argument is simply !hadEnoughMoney.
                    setDefaultText(defaultList, data.type != 0 && !hadEnoughMoney)
                }
            }


            //显示自己的欠款
            val unAmount = chooseCurrencyBill!!.unpay_amount.replace(",", "").toDouble()
            // Prefill examples for an unpaid amount of 100. A wallet of 120 gives 100.00. A wallet
            // of 50 with usable 150 gives 100.00 with conversion checked. A wallet of 50 with
            // usable 80 gives 80.00 with the hint shown. Usable 0 gives 0.00 with the hint hidden.
            if (currentCombinationTotalAmount >= unAmount) {
                editText.setText(unAmount.formatNumber(2))
            } else if (totalAmount >= unAmount) {
                editText.setText(unAmount.formatNumber(2))
                cbxConvert.isChecked = true
                show(llConvertHint)
            } else if (totalAmount > 0) {
                editText.setText(totalAmount.formatNumber(2))
                show(llConvertHint)
            } else {
                editText.setText(totalAmount.formatNumber(2))
                setGone(llConvertHint)
            }
            // When the usable amount equals the same-currency wallet balance, nothing needs
            // converting, so the hint is hidden whichever branch ran.
            if (totalAmount == currentCombinationTotalAmount) {
                setGone(llConvertHint)
            }
            tvConvert.text = getString(R.string.repay_amount_hint
                    , chooseCurrencyBill!!.name, currentCombinationTotalAmountFormat + ""
                    , chooseCurrencyBill!!.usable_amounts)
        }
        // True only for a non-blank minimum amount above zero. An amount that fails to parse
        // counts as false.
        var isShowBtnMinRepay = try {
            chooseCurrencyBill?.minimum_amounts?.let {
                if (it.isEmpty()) false else it.trim().toMoneyDecimal() > BigDecimal(0)
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        // 如果是原币种和最低还款大于0,判断最低还款不大于未还欠款的，就显示
        if (mBillCurrencyType.billCurrencyType == BillCurrencyTypeModel.ORIGINAL_TYPE.billCurrencyType && isShowBtnMinRepay) {
            // 比较最低还款和未还欠款金额的大小
            isShowBtnMinRepay = try {
                chooseCurrencyBill?.minimum_amounts!!.trim().toMoneyDecimal() <= chooseCurrencyBill?.unpay_amount!!.trim().toMoneyDecimal()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        // 点击最低还款显示
        findViewById<LinearLayout>(R.id.ll_click_lowest_repayment).visibility = if (isShowBtnMinRepay&&data.status!=-3) View.VISIBLE else View.GONE
        // 点击最低还款提示显示文案
        findViewById<TextView>(R.id.tv_hint_click_lowest_repayment).text = if (mBillCurrencyType.billCurrencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) {
            getString(R.string.hint_click_lowest_repayment, chooseCurrencyBill?.minimum_amounts, chooseCurrencyBill?.currency_code)
        } else {
            getString(R.string.hint_click_lowest_repayment1, chooseCurrencyBill?.minimum_amounts, chooseCurrencyBill?.currency_code)
        }

        // 最低还款提示显示
        findViewById<LinearLayout>(R.id.ll_hint_lowest_repayment).setVisible(mBillCurrencyType.billCurrencyType == BillCurrencyTypeModel.ORIGINAL_TYPE.billCurrencyType//原币种
                && isNotAidOrRepayment()
                && isOneCurrency()
                //账单已出账
                && (data.type == 1)
        )
    }

    /**
     * Hands the pay button to BasePayActivity.
     */
    override fun getPayBtn(): PayAnimButton? {
        return btnPay
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<ApplyStatusModel>>? {
        return null
    }


    /**
     * Paying needs a chosen currency bill, an amount that passes checkInputAmountAndHint and a
     * value above 0. An empty field counts as 0.0 and only shows a toast.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay -> {
                if (chooseCurrencyBill == null) {
                    ToastUtils.showShort(getStringResource(R.string.please_selete_currency, this@RepayMainActivity))
                    return

                }

                //检查输入框的金额
                if (!checkInputAmountAndHint()) {
                    return
                }
                //如果金额为0
                if ((if (TextUtils.isEmpty(editText.text.toString())) 0.0 else editText.text.toString().replace(",", "").toDoubleOrZero()) > 0) {
                    toRepayment(editText.text.toString())
                } else {
                    ToastUtils.showShort(getStringResource(R.string.please_out_combination_money, this@RepayMainActivity))
                }
            }
        }
    }

    private var hadEnoughMoney: Boolean = false
    /**
     * position indexes model.repaymentList, so it must lie within that list. The screen is then
     * rebuilt from the stored model.
     */
    fun updateChooseCurrency(position: Int) {
        if (model != null) {
            if (model!!.repaymentList != null) {
                chooseCurrencyBill = model!!.repaymentList!![position]
            }
            updateChooseCurrencyBill(model!!)
        }
    }

    private fun toRepayment(amount: String) {
        // The price label joins the raw typed amount and the currency code, e.g. "100.00 USD".
        val price = "$amount ${chooseCurrencyBill?.currency_code}"
        val userId: String
        val accountName: String
        // A picked account supplies its uid. Otherwise the logged-in account's tcp_uid is used,
        // and both id and name fall back to "" when no account exists.
        if (chooseAccount != null) {
            userId = chooseAccount!!.uid
            accountName = "${chooseAccount!!.lema_name}(${chooseAccount!!.code})"
        } else {
            val account = UserManager.instance.currentAccount
            userId = account?.tcp_uid ?: ""
            accountName = if (account != null) "${account.nickName}(${account.user_code})" else ""
        }
        // Requires a chosen currency bill. onClick checks this before calling.
        val cardOwner = chooseCurrencyBill?.name!!
        // Builds a single-element array such as
        // [{"currency":"USD","amount":"100.00","unpay_amount":"100.00"}].
        val amountArray = JSONArray().apply {
            val item = JSONObject().apply {
                put("currency", chooseCurrencyBill?.currency_code)
                put("amount", amount)
                put("unpay_amount", chooseCurrencyBill?.unpay_amount)
            }
            put(item)
        }
        // The currency code is passed only in original-currency mode and is null for settlement
        // mode.
        val currency =
                if (mBillCurrencyType == BillCurrencyTypeModel.ORIGINAL_TYPE) chooseCurrencyBill?.currency_code else null
        val amountArrayStr = amountArray.toString()
        RepayConfirmActivity.start(this, userId, accountName, amountArrayStr, price, cardOwner, currency, mBillCurrencyType.billCurrencyType, mBillStatus)
    }

    fun repaymentSuccess(model: ResultBean<ApplyStatusModel>) {

    }

    override fun onPaySuccess(result: ResultBean<ApplyStatusModel>) {

    }

    /**
     * Hiding the keyboard runs the amount checks again, so the hints and dialogs match the final
     * input.
     */
    override fun update(keyBoardVisibile: Boolean, keyBoardHeight: Int) {

        Log.d("jdoe:", "键盘状态发生改变是否显示 $keyBoardVisibile")
        //不显示键盘的时候需要刷新当前金额是否足够
        if (!keyBoardVisibile) {
            checkInputAmountAndHint()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so that onRepayEvent can close this screen.
        EventBusCompat.registerSubscriber(this)
        setStatusColor(R.color.color_f2f4f7)

        //账单币种类型，结单类型
        val billCurrencyType = intent.getIntExtra(BILL_CURRENCY_TYPE, mBillCurrencyType.billCurrencyType)
        // 账单类型
        val billModel = intent.getParcelableExtra<CardMonthModel>(BILL_MODEL)
        // Only the exact settlement value selects settlement mode; any other integer falls back to
        // original-currency mode.
        mBillCurrencyType = if (billCurrencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) {
            BillCurrencyTypeModel.SETTLEMENT_TYPE
        } else {
            BillCurrencyTypeModel.ORIGINAL_TYPE
        }
        mBillStatus = intent.getIntExtra(BILL_STATUS, 0)
        otvCurrencyType.setTitleText(getStringResource(mBillCurrencyType.billCurrencyName, this@RepayMainActivity))

        // 展示账单卡片
        mBillCardMonthFragment = RepayCommonCardFragment.newInstance(billCurrencyType = billCurrencyType, cardModel = billModel, billStatus = mBillStatus)
        mBillCardMonthFragment.setOnBillBackDataCallback(this)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_card, mBillCardMonthFragment).commitAllowingStateLoss()

        btnPay.setOnClickListener(this)

        // Loads wallets for the logged-in user. Picking another account below reloads them for
        // that uid.
        mPresenter.checkWallets()


        UserManager.instance.currentAccount?.apply {
            tvPayAccount.setTitleText("${nickName}($user_code)")
            findViewById<ChatAvatarImageView>(R.id.iv_head).setAvatar(avatar, nickName, color)
        }
        //提示切换账户
        findViewById<TextView>(R.id.tv_pay_account).setVisible(SwitchAccountUtils.hasMoreAccount())
        findViewById<LinearLayout>(R.id.ll_pay_account).setVisible(SwitchAccountUtils.hasMoreAccount())
        // throttleFirst ignores further taps within 500 ms, so only one account picker opens. A
        // pick updates chooseAccount, the card fragment's uid, the wallets and the header.
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_pay_account)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            AccountListFragment.show(supportFragmentManager, 2, getString(R.string.choose_repayment_account), false, chooseAccount) { chooseAccount ->
                this.chooseAccount = chooseAccount
                mBillCardMonthFragment.updateUid(chooseAccount.uid)
                mPresenter.checkWallets(chooseAccount.uid)
                tvPayAccount.setTitleText("${chooseAccount.lema_name}(${chooseAccount.code})")
                findViewById<ChatAvatarImageView>(R.id.iv_head).setAvatar(chooseAccount.avatar, chooseAccount.lema_name, chooseAccount.color)
            }

        })
        // Every edit runs the checks again. setText calls made elsewhere in this class also pass
        // through here.
        editText.addOnTextChangedListener {
            checkInputAmountAndHint()
        }
        RxView.clicks(otvCurrencyType).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            // The chosen type is stored, shown in the row and forwarded to the card fragment.
            val dg = BillCurrencyTypeChooseDialogFragment.newInstance(mBillCurrencyType) {
                mBillCurrencyType = it
                otvCurrencyType.setTitleText(getStringResource(mBillCurrencyType.billCurrencyName, this@RepayMainActivity))
                mBillCardMonthFragment.setBillCurrencyType(mBillCurrencyType.billCurrencyType)
            }
            dg.showFragment(supportFragmentManager)
        })

        //监听键盘隐藏的时候显示提示
        mMeasureLinearLayout.getKeyBoardObservable().register(this)
        // Unchecking conversion limits the amount to the same-currency wallet balance and hides
        // the hint.
        cbxConvert.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                setGone(llConvertHint)
                editText.setText(currentCombinationTotalAmountFormat)
            }
        }
        findViewById<TextView>(R.id.tv_click_lowest_repayment).setOnClickListener {
            // Fills in the bill's minimum amount, which in turn triggers the usual amount check.
            editText.setText(chooseCurrencyBill?.minimum_amounts)
        }
        findViewById<LinearLayout>(R.id.ll_hint_lowest_repayment).setOnClickListener {
            showLowestRepayDetHintDialog(findViewById<LinearLayout>(R.id.ll_hint_lowest_repayment))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so that a destroyed activity is no longer
        // delivered events.
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * 接收还款成功的
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepayEvent(@Suppress("UNUSED_PARAMETER") event: RepaymentEvent) {
        // Any RepaymentEvent closes the screen; the event's content is not read.
        finish()
    }

    companion object {

        /**
         * Extra keys shared by start and onCreate.
         */
        private const val BILL_MODEL = "bill_model"
        private const val BILL_CURRENCY_TYPE = "bill_currency_type"
        // 账单状态
        private const val BILL_STATUS = "bill_status"

        /**
         * @param billCurrencyType 结单币种、原币种
         * @param billModel 账单内容, 可以为空
         * 启动账单还款
         */
        fun start(context: Context,
                  billCurrencyType: Int = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType,
                  billModel: BillBackMoneyModel? = null,
                  billStatus: Int) {
            // billStatus has no default and must always be given. When a bill is passed, it is
            // converted into a CardMonthModel that onCreate reads back with getParcelableExtra
            // under BILL_MODEL; without a bill, the card fragment gets a null model.
            val intent = Intent(context, RepayMainActivity::class.java)
            intent.putExtra(BILL_CURRENCY_TYPE, billCurrencyType)
            intent.putExtra(BILL_STATUS, billStatus)
            if (billModel != null) {
                val bill = CardMonthModel("", billModel.wallet, billModel.bills.type, billModel.bills.status, true, billModel.bills.str, billModel.bills.month, billModel.bills.list, mutableListOf(), null, billModel.bills.groups, billModel.bills.hadEnoughMoney(), billModel.bills)
                intent.putExtra(BILL_MODEL, bill)
            }
            context.startActivity(intent)
        }
    }

}
