/*
 * Runs the screen where a user picks an offline entry, types a new amount and goes on to confirm
 * the adjustment in AgreeAdjustmentActivity. setupIntent takes a preselected OfflineAmountModel
 * from saved state or the launching intent, and initView uses it to label the picker and ask the
 * presenter for details. Presenter callbacks (getOfflineListSuccess, getCurrencySuccess,
 * getMaxMinAmountSuccess, showTip) fill the views and the shared selection fields.
 * offlineSelected, the entered text and maxMinAmount together decide whether the confirm button is
 * enabled and whether a tap on it navigates. Choosing another account reloads the list and
 * currencies for that account's uid and clears the current selection.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.formatWithMinFractionDigits
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.contract.AdjustmentOfflineAmountContract
import com.zennorel.lemapay.ui.me.contract.impl.AdjustmentOfflineAmountImpl
import com.zennorel.lemapay.ui.me.fragment.OffLineDialogFragment
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.tooltip.Tooltip
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class AdjustmentOfflineAmountActivity : BaseMvpActivity<AdjustmentOfflineAmountContract.View, AdjustmentOfflineAmountContract.Presenter>(),
    AdjustmentOfflineAmountContract.View {
    override var mPresenter: AdjustmentOfflineAmountContract.Presenter = AdjustmentOfflineAmountImpl()
    /**
     * Set when an offline entry is shown as picked; updateConfirmButton combines it with non-empty
     * input to enable the button.
     */
    private var offlineSelected = false
    private var selectedAccount: SwitchAccountModel? = null
    private var offlineAmounts: MutableList<OfflineAmountModel> = mutableListOf()
    private var selectedOfflineAmount: OfflineAmountModel? = null
    /**
     * -1 means no row is picked; the value is handed to OffLineDialogFragment as the preselected
     * position.
     */
    private var selectedOfflineIndex: Int = -1
    private var currencyCode = ""
    private var currencyName = ""
    private var maxMinAmount: MaxMinAmountModel? = null
    /**
     * Kept as display text ("0.00" when the server sends none) and parsed again on confirm to
     * compare against the typed amount.
     */
    private var totalAmount: String? = null

    private val oivSelectOffLine by bind<OrderItemView>(R.id.oiv_select_off_line)
    private val tvBankCard by bind<TextView>(R.id.tv_bank_card)
    private val tvNow by bind<TextView>(R.id.tv_now)
    private val tvNowType by bind<TextView>(R.id.tv_now_type)
    private val tvNowTypeTip by bind<TextView>(R.id.tv_now_type_tip)
    private val editText by bind<XEditText>(R.id.edit_text)
    private val tvCurrent by bind<TextView>(R.id.tv_currents)
    private val llSetLayout by bind<View>(R.id.ll_set_layout)
    private val tvAmountType by bind<TextView>(R.id.tv_amount_type)
    private val rbOnly by bind<RadioButton>(R.id.rb_only)
    private val rbShare by bind<RadioButton>(R.id.rb_share)
    private val button by bind<RoundedButton>(R.id.button)
    private val layout by bind<View>(R.id.ll_adjustment_amount)
    private val llNowType by bind<View>(R.id.ll_now_type)
    private val rltPayAccount by bind<TextView>(R.id.rlt_pay_account)
    private val ivAvatar by bind<ChatAvatarImageView>(R.id.iv_avatar)
    private val rlNumber by bind<View>(R.id.rl_account_number)

    companion object {
        private const val KEY_OFFLINE_AMOUNT = "offline_amount_model"

        // Does nothing when the user lacks sub authority; the extra is only attached when a model
        // is given.
        fun start(context: Context, offlineAmountModel: OfflineAmountModel? = null) {
            if (!AuthorityUtil.getInstance().hasSubAuthority()) {
                return
            }
            context.startActivity(Intent(context, AdjustmentOfflineAmountActivity::class.java).apply {
                offlineAmountModel?.let {
                    putExtra(KEY_OFFLINE_AMOUNT, it)
                }
            })
        }
    }


    /**
     * Sets the current total and the usable amount, then the type UI. With no adjustment set yet
     * and parent_type 2, both radios are enabled with share checked and the chooser is shown. With
     * parent_type 1, share is checked but both radios are disabled, and only the read-only "all
     * share" line is shown. Once an amount is set, the stored type is shown read-only.
     */
    override fun getMaxMinAmountSuccess(model: MaxMinAmountModel) {
        tvNow.text = if (model.total_amount.isNullOrEmpty()) { "0.00" } else { model.total_amount }
        totalAmount = if (model.total_amount.isNullOrEmpty()) "0.00" else model.total_amount
        // Whichever of this callback and getCurrencySuccess finishes last decides the text in
        // tvCurrent.
        val availableAmount = formatWithMinFractionDigits(model.max_amount, 2)
        tvCurrent.text = getFormattedString(R.string.now_current_use_amount, this, availableAmount)
        maxMinAmount = model
        when {
            model.hadNotSetAjdustmentAmount() -> {
                when {
                    model.parent_type != 1 -> {
                        rbOnly.isChecked = false
                        rbOnly.isEnabled = true
                        rbShare.isEnabled = true
                        rbShare.isChecked = true
                        llSetLayout.show()
                        setGone(llNowType)
                    }
                    else -> {
                        rbOnly.isChecked = false
                        rbOnly.isEnabled = false
                        rbShare.isEnabled = false
                        rbShare.isChecked = true
                        llNowType.show()
                        tvNowType.text = getStringResource(R.string.all_share, this)
                        setGone(llSetLayout)
                    }
                }
            }
            else -> {
                when {
                    model.hadMineAmount() -> {
                        tvNowType.text = getStringResource(R.string.only_save, this)
                    }
                    else -> {
                        tvNowType.text = getStringResource(R.string.all_share, this)
                    }
                }
                llNowType.show()
                setGone(llSetLayout)
            }
        }
    }

    // Uses the radio choice while no amount has been set yet, otherwise the stored type
    private fun getAdjustmentType(model: MaxMinAmountModel): String {
        return when {
            // "1" when share is checked, "0" for only; once an amount exists the model's own type
            // is sent instead.
            model.hadNotSetAjdustmentAmount() -> if (rbShare.isChecked) "1" else "0"
            else -> {
                model.type.toString()
            }
        }
    }


    /**
     * Only the first currency is used; an empty list makes the index access throw. The label
     * prefers name_text and falls back to name.
     */
    override fun getCurrencySuccess(currencys: List<CurrencyModel>) {
        val resources = currencys[0]
        resources?.let {
            tvBankCard.text = if (resources.name_text.isNullOrEmpty()) resources.name else resources.name_text
            currencyName = resources.name
            // A null amount shows "0.00"; otherwise at least two fraction digits, e.g. 5 becomes
            // "5.00".
            val availableAmount = resources.amount?.let { formatWithMinFractionDigits(it, 2) } ?: "0.00"
            tvCurrent.text = getFormattedString(R.string.now_current_use_amount, this, availableAmount)
            currencyCode = resources.code
            resources.amount.toString()
        }
    }

    /**
     * The cast needs the presenter to deliver a list that is mutable at runtime.
     */
    override fun getOfflineListSuccess(model: List<OfflineAmountModel>) {
        offlineAmounts = model as MutableList<OfflineAmountModel>
        // After an account switch the old selection belongs to another account, so the label,
        // index, flag, type rows and total are reset.
        if (selectedAccount != null) {
            oivSelectOffLine.setInfoText("")
            oivSelectOffLine.setSubInfo(getStringResource(R.string.select_off_line_text, this@AdjustmentOfflineAmountActivity),
                R.color.color666, 15F)
            selectedOfflineIndex = -1
            selectedOfflineAmount = null
            offlineSelected = false
            updateConfirmButton()
            loadOfflineAmountDetail()
            setGone(llNowType)
            setGone(llSetLayout)
            tvNow.text = ""
        }
        // Re-finds the kept selection by uid so the index matches the new list; return@let stops
        // at the first match. After a reset above, selectedOfflineAmount is null and this is
        // skipped.
        selectedOfflineAmount?.let { selected ->
            offlineAmounts.forEachIndexed { index, offlineAmountModel ->
                if (selected.uid == offlineAmountModel.uid) {
                    selectedOfflineAmount = offlineAmountModel
                    selectedOfflineIndex = index
                    return@let
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_adjustment_offline_amount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)
        initView()
        initListener()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state wins over the intent extra, so a restored screen keeps the last parcelled
        // entry.
        selectedOfflineAmount = savedInstanceState?.getParcelable<OfflineAmountModel>(KEY_OFFLINE_AMOUNT)
            ?: intent?.getParcelableExtra<OfflineAmountModel>(KEY_OFFLINE_AMOUNT)
    }


    fun initView() {
        // The list and currency requests go out before the labels are set; their results arrive
        // later through the callbacks.
        mPresenter.getOfflineList()
        mPresenter.getCurrencys("credits")
        oivSelectOffLine.setRrContentBackground()
        if (selectedOfflineAmount != null) {
            oivSelectOffLine.setSubInfo("")
            // Shows "name(code)", e.g. name "Shop" and code "01" give "Shop(01)".
            oivSelectOffLine.setSubInfo("${selectedOfflineAmount!!.name}(${selectedOfflineAmount!!.code})", R.color.color666, 15F)
            offlineSelected = true
        } else {
            oivSelectOffLine.setSubInfo(getStringResource(R.string.select_off_line_text, this@AdjustmentOfflineAmountActivity),
                R.color.color666, 15F)
        }
        loadOfflineAmountDetail()
        // The account row is shown only when more than one account exists.
        rlNumber.setVisible(SwitchAccountUtils.hasMoreAccount())
        if (SwitchAccountUtils.hasMoreAccount()) {
            // 获取存入数据
            val switchAccountLists = SwitchAccountUtils.getAllSwitchList()
            val account = LemaPayApplication.getInstance().getAccount()
            if (account != null) {
                // Matches the logged-in account against the stored switch list by uid to take
                // avatar and color from the list entry.
                for (bean in switchAccountLists) {
                    if (account.tcp_uid == bean.uid) {
                        rltPayAccount.text = "${account.nickName}(${account.user_code})"
                        ivAvatar.setAvatar(bean.avatar, account.first_name, bean.color)
                    }
                }
            }
        }
        // throttleFirst drops further taps within 500 ms of the first, so one burst opens one
        // dialog.
        RxView.clicks(rlNumber).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(Consumer<Any> {
            AccountListFragment.show(supportFragmentManager, 32, getString(R.string.choose_now_account),
                false, selectedAccount) { account ->
                selectedAccount = account
                // Reloads data for the chosen uid. showTip then resets the picker. Clearing the
                // text fires the text listener, which disables the button.
                mPresenter.getOfflineList(account.uid)
                mPresenter.getCurrencys("credits", account.uid)
                showTip("")
                rltPayAccount.text = "${account.lema_name}(${account.code})"
                ivAvatar.setAvatar(account.avatar, account.first_name, account.color)
                editText.clearText()
            }
        })
    }


    fun initListener() {
        oivSelectOffLine.setOnClickListener {
            showOfflineDialog()
        }
        // The button state is recomputed on every edit; non-empty input uses 30sp and empty input
        // uses 16sp.
        editText.addOnTextChangedListener {
            updateConfirmButton()
            if (editText.text!!.isNotEmpty()) {
                editText.textSize = 30F
            } else {
                editText.textSize = 16F
            }
        }
        delayFunc(800) {
            KeyboardUtils.showSoftInput(editText)
        }
        tvAmountType.setOnClickListener {
            Tooltip.Builder(it, R.style.Tooltip).setText(getString(R.string.amount_all_end_tip)).show()
        }
        tvNowTypeTip.setOnClickListener {
            Tooltip.Builder(it, R.style.Tooltip).setText(getString(R.string.amount_all_end_tip)).show()
        }
        button.setOnClickListener {
            // The button is only enabled with non-empty text. Commas are stripped before parsing,
            // so "1,234.50" becomes 1234.5; a lone "." reads 0.
            val editTextDouble = editText.text.toString().replace(",", "").toDoubleOrZero()
            // Commas are stripped here too, so "1,000.00" gives 1000.0; typing 1000 then only
            // shows a toast and does not navigate.
            val totalAmountDouble = if (totalAmount.isNullOrEmpty()) 0.0 else totalAmount!!.replace(",", "").toDouble()
            when {
                editTextDouble == totalAmountDouble -> {
                    ToastUtils.showLong(R.string.confirm_adjustment_off_line_text)
                }
                // Without max/min data a tap does nothing. The raw typed text, commas included, is
                // passed on, along with the type from getAdjustmentType.
                maxMinAmount != null -> {
                    AgreeAdjustmentActivity.launch(this@AdjustmentOfflineAmountActivity,
                        selectedOfflineAmount!!, currencyName, getAdjustmentType(maxMinAmount!!), totalAmount, editText.text.toString(),
                        currencyCode, selectedAccount?.uid)
                }
            }
        }
    }

    private fun showOfflineDialog() {
        OffLineDialogFragment
            .newInstance(offlineAmounts, selectedOfflineIndex)
            .apply {
                setOnClickOptListener(object : OffLineDialogFragment.OnClickOptListener {
                    override fun onAmountPicked(offlineAmountModel: OfflineAmountModel, i: Int) {
                        // Picking the entry that is already selected is ignored, so no duplicate
                        // detail request is sent.
                        if (offlineSelected && selectedOfflineAmount != null && selectedOfflineAmount!!.uid == offlineAmountModel.uid) {
                            return
                        }
                        oivSelectOffLine.setSubInfo("")
                        oivSelectOffLine.setSubInfo("${offlineAmountModel.name}(${offlineAmountModel.code})", R.color.color666, 15F)
                        offlineSelected = true
                        updateConfirmButton()
                        // Index and model are stored together so a later list refresh or dialog
                        // reopen can find the same row.
                        selectedOfflineIndex = i
                        selectedOfflineAmount = offlineAmountModel
                        // Requests the entry's details; the answer comes back through
                        // getMaxMinAmountSuccess.
                        loadOfflineAmountDetail()
                    }
                })
            }.showFragment(supportFragmentManager)
    }

    fun updateConfirmButton() {
        // Both conditions are needed: non-empty input and a picked offline entry.
        button.isEnabled = editText.text!!.isNotEmpty() && offlineSelected
    }

    fun loadOfflineAmountDetail() {
        // Nothing is requested while no entry is selected; the current currencyCode is sent along
        // with the entry's uid.
        selectedOfflineAmount?.let {
            mPresenter.getOfflineAmount(currencyCode, it.uid)
        }
    }

    /**
     * The message argument is not used. The label, flag and index are reset, but
     * selectedOfflineAmount keeps its value.
     */
    override fun showTip(mes: String) {
        oivSelectOffLine.setInfoText("")
        oivSelectOffLine.setSubInfo(getStringResource(R.string.select_off_line_text, this@AdjustmentOfflineAmountActivity),
            R.color.color666, 15F)
        offlineSelected = false
        selectedOfflineIndex = -1
    }


}
