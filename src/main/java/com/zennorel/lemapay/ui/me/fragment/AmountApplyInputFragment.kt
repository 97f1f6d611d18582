/*
 * A fragment screen where the user enters an amount and a reason to ask for a credit-limit
 * adjustment in one currency, optionally on behalf of a switched account. At setup it restores or
 * receives a currency. If there is none, it asks the presenter for the "credits" currencies, and
 * getCurrencySuccess picks the first one and requests its limits. The shared fields currencyModel,
 * tcpId and switchAccountModel are changed by the currency picker and the account picker, and each
 * of these changes leads to a new limits request. Submitting sends the current currency code,
 * amount, reason and tcpId to applyImprove, and a result with state 1 posts refresh events and
 * swaps in a completion fragment.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setDecimalSpanSize
import com.zennorel.core.ext.toFloatFromMoney
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.home.fragment.CurrencysFragment
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.me.contract.ApplyImproveContract
import com.zennorel.lemapay.ui.me.contract.impl.ApplyImproveImpl
import com.zennorel.lemapay.ui.me.event.ApplyEvent
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.fragment.ApplyCompeteFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/*
 * 调整额度输入页面
 */
class AmountApplyInputFragment : LemaPayBaseMvpFragment<ApplyImproveContract.View, ApplyImproveContract.Presenter>(), ApplyImproveContract.View, WalletsDialog.OnCurrencySelectListener {
    /**
     * Each view is looked up once, on first use, from the fragment's view, and lazy caches it; the
     * cast fails if the view is absent when first touched.
     */
    private val accountView by lazy { view?.findViewById<View>(R.id.account) as TextView }
    private val editCount by lazy { view?.findViewById<View>(R.id.edit_text) as EditText }
    private val editReason by lazy { view?.findViewById<View>(R.id.edit_reason) as EditText }
    private val amountLayout by lazy { view?.findViewById<View>(R.id.amount_layout) as View }
    private val tvNow by lazy { view?.findViewById<View>(R.id.tv_now) as TextView }
    private val mTvPrompt by lazy { view?.findViewById<View>(R.id.tv_prompt) as TextView }
    private val btn by lazy { view?.findViewById<View>(R.id.wallet_next_step_button) as RoundedButton }

    private val mRltPayAccount by lazy { view?.findViewById<View>(R.id.pay_account) as TextView }
    private val ivAvatar by lazy { view?.findViewById<View>(R.id.iv_avatar) as ChatAvatarImageView }
    private val rlNumber by lazy { view?.findViewById<View>(R.id.rl_account_number) as View }

    private var currencyModel: CurrencyModel? = null
    private var lastClickTime = 0L
    /**
     * Built on the first picker click, so it receives whatever currencyModel held at that moment.
     */
    private val currencyFragment by lazy {
        CurrencysFragment.newInstance(getStringResource(R.string.apply_currency_title, context), currencyModel, false).setListener(this)
    }
    /**
     * Starts as the logged-in account's id and is replaced when another account is chosen in the
     * account picker.
     */
    private var tcpId: String = AccountUtils.getTcpId()

    override var mPresenter: ApplyImproveContract.Presenter = ApplyImproveImpl()

