/*
 * showNew stores the account and the card to mark before show, so that onCreateDialog can hand
 * them to WithdrawTypeDialog and start loading the card list. Tapping a row marks it in the
 * dialog, passes it to the listener and dismisses. The pending request is disposed together with
 * the view.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseUnMvpDialogFragment
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.weight.WithdrawTypeDialog
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Where a withdrawal goes: cash, or one of the bank cards of api/bank_list for the account
 * (tmpPid). The picked one goes to the listener and the dialog closes.
 */
class WithdrawTypeFragment : BaseUnMvpDialogFragment() {

    interface OnItemClickListener {
        fun onItemClick(bankCardBean: BankCardBean)
    }

    companion object {
        fun newInstance(): WithdrawTypeFragment {
            return WithdrawTypeFragment()
        }
    }

    private var mListener: OnItemClickListener? = null
    /**
     * Stays empty until showNew sets it. It is sent to getBankList and also set on the dialog.
     */
    private var tmpPid = ""
    private var selectedCard: BankCardBean? = null
    private var mDialog: WithdrawTypeDialog? = null
    private var disposable: Disposable? = null

    fun setOnItemClickListener(listener: OnItemClickListener) = this.apply {
        mListener = listener
    }

    /**
     * Shows the list for the account tmpPid with bankCardBean marked.
     */
    fun showNew(manager: FragmentManager, tag: String, tmpPid: String, bankCardBean: BankCardBean) {
        // These are stored before show because onCreateDialog, which runs as a result of show,
        // reads them.
        this.tmpPid = tmpPid
        selectedCard = bankCardBean
        if (!isAdded) {
            show(manager, tag)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = WithdrawTypeDialog(requireActivity())
        dialog.tmpPid = tmpPid
        // No row is marked when the fragment is shown without showNew.
        selectedCard?.let { dialog.currentCurrency(it) }
        dialog.mAdapter.setOnItemClickListener { _, _, position ->
            val bean = dialog.mAdapter.data[position]
            dialog.currentCurrency(bean)
            mListener?.onItemClick(bean)
            dismiss()
        }
        mDialog = dialog
        loadBankList()
        return dialog
    }

    private fun loadBankList() {
        // Cash is built before the request so that both outcomes begin with it. For example, two
        // cards from the server give the list [cash, card1, card2].
        val cash = BankCardBean.toCashDefault(requireActivity())
        disposable = ApiManager.userSettingService.getBankList(1, tmpPid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val cards = arrayListOf(cash)
                // a card of api/bank_list is withdrawn to as a bank card (2), as BankCardPresenterImpl marks it
                it.data?.list?.let { list -> cards.addAll(list.onEach { card -> card.withdrawType = 2 }) }
                mDialog?.mAdapter?.setNewData(cards)
            }, {
                // On any error the list holds only the cash entry.
                mDialog?.mAdapter?.setNewData(arrayListOf(cash))
            })
    }

    override fun onDestroyView() {
        // This disposes the request so that a late answer does not reach an adapter whose dialog
        // is gone.
        disposable?.dispose()
        super.onDestroyView()
    }
}
