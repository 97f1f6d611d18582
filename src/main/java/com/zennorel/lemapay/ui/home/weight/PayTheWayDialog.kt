/*
 * Bottom dialog that lists PaymentAccount rows. Picking a row passes that account to block and
 * dismisses the dialog. The adapter is created lazily with that click callback and fades its rows
 * in. setData keeps the list in mList and hands it to the adapter.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.PayTheWayListAdapter
import com.zennorel.lemapay.ui.setting.model.PaymentAccount
import com.chad.library.adapter.base.BaseQuickAdapter

class PayTheWayDialog(context: Context, var block: (PaymentAccount) -> Unit) :
    Dialog(context, R.style.PayTypeDialogStyle) {
    /**
     * Stays null until setData is called.
     */
    var mList:ArrayList<PaymentAccount> ?= null
    private val mRv: RecyclerView
    val mAdp by lazy { PayTheWayListAdapter {
        block(it)
        dismiss()
    }  }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_the_way, null)
        setContentView(dialogView)
        applyBottomDialogLayout()
        mRv = dialogView.findViewById(R.id.rv_list)
        // The context is cast to Activity, so the dialog must be built with an Activity context,
        // or construction throws ClassCastException.
        mRv.setLinearLayoutWithDivider(context as Activity)
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp
    }

    fun setData(list: List<PaymentAccount>) {
        // The list passed in must really be an ArrayList, otherwise this cast throws
        // ClassCastException.
        mList = list as ArrayList<PaymentAccount>
        mAdp.setNewData(list)
    }
}
