/*
 * Shows a dialog with no title, 70% as wide as the display, that lists CostListBean entries
 * through CostListAdapter with the given amount and currency texts, and closes from its confirm
 * button. It reuses the dialog_cost_info layout, and all setup runs in the constructor: window
 * sizing, a row count that may fix the list height, then binding the adapter and the texts.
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
import com.zennorel.lemapay.im.chat.CostListBean
import com.zennorel.lemapay.ui.leservice.adapter.CostListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter

class CostInfoDialog(
    context: Context,
    list: List<CostListBean>,
    amount:String,
    currency:String
) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cost_info, null)
        this.setContentView(rootView)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val attr = attributes
            // The width is 70% of the display width, and the height wraps the content.
            attr.width = (windowManager.defaultDisplay.width * 0.7).toInt()
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = attr
        }

        val recyclerViewAdapter = CostListAdapter(list)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val rvParams = recyclerView.layoutParams
        // num counts one row per bean plus one per entry in its nested list, and a null list adds
        // none. For example, 2 beans with 4 entries each give 10, which reaches the threshold and
        // fixes the list at 360.toPixelSize().
        var num = 0
        list.forEach {
            num++
            it.list?.let {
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
        // Confirm only dismisses the dialog and reports nothing back.
        tvConfirm.setOnClickListener {
            dismiss()
        }
    }
}
