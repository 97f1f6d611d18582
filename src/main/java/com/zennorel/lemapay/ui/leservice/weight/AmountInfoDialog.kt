/*
 * Shows a dialog with no title, 70% as wide as the display, that lists AmountListBean entries
 * through AmountTxtListAdapter with the given amount and currency texts, and closes from its
 * confirm button. All setup runs once in the constructor: inflating the layout and sizing the
 * window, then a row count that decides whether the list gets a fixed height, then binding the
 * adapter and the texts.
 */
package com.zennorel.lemapay.ui.leservice.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.AmountListBean
import com.zennorel.lemapay.ui.leservice.adapter.AmountTxtListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter

class AmountInfoDialog(
    context: Context,
    list: List<AmountListBean>,
    amount:String,
    currency:String,
    isFlight: Boolean,
    orderType: Int
) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cost_info, null)
        this.setContentView(rootView)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            // The width is 70% of the display width, and the height follows the content.
            attr.width = (windowManager.defaultDisplay.width * 0.7).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }

        // isFlight and orderType are used only by the adapter.
        val recyclerViewAdapter = AmountTxtListAdapter(list,isFlight, orderType)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val rvParams = recyclerView.layoutParams
        // num counts one row per bean plus one per entry in its amount list, and a null list adds
        // none. For example, 4 beans with 2 entries each give 12, which caps the list at
        // 360.toPixelSize(); a count of 9 or fewer leaves the layout's own height.
        var num = 0
        list.forEach {
            num++
            it.amount?.let {
                it.forEach {
                    num++
                }
            }
        }
        if (num >= 10){
            rvParams.height = 360.toPixelSize()
            recyclerView.layoutParams = rvParams
        }
        rootView.findViewById<View>(R.id.v_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        recyclerView.setLinearLayoutWithDivider(context)

        recyclerViewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        recyclerView.adapter = recyclerViewAdapter
        val amountView = rootView.findViewById<TextView>(R.id.tv_amount)
        amountView.text = amount
        val currencyView = rootView.findViewById<TextView>(R.id.tv_currency)
        currencyView.text = currency

        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        // Confirm only dismisses the dialog; nothing is reported back to the caller.
        tvConfirm.setOnClickListener {
            dismiss()
        }
    }
}
