/*
 * Bottom dialog for choosing between two BillCurrencyTypeModel values. newInstance stores the
 * current choice in the arguments; onActivityCreated reads it back, marks the matching row with
 * the selected icon and wires both rows. Tapping a row runs, inside runIfNetworkConnected, the
 * click callback with that row's constant and then closes the dialog.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel

/**
 *
 * 结算币种
 * click defaults to doing nothing, so the system can recreate the dialog; a recreated one only closes.
 */
class BillCurrencyTypeChooseDialogFragment(val click: (BillCurrencyTypeModel) -> Unit = {}) : BaseBottomDialogFragment() {
    // Set only in onActivityCreated; updateSelection reads it, so calling that earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var  model: BillCurrencyTypeModel

    // Resolved on first use from the fragment's view; reading it before the view exists makes the
    // cast throw.
    private val tvCash: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_pay_cash) as TextView
    }
    private val tvHuiWang: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_pay_hw) as TextView
    }
    companion object {
        fun newInstance(billCurrencyTypeModel: BillCurrencyTypeModel,click: (BillCurrencyTypeModel) -> Unit) :BillCurrencyTypeChooseDialogFragment {
            val fragment = BillCurrencyTypeChooseDialogFragment(click)
            fragment.arguments = Bundle().apply {
                // onActivityCreated reads this same key back, so both strings must stay in step.
                putSerializable("bill_currency_type",billCurrencyTypeModel)
            }
            return fragment
        }
    }

    override fun getLayoutResource(): Int = R.layout.dialog_bill_currency_type_choose

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment built without this argument crashes on the cast; newInstance always supplies
        // it.
        model = arguments?.getSerializable("bill_currency_type") as BillCurrencyTypeModel
        updateSelection()
        tvCash.setOnClickListener {
            // Callback and dismiss both sit inside runIfNetworkConnected, so they happen together
            // or not at all.
            activity?.runIfNetworkConnected {
                click.invoke(BillCurrencyTypeModel.SETTLEMENT_TYPE)
                dismiss()
            }
        }
        tvHuiWang.setOnClickListener {
            activity?.runIfNetworkConnected {
                click.invoke(BillCurrencyTypeModel.ORIGINAL_TYPE)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateSelection(){
        // Any value not equal to SETTLEMENT_TYPE, ORIGINAL_TYPE included, highlights the tv_pay_hw
        // row.
        if(model == BillCurrencyTypeModel.SETTLEMENT_TYPE){
            tvCash.setRightDrawableRes(R.drawable.icon_currency_selected)
            tvHuiWang.setRightDrawableRes(R.drawable.icon_currency_unselect)
        }else{
            tvHuiWang.setRightDrawableRes(R.drawable.icon_currency_selected)
            tvCash.setRightDrawableRes(R.drawable.icon_currency_unselect)
        }
    }
}