    /**
     * Only state 1 counts as success: it posts the three events and replaces the fragment
     * container; any other state just toasts the server message.
     */
    override fun applyImproveSuccess(model: ResultBean<ApplyStatusModel>) {
        if (model.data.state == 1) {
            ChangeUpdateEvent.postEvent(4)
            ApplyEvent.postEvent()
            MeRefreshEvent.postEvent()
            activity?.run {
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_container,
                    ApplyCompeteFragment.newInstance()
                ).commitAllowingStateLoss()
            }
        } else {
            ToastUtils.showShort(model.msg)
        }
    }

    /**
     * The first currency becomes the selection. The picker arrow and clicks stay enabled unless
     * exactly one currency came back: three currencies enable it, one disables it, and an empty
     * list leaves it enabled with nothing selected.
     */
    override fun getCurrencySuccess(currencys: List<CurrencyModel>) {
        if (currencys.isNotEmpty()) {
            currencyModel = currencys[0]
            updateCurrencyLabel()
            requestAmountLimits(tcpId)
        }
        if (currencys.size != 1) {
            accountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_item_arrow_right, 0)
        } else {
            accountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        accountView.isEnabled = currencys.size != 1
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_apply_input
    }

    override fun getMaxMinAmountFailed(tip: String, code: Int) {
        ToastUtils.showShort(tip)
    }

    /**
     * Reveals the amount area; an empty total_amount shows "0.00", otherwise the formatted amount
     * followed by the currency code.
     */
    override fun getMaxMinAmountFinish(model: MaxMinAmountModel) {
        show(amountLayout)
        if (TextUtils.isEmpty(model.total_amount)) {
            tvNow.text = getFormattedString(R.string.current_amount_string_now, context, "0.00")
        } else {
            val currentAmount = (model.total_amount as String)
            val span = setDecimalSpanSize(currentAmount)
            tvNow.text = getFormattedString(R.string.current_amount_string_now, context,
                span.toString() + " " + model.currency_code
            )
        }

        if (model.max_amount.length != 0) toFloatFromMoney(model.max_amount)

        // The prompt is made invisible rather than removed when there is no apply_text.
        if (!TextUtils.isEmpty(model.apply_text)) {
            mTvPrompt.text = model.apply_text
            show(mTvPrompt)
        } else {
            mTvPrompt.setInvisible()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A saved currency takes precedence over the one passed to newInstance.
        currencyModel = savedInstanceState?.getParcelable("currency_model") ?: arguments?.getParcelable("currency_model")
        // A preset currency with a non-empty code locks the picker; without one, the list is
        // fetched and getCurrencySuccess decides whether it is selectable.
        if (this.currencyModel != null && !TextUtils.isEmpty(currencyModel?.code)) {
            if (!TextUtils.isEmpty(currencyModel?.code)) {
                accountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                accountView.isEnabled = false
            } else {
                accountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_item_arrow_right, 0)
                accountView.isEnabled = true
            }
        } else {
            mPresenter.getCurrencys("credits")
        }
        // Any exception thrown while showing the picker is swallowed.
        accountView.setOnClickListener {
            try {
                currencyFragment.show(childFragmentManager, "currencyFragment")
            } catch (e: Exception) {
            }
        }
        // Each listener also checks the other field, so the button is enabled only while both the
        // amount and the reason are non-empty.
        editCount.addOnTextChangedListener { sequence->
            btn.isEnabled = sequence.isNotEmpty() && editReason.text.isNotEmpty()
        }
        editReason.addOnTextChangedListener { sequence->
            btn.isEnabled = sequence.isNotEmpty()&& editCount.text.isNotEmpty()
        }
        // Opens the soft keyboard on the amount field after a delay.
        delayFunc(800) {
            KeyboardUtils.showSoftInput(editCount)
        }
        // Two filters apply. throttleFirst passes at most one click per 500 ms, then isRapidClick
        // rejects anything within 999 ms of the last accepted click. For clicks at 0, 600 and 1100
        // ms, 0 is accepted, 600 passes the throttle but is rejected, and 1100 is accepted.
        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (isRapidClick()) return@subscribe
            // Without a currency code, a dialog appears whose OK button opens the currency picker,
            // and nothing is sent.
            if (currencyModel?.code.isNullOrEmpty()){
                alertDialog {
                    setTitle(R.string.choose_wealth_adjust_account)
                    negativeButton(android.R.string.cancel)
                    positiveButton(android.R.string.ok){
                        accountView.performClick()
                    }
                    show()
                }
                return@subscribe
            }
            // Grouping commas are removed, so "1,000.50" is sent as "1000.50".
            val inputAmount = editCount.text.toString().trim().replace(",", "")
            if (inputAmount.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.input_adjust_to_hint, requireActivity()))
                return@subscribe
            }
            val reason=editReason.text.toString()
            if (reason.isEmpty()){
                ToastUtils.showShort(getStringResource(R.string.adjust_reasion_tip, requireActivity()))
                return@subscribe
            }
            activity?.runIfNetworkConnected {
                // The empty-code check above returns when currencyModel is null, so the non-null
                // assertion holds as long as nothing clears currencyModel before runIfNetworkConnected
                // runs this block.
                mPresenter.applyImprove(this.currencyModel!!.code, inputAmount,reason,tcpId)
            }
        }

        // With several accounts, finds the switch entry whose uid matches the logged-in user's
        // tcp_uid and shows that user's name, code and avatar.
        if (SwitchAccountUtils.hasMoreAccount()){
            SwitchAccountUtils.getAllSwitchList().let {
                val user = LemaPayApplication.getInstance().getAccount()
                if(user != null){
                    for (switchModel in it) {
                        if(user.tcp_uid == switchModel.uid){
                            mRltPayAccount.text = user.nickName + "(" + user.user_code + ")"
                            ivAvatar.setAvatar(switchModel.avatar, user.first_name,switchModel.color)
                        }
                    }
                }

            }
        }
        rlNumber.setVisible(SwitchAccountUtils.hasMoreAccount())
        RxView.clicks(rlNumber).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            // The picker's result updates switchAccountModel, tcpId, the label and the avatar,
            // then refetches currencies for that uid; getCurrencySuccess then requests limits with
            // the new tcpId.
            AccountListFragment.show(childFragmentManager,4,getString(R.string.choose_relay_account),false,switchAccountModel
            ) {
                switchAccountModel = it
                tcpId = it.uid
                mRltPayAccount.text = it.lema_name + "(" + it.code+")"
                ivAvatar.setAvatar(it.avatar,it.first_name,it.color)
                mPresenter.getCurrencys("credits",it.uid)
            }
        }
        // Both calls act on whatever currency is known at this point; the limits request passes
        // the default empty tcpId and does nothing while currencyModel is null.
        updateCurrencyLabel()
        requestAmountLimits()
    }



    /**
     * Replaces the selection and reloads limits for the current tcpId; returning true is passed
     * back to the dialog's listener contract.
     */
    override fun onCurrencySelect(currency: CurrencyModel): Boolean {
        currencyModel = currency
        updateCurrencyLabel()
        requestAmountLimits(tcpId)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the selection under the same key that onActivityCreated reads first, so it survives
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("currency_model", currencyModel)
    }

    var switchAccountModel: SwitchAccountModel?= null
    override fun onSwitchRefresh() {
    }
    private fun updateCurrencyLabel() {
        val currencyName = currencyModel?.name
        // A null or empty currency name shows the generic "choose" text instead.
        val currency= if (currencyName.isNullOrEmpty()) getStringResource(R.string.common_choose, context) else currencyModel?.name?:""
        this.accountView.text = getFormattedString(R.string.le_charge_account, context, currency)
    }

    private fun requestAmountLimits(tcpId:String= "") {
        // No request is made while no currency is selected.
        currencyModel?.let { mPresenter.improveAmount(it.code,tcpId) }
    }

    // Treats a click within a second of the previous accepted one as a repeat
    private fun isRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastClickTime
        // A diff of zero or less, or more than 999 ms, counts as a fresh click and becomes the new
        // reference time; a rejected click leaves lastClickTime unchanged. Because lastClickTime
        // starts at 0, the first click is always accepted.
        if (1L > diff || 999 < diff) {
            lastClickTime = currentTime
            return false
        }
        return true
    }

    companion object {
        /**
         * Arguments are set only for a non-null currency, so a null call leaves the screen to
         * fetch currencies itself.
         */
        fun newInstance(currency: CurrencyModel?) = AmountApplyInputFragment().apply {
            if (currency != null) {
                val args = Bundle()
                args.putParcelable("currency_model", currency)
                arguments = args
            }
        }
    }
}
