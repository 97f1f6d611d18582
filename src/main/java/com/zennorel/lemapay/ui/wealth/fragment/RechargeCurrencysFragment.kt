/*
 * Hosts a WalletsDialog for picking a currency. On the first onCreateDialog it builds the dialog
 * with the stored listener, the title, the retry handler and an optional preselected currency,
 * then asks the presenter for the list. The presenter reports back through getCurrencySuccess,
 * showErrorLayout and showLoadingLayout, each of which forwards to the dialog. setListener must be
 * called before the dialog is built, because the listener is handed over only at creation.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.app.Dialog
import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.wealth.contract.RechargeCurrencysContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargeCurrencysImpl

class RechargeCurrencysFragment :
    BaseMvpDialogFragment<RechargeCurrencysContract.View, RechargeCurrencysContract.Presenter>(),
    RechargeCurrencysContract.View, LoadDataLayout.onRetryListener {
    /**
     * Stays null until onCreateDialog runs, so the view callbacks do nothing before then.
     */
    private var walletsDialog: WalletsDialog? = null
    private var currencySelectListener: WalletsDialog.OnCurrencySelectListener? = null
    override var mPresenter: RechargeCurrencysContract.Presenter = RechargeCurrencysImpl()

    /**
     * 是否获取钱包币种（否则获取信用币种）
     */
    private var isWallet = true


    /**
     * isWallet true requests "wallets" and false requests "credits".
     */
    fun getAllCurrencys() {
        val currencyType = if (isWallet) {
            "wallets"
        } else {
            "credits"
        }
        mPresenter.getCurrency(currencyType)
    }

    override fun getCurrencySuccess(currencys: List<CurrencyModel>) {
        walletsDialog?.setWallets(currencys)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built only once. A later call reuses the same instance and does not fetch
        // again.
        if (walletsDialog == null) {
            walletsDialog = WalletsDialog(requireActivity()).apply {
                setListener(currencySelectListener)
                setTitle(arguments?.getString("extra_title"))
                setRetryListener(this@RechargeCurrencysFragment)
                arguments?.getParcelable<CurrencyModel>("extra_currency")?.let { currentCurrency(it) }
            }
            // This is read before the fetch so the request uses the caller's choice. It falls back
            // to true only when there are no arguments.
            isWallet = arguments?.getBoolean("is_wallet") ?: true
            getAllCurrencys()
        }
        return walletsDialog as WalletsDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A retry from the load layout fetches again with the same currency type.
     */
    override fun onRetryClick() {
        getAllCurrencys()
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setListener(listener: WalletsDialog.OnCurrencySelectListener): RechargeCurrencysFragment {
        currencySelectListener = listener
        return this
    }

    override fun showErrorLayout() {
        walletsDialog?.showError()
    }

    override fun showLoadingLayout() {
        walletsDialog?.showLoading()
    }

    companion object {
        /**
         * model is stored only when it is non-null. Without it, onCreateDialog skips
         * currentCurrency.
         */
        fun newInstance(title: String, model: CurrencyModel? = null, isWallet: Boolean = true) =
            RechargeCurrencysFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_title", title)
                    putBoolean("is_wallet", isWallet)
                    model?.let { putParcelable("extra_currency", it) }
                }
            }

    }
}
