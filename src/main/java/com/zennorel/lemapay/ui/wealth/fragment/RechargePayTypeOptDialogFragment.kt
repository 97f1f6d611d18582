/*
 * Shows a bottom sheet of recharge payment options (cash, HuiWang, stored-value card), ticks the
 * one whose code matches the CurrencyModel passed in, and can hide the HuiWang row. newInstance
 * packs that model and the visibility flag into the arguments. onActivityCreated reads them back
 * before marking the selection and wiring the rows. Tapping a row while the network is connected
 * hands a new CurrencyModel to the listener given to setListener, then closes the dialog.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel

/**
 * 充值支付方式选择弹窗
 */
class RechargePayTypeOptDialogFragment: BaseBottomDialogFragment() {

    /**
     * Each row is looked up from the inflated view on first access, so none of these may be read
     * before the view exists; onActivityCreated is the first reader.
     */
    private val tvCash: TextView by lazy { view?.findViewById<View>(R.id.tv_pay_cash) as TextView }
    private val tvHuiWang: TextView by lazy { view?.findViewById<View>(R.id.tv_pay_hw) as TextView }
    private val tvStored: TextView by lazy { view?.findViewById<View>(R.id.tv_pay_stored) as TextView }

    private lateinit var model: CurrencyModel
    private var showHuiWang = false
    private var listener: OnClickOptListener? = null

    override fun getLayoutResource(): Int = R.layout.recharge_pay_type_dialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast is non-null, so a fragment created without the "currency_code" argument throws
        // here; newInstance always supplies it.
        model = arguments?.getParcelable<CurrencyModel>("currency_code") as CurrencyModel
        showHuiWang = arguments?.getBoolean("is_show_huiwang", false) ?: false

        updateSelection()

        tvCash.setOnClickListener {
            activity?.let { activity ->
                activity.runIfNetworkConnected {
                    // The label is a localized string and the code a fixed key; if no listener was
                    // set, the tap only closes the dialog.
                    listener?.onOptionSelected(CurrencyModel(getStringResource(R.string.cash, context), "CASH"))
                    dismiss()
                }
            }
        }
        tvHuiWang.setOnClickListener {
            activity?.let { activity ->
                activity.runIfNetworkConnected {
                    listener?.onOptionSelected(CurrencyModel(getStringResource(R.string.str_hui_wang, context), "NORRAREN"))
                    dismiss()
                }
            }
        }

        tvHuiWang.visibility = if (showHuiWang) View.VISIBLE else View.GONE

        tvStored.setOnClickListener {
            activity?.let { activity ->
                activity.runIfNetworkConnected {
                    listener?.onOptionSelected(CurrencyModel(getStringResource(R.string.stored_value_card, context), "STORED"))
                    dismiss()
                }
            }
        }

    }

    /**
     * Any code other than "STORED" or "CASH" falls through to the last branch, so "NORRAREN" or an
     * unknown code ticks the HuiWang row; every branch sets all three icons so no stale tick
     * remains.
     */
    private fun updateSelection() {
        if(model.code == "STORED"){
            tvStored.setRightDrawableRes(R.drawable.icon_currency_selected)
            tvCash.setRightDrawableRes(R.drawable.icon_currency_unselect)
            tvHuiWang.setRightDrawableRes(R.drawable.icon_currency_unselect)
        }else if(model.code == "CASH"){
            tvCash.setRightDrawableRes(R.drawable.icon_currency_selected)
            tvHuiWang.setRightDrawableRes(R.drawable.icon_currency_unselect)
            tvStored.setRightDrawableRes(R.drawable.icon_currency_unselect)
        }else {
            tvHuiWang.setRightDrawableRes(R.drawable.icon_currency_selected)
            tvCash.setRightDrawableRes(R.drawable.icon_currency_unselect)
            tvStored.setRightDrawableRes(R.drawable.icon_currency_unselect)
        }
    }

    /**
     * Kept in a plain field rather than in the arguments, so it must be set on each instance
     * before a row is tapped.
     */
    fun setListener(listener: OnClickOptListener) {
        this.listener = listener
    }

    interface OnClickOptListener {
        fun onOptionSelected(currency: CurrencyModel)
    }

    companion object {
        fun newInstance(model: CurrencyModel, showHuiWang: Boolean): RechargePayTypeOptDialogFragment {
            return RechargePayTypeOptDialogFragment().apply {
                val b = Bundle()
                b.putParcelable("currency_code", model)
                b.putBoolean("is_show_huiwang", showHuiWang)
                arguments = b
            }
        }
    }
}
