/*
 * Lets the user convert an amount from one currency to another, optionally for another of their
 * accounts, and then opens a confirmation screen. onCreate wires the input and click handlers and
 * requests a rate for the current pid. The View callbacks getCurrencySuccess and getRateSuccess
 * fill in the currency pair and the rate. resetData and updateMoneyResult turn that state into
 * labels and an estimated result. mCurrencyModel and mToCurrencyModel are lateinit and set first
 * in getCurrencySuccess, so every handler that can run earlier checks isInitialized.
 */
package com.zennorel.lemapay.ui.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.applyDecimalSpan
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.formatNumber
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.fragment.CurrencysFragment
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.me.contract.ExchangeContract
import com.zennorel.lemapay.ui.me.contract.impl.ExchangeImpl
import com.zennorel.lemapay.ui.me.model.ExchangePayModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.ExchangeConfirmActivity
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_exchange)
@Presenter(className = ExchangeImpl::class)
class ExchangeActivity : BaseMvpActivity<ExchangeContract.View, ExchangeContract.Presenter>(), ExchangeContract.View {


    /**
     * Each view is looked up on first access and then cached.
     */
    val tvAccount: TextView by lazy { findViewById<TextView>(R.id.tv_account) }
    val ivAvatar: ChatAvatarImageView by lazy { findViewById<ChatAvatarImageView>(R.id.chatAvatarImageView) }
    val rlNumber: View by lazy { findViewById<View>(R.id.rl_account_number) }


    /**
     * The account last picked in AccountListFragment, handed back to the list on the next open; it
     * is null until a pick is made.
     */
    var chooseAccount: SwitchAccountModel? = null

    val fromCurrency: TextView by lazy { findViewById<TextView>(R.id.from_currency) }
    val toCurrency: TextView by lazy { findViewById<TextView>(R.id.to_currency) }
    val tvTip: TextView by lazy { findViewById<TextView>(R.id.tv_tip) }
    val tvResult: TextView by lazy { findViewById<TextView>(R.id.tv_result) }
    val tvRate: TextView by lazy { findViewById<TextView>(R.id.tv_rate) }
    val editText: EditText by lazy { findViewById<EditText>(R.id.edit_text) }
    val btn: Button by lazy { findViewById<Button>(R.id.btn) }
    val ivChange: ImageView by lazy { findViewById<ImageView>(R.id.iv_change) }


    /**
     * Reading either currency before getCurrencySuccess has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCurrencyModel: CurrencyModel
    lateinit var mToCurrencyModel: CurrencyModel


    /**
     * The account id the exchange is done for. It starts as AccountUtils.getTcpId(), is replaced
     * by account.uid on a pick, and is passed to getRate, exchange, changeId, hasAuthority and
     * ExchangePayModel.
     */
    var pid = AccountUtils.getTcpId()

    /**
     * Rate string used as a BigDecimal multiplier. It stays empty until getRateSuccess, and
     * updateMoneyResult skips its work while it is empty; c_rate100 is only stored and forwarded.
     */
    private var c_rate = ""
    private var c_rate100 = ""

    private val list: MutableList<CurrencyModel> = mutableListOf()

