/*
 * Wraps a WalletsDialog in a dialog fragment that offers a list of currencies to pick from.
 * newInstance packs a title, an optional preselected currency and the currency list into the
 * arguments. onCreateDialog unpacks them into one dialog, built on the first call and reused
 * afterwards. The selection listener is passed in through setListener and reaches the dialog only
 * when the dialog is created.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.app.Dialog
import android.os.Bundle

import com.zennorel.business.mvp.BaseUnMvpDialogFragment
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.WalletsDialog
import com.ess.filepicker.util.LogUtils

class WithDrawFragment : BaseUnMvpDialogFragment() {


    companion object {

        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_CURRENCY = "extra_currency"
        const val CURRENCY_LIST = "extra_list"


        fun newInstance(
            title: String, currency: CurrencyModel? = null,
            list: List<CurrencyModel>
        ): WithDrawFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, title)
            if (currency != null) {
                args.putParcelable(EXTRA_CURRENCY, currency)
            }
            // The list is cast, not copied, so callers must pass an ArrayList; any other List type
            // makes the cast throw.
            args.putParcelableArrayList(CURRENCY_LIST, list as ArrayList<CurrencyModel>)
            val fragment = WithDrawFragment()
            fragment.arguments = args
            return fragment
        }
    }


    var mDialog: WalletsDialog? = null

    /**
     * This is read only when the dialog is first built, so setListener must be called before the
     * dialog is created.
     */
    var mListener: WalletsDialog.OnCurrencySelectListener? = null
    private var list: ArrayList<CurrencyModel> = arrayListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Later calls return the same dialog with its earlier setup; if the list argument is
        // missing, an empty list is used instead.
        if (mDialog == null) {
            mDialog = WalletsDialog(requireActivity())
            mDialog?.setListener(mListener)
            mDialog?.setTitle(arguments?.getString(EXTRA_TITLE))
            arguments?.let {

                list = it.getParcelableArrayList(CURRENCY_LIST) ?: arrayListOf()
                mDialog?.setWallets(list)
            }
            arguments?.let {
                val currency = it.getParcelable<CurrencyModel>(EXTRA_CURRENCY)
                currency?.let { model ->
                    LogUtils.d("whykey", "currency====${model.code}")
                    mDialog?.currentCurrency(currency)
                }
            }
        }
        return mDialog as WalletsDialog
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Returns this fragment so the call can be chained, as in newInstance(...).setListener(l).
     */
    fun setListener(listener: WalletsDialog.OnCurrencySelectListener) = this.apply {
        mListener = listener
    }
}
