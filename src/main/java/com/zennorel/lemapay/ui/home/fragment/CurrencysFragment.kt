/*
 * Shows a WalletsDialog that lists currencies fetched through the presenter and keeps the chosen
 * currency in step with the caller. newInstance stores the title, wallet flag, pay type and an
 * optional current currency in the arguments. onCreateDialog builds the dialog once, applies those
 * arguments and requests the list. getCurrencySuccess stores the result and fills the dialog with
 * norrarenList when the pay type is 5, or with list otherwise. setListener must be called before
 * the dialog is built, because the listener is handed to the dialog only at that point.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.home.contract.CurrencysContract
import com.zennorel.lemapay.ui.home.contract.impl.CurrencysImpl
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel

class CurrencysFragment : BaseMvpDialogFragment<CurrencysContract.View, CurrencysContract.Presenter>(),
        CurrencysContract.View, LoadDataLayout.onRetryListener{
    override fun storedCheckCardSuccess(model: StoredRechargeInfoModel) {
    }

    override fun onSetPayPsw(type: Int) {

    }

    override fun onNoSetPayPsw() {

    }

    /**
     * Built lazily in onCreateDialog and reused afterwards, so the loaded list and the selection
     * carry over when the fragment is shown again.
     */
    var mDialog: WalletsDialog? = null

      /**
       * Decides whether getAllCurrencys asks for "wallets" or "credits". It is overwritten from
       * the arguments when the dialog is first built.
       */
      var isLewalet = true

      var currencyPayType = 1

    companion object {
        fun newInstance(
            title: String, currency: CurrencyModel? = null,
            is_leWallet: Boolean = true, currencyPayType: Int = 1
        ): CurrencysFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            args.putBoolean(IS_WALLET, is_leWallet)
            args.putInt(CURRENCY_PAY_TYPE, currencyPayType)
            if (currency != null) {
                args.putParcelable(EXTRA_CURRENCY, currency)
            }
            val fragment = CurrencysFragment()
            fragment.arguments = args
            return fragment
        }

        const val EXTRA_TITLE = "extra_title"
        const val IS_WALLET = "is_wallet"
        const val EXTRA_CURRENCY = "extra_currency"
        const val CURRENCY_PAY_TYPE = "currency_pay_type"
    }

    override var mPresenter: CurrencysContract.Presenter = CurrencysImpl()

    /**
     * Read from AccountUtils once, when the fragment is constructed. changeId and the
     * four-argument show replace it, and only later fetches use the new value.
     */
    var tmpPid =  AccountUtils.getTcpId()

    /**
     * Holds a currency passed to setCurrency before the dialog exists, so onCreateDialog can apply
     * it.
     */
    var initCurrencyModel : CurrencyModel? = null

    var mCurrencyAllModel : CurrencyAllModel? = null

    fun changeId(tmpId: String){
        tmpPid = tmpId
    }

    override fun onRetryClick() {
        getAllCurrencys()
    }


    /**
     * The list is picked by currencyPayType at the moment the response arrives. When mDialog is
     * still null, the result is only stored.
     */
    override fun getCurrencySuccess(currencys: CurrencyAllModel) {
        mCurrencyAllModel= currencys
        mDialog?.apply {
            // pay type 5 shows the Norraren card list
            if (currencyPayType == 5){
                setWallets(mCurrencyAllModel!!.norrarenList)
            }else{
                setWallets(mCurrencyAllModel!!.list)
            }
        }
    }

    /**
     * Returns a new mutable copy, or null if no result has loaded yet.
     */
    fun getNorraRenList():MutableList<CurrencyModel> ?{
        return mCurrencyAllModel?.norrarenList?.toMutableList()
    }

    var mListener : WalletsDialog.OnCurrencySelectListener? = null

    /**
     * Only the first call builds the dialog. The argument currency is applied first and
     * initCurrencyModel second, so the latter wins when both are set. The fetch runs on every
     * call.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (null == mDialog) {
            mDialog =  WalletsDialog(requireActivity()).apply {
                setListener(mListener)
                setTitle(arguments?.getString(EXTRA_TITLE))
                setRetryListener(this@CurrencysFragment)
            }
            (arguments)?.apply {
                val currency = getParcelable<CurrencyModel>(EXTRA_CURRENCY)
                currency?: return@apply
                mDialog?.currentCurrency(currency)
            }
            initCurrencyModel?.apply {
                mDialog?.currentCurrency(this)
            }
            // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
            // when arguments is null. Likewise getInt gives 0 for a missing key.
            isLewalet = arguments?.getBoolean(IS_WALLET)?:true
            currencyPayType = arguments?.getInt(CURRENCY_PAY_TYPE)?:currencyPayType
        }
        getAllCurrencys()

        return mDialog as WalletsDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getAllCurrencys(){
        if (isLewalet){
            mPresenter.getCurrencys("wallets", tmpPid)
        }else{
            mPresenter.getCurrencys("credits", tmpPid)
        }
    }

    fun setCurrency(model: CurrencyModel) {
        if (null == mDialog) initCurrencyModel = model
        else mDialog?.currentCurrency(model)
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(listener: WalletsDialog.OnCurrencySelectListener) : CurrencysFragment{
        mListener = listener
        return this
    }

    /**
     * Does nothing more than show unless the dialog exists, data has loaded and payType differs
     * from the current type. Example: data loaded under type 1, then show(..., 5) switches to
     * norrarenList. If the current selection is not in that list and the list is not empty, the
     * first card is selected and the listener is notified.
     */
    fun show(manager: FragmentManager, tag: String?, payType: Int) {
        super.show(manager, tag)
        mDialog?.apply {
            mCurrencyAllModel?.apply {
                if (currencyPayType != payType){
                    currencyPayType = payType
                    if (mDialog != null){
                        if (currencyPayType == 5){
                            mDialog?.setWallets(mCurrencyAllModel!!.norrarenList)
                        }else{
                            mDialog?.setWallets(mCurrencyAllModel!!.list)
                        }
                    }
                    // 回显怀一卡包的选中引起外部引用更新
                    if (currencyPayType == 5){
                        val mCurrency = mDialog!!.getCurrency()
                        if (mCurrency != null){
                            var hasNorrarenCard  = false
                            // Matches with ==, that is, CurrencyModel's equals.
                            mCurrencyAllModel!!.norrarenList.forEach { NorraRenCard ->
                                if (NorraRenCard == mCurrency){
                                    hasNorrarenCard = true
                                }
                            }
                            if (!hasNorrarenCard && mCurrencyAllModel!!.norrarenList.isNotEmpty()) {
                                mDialog!!.currentCurrency(mCurrencyAllModel!!.norrarenList[0])
                                mListener?.onCurrencySelect(mCurrencyAllModel!!.norrarenList[0])
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike setCurrency, the currency is dropped when the dialog does not exist yet. The new
     * tmpPid is used by the fetch in onCreateDialog.
     */
    fun show(manager: FragmentManager ,tag: String?, tmpPid: String, currencyModel: CurrencyModel){
        mDialog?.currentCurrency(currencyModel)
        this.tmpPid = tmpPid
        super.show(manager, tag)
    }

    /**
     * Ignored when the dialog has not been built.
     */
    override fun showErrorLayout() {
        mDialog?.showError()
    }

    override fun showLoadingLayout() {
        mDialog?.showLoading()
    }
}