    /**
     * Built on first access with the current mCurrencyModel, so it must not be touched before the
     * currencies are set. The listener returns false when the pick is refused and true otherwise.
     */
    internal val currencyFragment: CurrencysFragment by lazy {
        CurrencysFragment.newInstance(
            getStringResource(R.string.choose_exchange_out, this@ExchangeActivity),
            mCurrencyModel
        ).setListener(object : WalletsDialog.OnCurrencySelectListener {
            override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                LogUtils.d("exchange", "=newInstance=====$pid")

                // The source may not equal the target, so a pick matching the target is refused
                // with a toast.
                if (currency.code == this@ExchangeActivity.mToCurrencyModel.code) {
                    ToastUtils.showShort(getStringResource(R.string.cant_choice_same_code, this@ExchangeActivity))
                    return false
                }

                if (this@ExchangeActivity.mCurrencyModel.code != currency.code) {
                    this@ExchangeActivity.mCurrencyModel = currency

                    // The typed amount was in the old currency, so resetData is called with its
                    // default and clears the input.
                    this@ExchangeActivity.resetData()
                }
                return true
            }
        })
    }

    /**
     * Mirrors currencyFragment for the target side.
     */
    internal val toCurrencyFragment: CurrencysFragment by lazy {
        CurrencysFragment.newInstance(
            getStringResource(R.string.choose_exchange_in, this@ExchangeActivity),
            mToCurrencyModel
        ).setListener(object : WalletsDialog.OnCurrencySelectListener {
            override fun onCurrencySelect(currency: CurrencyModel): Boolean {
                if (currency.code == this@ExchangeActivity.mCurrencyModel.code) {
                    ToastUtils.showShort(getStringResource(R.string.cant_choice_same_code, this@ExchangeActivity))
                    return false
                }

                if (this@ExchangeActivity.mToCurrencyModel.code != currency.code) {
                    this@ExchangeActivity.mToCurrencyModel = currency
                    // The source currency is unchanged, so the amount is kept and only the
                    // estimate is recomputed.
                    this@ExchangeActivity.resetData(false)
                }

                return true
            }
        })
    }

    companion object {
        /**
         * Starts the screen with no extras; the pair and rate are loaded afterwards.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExchangeActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Writes both labels as Name(CODE) and asks the presenter for the pair's exchange data under
     * pid. It then clears the input or recomputes the estimate, and shows the source balance; a
     * null balance leaves only the code in the tip.
     */
    private fun resetData(clearEdit: Boolean = true) {

        fromCurrency.text = mCurrencyModel.name + "(${mCurrencyModel.code})"
        toCurrency.text = mToCurrencyModel.name + "(${mToCurrencyModel.code})"

        mPresenter.exchange(mCurrencyModel.code, mToCurrencyModel.code, pid)

        if (clearEdit) editText.clearText() else this.updateMoneyResult()

        val available = mCurrencyModel.amount?.applyDecimalSpan() ?: ""

        tvTip.text =
            getString(R.string.can_used_money, "$available ${mCurrencyModel.code}")
    }

    /**
     * Computes input × c_rate, rounded to 2 places with HALF_DOWN. For example, 12.5 × "0.1372" =
     * 1.715 becomes 1.71, shown as "≈ 1.71 " followed by the target code. It does nothing while
     * the button is disabled (empty input) or no rate has arrived.
     */
    private fun updateMoneyResult() {
        if (!btn.isEnabled || c_rate.isEmpty()) {
            return
        }

        editText.text.toString().toDoubleOrZero().let {
            val rate = BigDecimal(it).multiply(BigDecimal(c_rate)).setScale(2, BigDecimal.ROUND_HALF_DOWN)

            "≈ ${rate.toDouble().formatNumber(2)} ".let {
                tvResult.text = (it + "${mToCurrencyModel.code}")
            }

        }
    }


    /**
     * Replaces the list and takes its first two entries as the default source and target, then
     * syncs both dialogs. This is where the lazy dialogs are first created.
     */
    override fun getCurrencySuccess(currencys: CurrencyAllModel) {

        list.clear()
        list.addAll(currencys.list)
        if (list.size > 1) {
            mCurrencyModel = list[0]
            mToCurrencyModel = list[1]
            currencyFragment.setCurrency(mCurrencyModel)
            toCurrencyFragment.setCurrency(mToCurrencyModel)

        } else {
            // A pair of distinct currencies can't be formed from fewer than two entries, so the
            // screen shows a toast and closes.
            ToastUtils.showShort("当前可选币种少于2种，请重试")
            finish()
            return
        }

        resetData()
    }

    /**
     * Stores the rates and shows the rate per 100 as a hint. It then refreshes any estimate
     * already typed and opens the keyboard after 800 ms.
     */
    override fun getRateSuccess(rateModel: RateModel) {
        c_rate = rateModel.c_rate
        c_rate100 = rateModel.fRate100

        tvRate.hint = getString(
            R.string.recharge_rate_result_tip,
            mCurrencyModel.code,
            "${rateModel.fRate100}${mToCurrencyModel.code}"
        )

        updateMoneyResult()
        delayFunc(800L) {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result of RESULT_OK closes this screen, whatever the requestCode.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)


        //Edittext 监听输入情况
        editText.addOnTextChangedListener { text ->

            val money = text.toDoubleOrZero()

            // Input typed before the currencies arrive is ignored.
            if (!::mCurrencyModel.isInitialized) {
                return@addOnTextChangedListener
            }

            btn.isEnabled = text.length > 0

            this.updateMoneyResult()

            val amount = mCurrencyModel.amount
            // Caps the input at the balance. For example, with a balance of "50", typing "60"
            // shows a toast and sets the text to "50". setText fires this listener again, which
            // then passes the cap and sets visibility, so this run returns early.
            if (amount != null && money > amount.toDoubleOrZero()) {
                ToastUtils.showShort(
                    getString(
                        R.string.more_than_exchange,
                        mCurrencyModel.displayAmount
                    )
                )
                editText.setText(amount)
                return@addOnTextChangedListener
            }
            tvResult.setVisible(money > 0)
        }

        // throttleFirst drops repeated taps within 500 ms. A pick switches pid, shows that
        // account's name and avatar, and requests the rate for that account.
        RxView.clicks(rlNumber).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            val chooseTitle = getString(R.string.choose_exchange_account)
            AccountListFragment.show(
                supportFragmentManager,
                512,
                chooseTitle,
                false,
                chooseAccount
            ) { account ->
                chooseAccount = account
                // 显示所选账户的头像和名称
                pid = account.uid
                tvAccount.text = account.lema_name + "(${account.code})"

                ivAvatar.setAvatar(account.avatar, account.first_name, account.color)

                mPresenter.getRate(account.uid )
            }

        }

        // If hasAuthority is false, the tap does nothing.
        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            //检测权限
            if (AuthorityUtil.getInstance().hasAuthority(512, pid)) {
                val money = editText.text.toString()

                val value = money.toDoubleOrZero()
                // Amounts below 1 are refused.
                if (value < 1) {
                    ToastUtils.showShort(getStringResource(R.string.money_should_more_than1, this@ExchangeActivity))
                    return@subscribe
                }
                // Unlike the on-screen estimate, this uses 4 places and ROUND_DOWN: 12.5 ×
                // "0.1372" gives 1.7150.
                val rate =
                    BigDecimal(money.toDoubleOrZero()).multiply(BigDecimal(c_rate))
                        .setScale(4, BigDecimal.ROUND_DOWN)
                        .toDouble()
                        .formatNumber()

                val decimalFormat = DecimalFormat("#.00")
                // "#.00" always writes two decimals, so 12.5 becomes "12.50".
                val money100 = decimalFormat.format(money.toDoubleOrZero())

                // The account label falls back to the app account's nickName(user_code) when no
                // account row text is set.
                val exchangePayModel = ExchangePayModel(
                    mCurrencyModel, mToCurrencyModel, money100,
                    rate, tvAccount.text.takeIf { it.isNotEmpty() }?.run { tvAccount.text.toString() }
                        ?: "${LemaPayApplication.getInstance().getAccount()?.nickName}(${LemaPayApplication.getInstance().getAccount()?.user_code})",
                    c_rate100, c_rate,
                    pid
                )

                ExchangeConfirmActivity.start(this@ExchangeActivity, exchangePayModel)

            }
        }

        // Swaps source and target, syncs both dialogs and clears the input through resetData.
        RxView.clicks(ivChange).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            //交换币种 切换币种
            if (!::mCurrencyModel.isInitialized || !::mToCurrencyModel.isInitialized) {
                return@subscribe
            }
            val tmp = mCurrencyModel
            mCurrencyModel = mToCurrencyModel
            mToCurrencyModel = tmp

            currencyFragment.setCurrency(mCurrencyModel)
            toCurrencyFragment.setCurrency(mToCurrencyModel)

            resetData()
        }

        // 选择兑换币种
        RxView.clicks(fromCurrency).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            // Any exception from creating or showing the dialog is swallowed. A tap before the
            // currencies load therefore does nothing.
            try {
                // Only the source dialog is given the current pid before it is shown.
                currencyFragment.changeId(pid)
                currencyFragment.show(
                    supportFragmentManager,
                    "currencyFragment"
                )
            } catch (e: Exception) {
            }
        }

        // 选择目标币种
        RxView.clicks(toCurrency).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            try {

                toCurrencyFragment.show(
                    supportFragmentManager,
                    "toCurrencyFragment"
                )
            } catch (e: Exception) {
            }
        }

        // Requests the initial rate for the default pid.
        mPresenter.getRate(pid )


        // The account row is shown only when more than one account exists. The label takes the app
        // account's name and code, and the avatar and color come from the matching switch-list
        // entry.
        if (SwitchAccountUtils.hasMoreAccount()) rlNumber.show() else rlNumber.setGone()
        if (SwitchAccountUtils.hasMoreAccount()) {
            val accountList = SwitchAccountUtils.getAllSwitchList()
            LemaPayApplication.getInstance().getAccount()?.also {
                accountList.forEach { account ->
                    if (it.tcp_uid == account.uid) {
                        tvAccount.text = it.nickName + "(${it.user_code})"
                        ivAvatar.setAvatar(account.avatar, it.first_name, account.color)
                    }
                }
            }


        }
    }

}
