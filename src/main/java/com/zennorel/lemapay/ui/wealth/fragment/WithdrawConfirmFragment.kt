/*
 * Shows a confirmation screen for a withdrawal that was built earlier, then submits it through the
 * pay flow inherited from BasePayFragment. newInstance puts a WithdrawBuilderModel and a pid into
 * the arguments. onActivityCreated reads them back, fills the amount, fee, deduction and account
 * rows, and looks up the switched account whose uid goes with the request. A throttled tap on the
 * pay button asks the presenter to pay, and getPayObservable builds the submitWithdraw request
 * from the model, password and token. On success it posts a wallet event and replaces this screen
 * with the completion fragment.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.formatWithMinFractionDigits
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.fragment.BasePayFragment
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.contract.GetOutContract
import com.zennorel.lemapay.ui.wealth.contract.impl.GetOutPresenterImpl
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.ui.wealth.model.WithdrawBuilderModel
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

class WithdrawConfirmFragment : BasePayFragment<ApplyStatusModel, GetOutContract.View, GetOutContract.Presenter>(), GetOutContract.View {
    private var withdrawModel: WithdrawBuilderModel? = null
    private var switchAccount: SwitchAccountModel? = null
    override var mPresenter: GetOutContract.Presenter = GetOutPresenterImpl()

    /**
     * These lazy views are looked up through view?, so the first read must come after the view
     * exists. If there is no view, casting the null result throws.
     */
    private val btnPay: PayAnimButton by lazy { view?.findViewById<View>(R.id.btn_pay) as PayAnimButton }
    private val tvMoneyText: TextView by lazy { view?.findViewById<View>(R.id.tv_money) as TextView }
    private val tvCombinationText: TextView by lazy { view?.findViewById<View>(R.id.tv_combination_text) as TextView }

    private val oivRecharge by lazy { view?.findViewById<View>(R.id.oiv_recharge) as OrderItemView }
    private val oivWithdrawalType by lazy { view?.findViewById<View>(R.id.oiv_withdrawal_type) as OrderItemView }
    //手续费
    private val oivServiceMoney by lazy { view?.findViewById<View>(R.id.oiv_service_money) as OrderItemView }
    private val oivDeduction by lazy { view?.findViewById<View>(R.id.oiv_deduction) as OrderItemView }

    /**
     * Created once per fragment instance on first use, so every request built by this screen
     * carries the same order id.
     */
    private val mOrderId: String by lazy { UUID.randomUUID().toString() }


    companion object {
        /**
         * These argument keys must match the keys read back in onActivityCreated.
         */
        fun newInstance(model: WithdrawBuilderModel, pid: String): WithdrawConfirmFragment {
            return WithdrawConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("currency_with_draw_model", model)
                    putString("extra_pid", pid)
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_put_forward_confirm
    }

    override fun getPayBtn(): PayAnimButton? {
        return btnPay
    }

    override fun getPayObservable(
        pws: String?,
        pay_token: String?
    ): Observable<ResultBean<ApplyStatusModel>>? {
        // Commas are removed from the amount, so "1,250.00" is sent as "1250.00". A missing
        // currency or amount is sent as an empty string, and a null bandType is sent as 2. The uid
        // stays empty unless a switched account was found.
        return ApiManager.lemapPayService
                .submitWithdraw(
                        withdrawModel?.currency_code ?: "",
                        withdrawModel?.amount?.replace(",", "") ?: "",
                        "",
                        pws,
                        pay_token,
                        withdrawModel?.bandType ?: 2,
                        withdrawModel?.bank_id,
                        uid,
                        mOrderId
                )
    }

    override fun getPaySuccessHint(): String {
        return getStringResource(R.string.common_check_success, mContext)
    }

    override fun getPayingHint(): String {
        return getStringResource(R.string.hint_check_password, mContext)
    }

    private var uid: String = ""
    private var pid: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { bundle ->
            withdrawModel = bundle.getParcelable("currency_with_draw_model")
            // If no pid was passed, it falls back to the current account's tcp_uid, and then to an
            // empty string.
            pid = arguments?.getString("extra_pid")?: LemaPayApplication.getInstance().getAccount()?.tcp_uid ?: ""

            "${withdrawModel?.amount?.formatWithMinFractionDigits(2)} ${withdrawModel?.currency_code}".apply {
                // The !! throws when withdrawModel or serviveFee is null. The fee row is shown
                // only when the fee parses above zero, so "0" hides it.
                if (withdrawModel?.serviveFee?.toDoubleOrZero()!! > 0) {
                    oivServiceMoney.show()
                    oivServiceMoney.setInfoText(
                            "${withdrawModel?.serviveFee?.formatWithMinFractionDigits(
                                    2
                            )} ${withdrawModel?.currency_code}"
                    )
                } else oivServiceMoney.setGone()
                oivDeduction.setInfoText(
                    "${withdrawModel?.deduction?.formatWithMinFractionDigits(
                        2)} ${withdrawModel?.currency_code}"
                )
                // The receiver here is the string built above: the formatted amount, then the
                // currency, separated by a space.
                tvMoneyText.text = this
                // When the model's combination text is null or empty, this falls back to the same
                // amount-and-currency string.
                tvCombinationText.text =
                        if (!TextUtils.isEmpty(withdrawModel?.tvCombinationText)) withdrawModel?.tvCombinationText else "$this"
            }
            // If no switched account matches pid, the recharge row is left unchanged and uid keeps
            // its previous value.
            switchAccount = SwitchAccountUtils.getChangeAccount(pid)
            switchAccount?.let {
                oivRecharge.setInfoText("${it.lema_name}(${it.code})")
                uid = it.uid
            }
        }

        if (arguments != null) {
            withdrawModel = arguments?.getParcelable("currency_with_draw_model")
            pid = arguments?.getString("extra_pid")?: LemaPayApplication.getInstance().getAccount()?.tcp_uid ?: ""

            "${withdrawModel?.amount?.formatWithMinFractionDigits(2)} ${withdrawModel?.currency_code}".apply {
                if (withdrawModel?.serviveFee?.toDoubleOrZero()!! > 0) {
                    oivServiceMoney.show()
                    oivServiceMoney.setInfoText(
                            "${withdrawModel?.serviveFee?.formatWithMinFractionDigits(
                                    2
                            )} ${withdrawModel?.currency_code}"
                    )
                } else oivServiceMoney.setGone()
                oivDeduction.setInfoText(
                    "${withdrawModel?.deduction?.formatWithMinFractionDigits(
                        2)} ${withdrawModel?.currency_code}"
                )
                tvMoneyText.text = this
                tvCombinationText.text =
                        if (!TextUtils.isEmpty(withdrawModel?.tvCombinationText)) withdrawModel?.tvCombinationText else "$this"
            }
            switchAccount = SwitchAccountUtils.getChangeAccount(pid)
            switchAccount?.let {
                oivRecharge.setInfoText("${it.lema_name}(${it.code})")
                uid = it.uid
            }
        }


        activity?.setTitle(R.string.confirm_put_money)
        // throttleFirst passes the first tap and drops any others within the next 500 ms, so a
        // double tap starts only one payment.
        RxView.clicks(btnPay).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose(
                {
                    // Payment starts only while an activity is attached, and only from inside
                    // runIfNetworkConnected.
                    activity?.let {
                        it.runIfNetworkConnected {
                            mPresenter.pay(uid)
                        }
                    }

                },
                {
                    // Errors in the click stream are only printed; they are not shown to the user.
                    it.printStackTrace()
                }
        )

        // A bandType of 1 labels the row as cash and 2 as bank card. Any other value, null
        // included, leaves the row unchanged, even though getPayObservable sends a null bandType
        // as 2.
        if (withdrawModel?.bandType == 1) {
            oivWithdrawalType.setInfoText(getStringResource(R.string.cash, mContext))
        } else if (withdrawModel?.bandType == 2) {
            oivWithdrawalType.setInfoText(getStringResource(R.string.setting_bank_card, mContext))

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Posts the wallet event before switching screens. This happens on every success, even when no
     * activity is attached and no switch takes place.
     */
    override fun onPaySuccess(result: ResultBean<ApplyStatusModel>) {
        LeWalletMoneyChargeEvent.post()
        activity?.let {
            val manager = it.supportFragmentManager
            // The transaction is committed with state loss allowed, so the switch still happens
            // after the activity has saved its state.
            manager.beginTransaction().apply {
                (it as? BaseMvpActivity<*, *>)?.run {
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    setSwipeBackEnable(false)
                }
                // The completion screen receives the formatted amount text shown on this screen,
                // not the raw model amount.
                replace(R.id.fragment_container, WithdrawCompeteFragment.newInstance(tvMoneyText.text.toString()))
            }.commitAllowingStateLoss()
        }

    }


}
