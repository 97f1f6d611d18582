/*
 * Shows a recharge confirmation screen and starts the recharge when its button is clicked. It
 * reads the currency, amount, recipient and card details from its arguments and fills the labels.
 * A click asks the presenter for either a card recharge or a regular recharge. The presenter
 * answers through showRecharge, showStoredRecharge and showPayHuiResult, which replace the host
 * activity's fragment container with a completion screen, or for NORRAREN-pay orders first launch
 * PayNorraRenActivity. rechargeModel holds the pending order so a repeated click reuses it, and
 * isNorraRenPaying makes onResume poll that order's result.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.formatMoney
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.truncateToTwoDecimals
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.storedvaluecard.fragment.StoredRechargeCompeteFragment
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel
import com.zennorel.lemapay.ui.thirdpay.PayNorraRenActivity
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel
import com.zennorel.lemapay.ui.wealth.contract.RechargeContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargePresenterImpl
import com.zennorel.lemapay.ui.wealth.model.RechargeModel
import com.zennorel.lemapay.view.OrderItemView
import com.blankj.utilcode.util.LogUtils

class RechargeConfirmFragment : BaseMvpFragment<RechargeContract.View, RechargeContract.Presenter>(),
    RechargeContract.View {
    override var mPresenter: RechargeContract.Presenter = RechargePresenterImpl()

    /**
     * Each view is looked up once, on first access, from the fragment's current view; it must
     * first be read while that view exists, since a null lookup fails the cast.
     */
    private val btn by lazy { view?.findViewById<View>(R.id.btn_next) as TextView }
    private val tvTip by lazy { view?.findViewById<View>(R.id.tv_tip) as TextView }
    private val tvMoney by lazy { view?.findViewById<View>(R.id.tv_money) as TextView }
    private val oivAccountAmount by lazy { view?.findViewById<View>(R.id.oiv_account_amount) as OrderItemView }
    private val oivRecharge by lazy { view?.findViewById<View>(R.id.oiv_recharge) as OrderItemView }
    private val oivPayType by lazy { view?.findViewById<View>(R.id.oiv_pay_type) as OrderItemView }

    /**
     * Set in onActivityCreated; reading it earlier throws.
     */
    private lateinit var mCurrencyModel: CurrencyModel
    /**
     * The order returned by the presenter; it is reused by the button and cleared once a payment
     * result reports success or error.
     */
    private var rechargeModel: RechargeModel? = null
    private var isNorraRen = false;
    /**
     * Set once the payment activity has been launched, so that onResume starts querying the order
     * result.
     */
    private var isNorraRenPaying = false;

    private var switchAccount: SwitchAccountModel? = null

    private var currencyCode = ""
    private var moneyCount = ""
    private var nameCode = ""
    private var cardNo = ""
    private var pwd = ""
    private var cardCode = ""

    /**
     * Filled by onActivityResult and sent with every result query.
     */
    private var resultMessage = ""
    /**
     * Filled from a successful payment result and shown on the NORRAREN completion screen.
     */
    private var rateAmount: String? = ""



    /**
     * NORRAREN-pay orders open the payment activity and wait for a result through onResume; any
     * other order goes straight to the completion screen.
     */
    override fun showRecharge(model: RechargeModel) {
        rechargeModel = model
        if (model.isNorraRenPay()) {
            isNorraRenPaying = true
            PayNorraRenActivity.start(requireActivity(), model.pay_data)
        } else {
            replaceContentFragment()
        }
    }

    /**
     * Returns without doing anything when the fragment has no activity. Otherwise it hides the up
     * arrow, turns off swipe-back on the host and swaps in a completion screen. For NORRAREN that
     * screen gets the shown amount, the pay type label, the account amount text, the free amount
     * joined to the code such as "12.5 USD", and rateAmount or an empty string.
     */
    private fun replaceContentFragment() {
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction() ?: return
        (activity as? BaseMvpActivity<*, *>)?.apply {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            setSwipeBackEnable(false)
        }
        val fragment = if (isNorraRen) {
            RechargeCompeteThirdFragment.newInstance(
                tvMoney.text.toString(),
                getStringResource(R.string.str_hui_wang, context),
                oivAccountAmount.getInfoText(),
                "${mCurrencyModel.free_amount} $currencyCode",
                rateAmount ?: ""
            )
        } else {
            RechargeCompeteFragment.newInstance(tvMoney.text.toString())
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        // Allows the swap even after the activity has saved its state, as can happen when a result
        // arrives while the screen is paused.
        fragmentTransaction.commitAllowingStateLoss()
    }

     /**
      * Ignored while the fragment is detached. Any status other than success or error keeps
      * rechargeModel, so the next onResume queries the same order again.
      */
     override fun showPayHuiResult(model: PayNorraRenResultModel) {
        if (isAdded) {
            if (model.isPaySuccess()) {
                rechargeModel = null
                // Stored before replacing the screen because the NORRAREN completion screen is built
                // with rateAmount.
                rateAmount = model.rate_amount
                replaceContentFragment()
            } else if (model.isPayError()) {
                // Clearing the order stops further queries in onResume and makes the next click
                // request a new order.
                rechargeModel = null
            }
        }
    }

    /**
     * Unlike replaceContentFragment, a missing activity does not return early; the null-safe calls
     * simply skip each step. The first label joins amount and currency, such as "100 USD".
     */
    override fun showStoredRecharge(model: StoredRechargeModel) {
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        (activity as? BaseMvpActivity<*, *>)?.apply {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            setSwipeBackEnable(false)
        }
        fragmentTransaction?.replace(
            R.id.fragment_container,
            StoredRechargeCompeteFragment.newInstance(
                "${model.pay_data.amount} ${model.pay_data.currency_code}",
                model.pay_data.pay_type_text
            )
        )
        fragmentTransaction?.commitAllowingStateLoss()
    }

    override fun getLayoutResource() = R.layout.fragment_recharge_confirm


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the "currency_model" argument is missing; newInstance always puts it.
        mCurrencyModel = arguments?.getParcelable<CurrencyModel>("currency_model")!!
        // Stays null when no switched account was passed, which changes both the recipient label
        // and the uid sent with a recharge.
        switchAccount = arguments?.getParcelable("tmp_pid")
        currencyCode = arguments?.getString("currency_code")?: ""
        moneyCount = arguments?.getString("currency_money_count")?: ""
        nameCode = arguments?.getString("name_code")?: ""
        cardNo = arguments?.getString("card_no")?: ""
        pwd = arguments?.getString("pwd")?: ""
        cardCode = arguments?.getString("card_code")?: ""
        tvTip.text = getStringResource(R.string.recharge_change_tip, context)
        isNorraRen = mCurrencyModel.code == "NORRAREN"
        // The tip shows only for codes other than NORRAREN and STORED.
        tvTip.setVisible(!isNorraRen && (mCurrencyModel.code != "STORED"))
        // Three cases pick the pay type label; the STORED case also changes the button text.
        oivPayType.setInfoText(
            if (isNorraRen) {
                getStringResource(R.string.str_hui_wang, context)
            } else {
                if (mCurrencyModel.code == "STORED") {
                    btn.text = getStringResource(R.string.recharge_now, context)
                    getStringResource(R.string.stored_value_card, context)
                } else {
                    getStringResource(R.string.cash, context)
                }
            }
        )
        // STORED shows nameCode. Otherwise the label shows a passed switched account as
        // "name(code)", then falls back to the current user, and stays unchanged when neither
        // exists.
        if (mCurrencyModel.code == "STORED") {
            oivRecharge.setInfoText(nameCode)
        } else {
            switchAccount?.run {
                oivRecharge.setInfoText("$lema_name($code)")
            } ?: run {
                val user = UserManager.instance.currentAccount
                user?.let {
                    oivRecharge.setInfoText("${it.nickName}(${it.user_code})")
                }
            }
        }
        // moneyCount passes through truncateToTwoDecimals and then formatMoney, and the target
        // currency code is appended.
        tvMoney.text = "${truncateToTwoDecimals(moneyCount).formatMoney()} $currencyCode"
        btn.setOnClickListener {
            // With STORED, a request needs both cardNo and pwd, or a cardCode. For example cardNo
            // "123" with an empty pwd and an empty cardCode sends nothing, while any non-empty
            // cardCode sends the request.
            if (mCurrencyModel.code == "STORED") {
                // needs card number and password, or a card code
                if ((cardNo.isEmpty()||pwd.isEmpty()) && cardCode.isEmpty()) {
                } else {
                    mPresenter.rechargeWithCard(
                        cardNo,
                        pwd,
                        6.toString(),
                        cardCode
                    )
                }
            } else {
                // A cached order is shown again without a new request.
                if (rechargeModel != null) {
                    showRecharge(rechargeModel!!)
                } else {
                    // The request is sent only when the network is connected; currencyCode is
                    // passed for both currency parameters.
                    activity?.runIfNetworkConnected {
                        // Type is 5 for NORRAREN and 1 otherwise; uid is empty when no switched
                        // account was passed.
                        mPresenter.recharge(currencyCode, moneyCount, currencyCode,
                            if (isNorraRen){
                                5
                            }else{
                                1
                            },
                            switchAccount?.uid?:"")
                    }
                }
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume after a NORRAREN payment launch, including the return from the
        // payment activity, for as long as an order with pay data is held.
        if (isNorraRenPaying) {
            rechargeModel?.pay_data?.let { payData ->
                mPresenter.queryRechargeResult(payData.order_id, resultMessage)
                LogUtils.d("paydebug","actvity checkOnlinepayStatus==========")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("paydebug","actvity result=$data")
        if (isAdded){
            // Only request code 291 with RESULT_OK stores the returned message; a missing extra
            // becomes an empty string.
            if (requestCode == 291){
                if (resultCode == Activity.RESULT_OK){
                    resultMessage =  data?.getStringExtra("result_message")?:""
                }
            }
            LogUtils.d("paydebug","actvity result==============end")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Keys here must match those read in onActivityCreated; null strings are read back as
         * empty strings.
         */
        fun newInstance(
            fromModel: CurrencyModel,
            toCurrencyCode: String,
            money: String,
            model: SwitchAccountModel?,
            nameCode: String?,
            cardNo: String?,
            pwd: String?,
            cardCode: String
        ): RechargeConfirmFragment {
            return RechargeConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("currency_model", fromModel)
                    putParcelable("tmp_pid", model)
                    putString("currency_code", toCurrencyCode)
                    putString("currency_money_count", money)
                    putString("name_code", nameCode)
                    putString("card_no", cardNo)
                    putString("pwd", pwd)
                    putString("card_code", cardCode)
                }
            }
        }
    }

}
