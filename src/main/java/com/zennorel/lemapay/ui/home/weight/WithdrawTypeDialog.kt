/*
 * Bottom dialog that lists withdrawal cards through WithdrawTypeAdapter, with an add-card action
 * that opens CreateBankCardActivity carrying tmpPid. Callers set tmpPid, and pass the selected
 * card through currentCurrency. Outside taps and taps on the root layout close it.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.CreateBankCardActivity
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.zennorel.lemapay.ui.wealth.adapter.WithdrawTypeAdapter

class WithdrawTypeDialog(context: Context) : Dialog(context, R.style.PayTypeDialogStyle) {


    val mAdapter = WithdrawTypeAdapter(context)

    val mRecyclerView: RecyclerView
    val rootLayout: View

    /**
     * Passed unchanged to CreateBankCardActivity when the add-card text is tapped. It stays empty
     * unless a caller assigns it.
     */
    var tmpPid = ""

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_put_type, null)
        setContentView(dialogView)
        setCanceledOnTouchOutside(true)
        applyBottomDialogLayout()

        val mAddCard = dialogView.findViewById<TextView>(R.id.tv_add_card)
        mRecyclerView = dialogView.findViewById(R.id.recyclerview)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(
            context,
            enableDecorator = true
        )

        rootLayout = dialogView.findViewById(R.id.root_layout)
        // Taps that reach the root layout, rather than being taken by a clickable child, dismiss
        // the dialog, just like the outside taps enabled above.
        rootLayout.setOnClickListener {
            dismiss()
        }
        mAddCard.setOnClickListener {
            CreateBankCardActivity.startWithTmpPid(getContext(), tmpPid)
        }

    }

    /**
     * Forwards the card to the adapter, which holds the selection; the dialog itself keeps no
     * reference.
     */
    fun currentCurrency(bankCardBean: BankCardBean) {
        mAdapter.setSelectedCard(bankCardBean)
    }

}
