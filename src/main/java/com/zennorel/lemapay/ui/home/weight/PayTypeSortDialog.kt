/*
 * Bottom sheet listing PayTypeInterface items in a vertical list with dividers; tapping an item
 * passes it to block and closes the dialog. The items are supplied after construction through
 * setListData.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.PayTypeSortAdapter
import com.zennorel.lemapay.ui.pay.model.PayTypeInterface

class PayTypeSortDialog(context: Context,var block:(payTypeModel:PayTypeInterface)->Unit) :
    Dialog(context, R.style.PayTypeDialogStyle) {

    var mRv : RecyclerView?
    var mAdp: PayTypeSortAdapter? = null
    /**
     * Keeps the last list given to setListData; it is null until that call.
     */
    var mList : List<PayTypeInterface?>? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_type_sort, null)
        setContentView(view)
        applyBottomDialogLayout()
        mRv = view.findViewById(R.id.rv_list)
        mRv?.setLinearLayoutWithDivider(context)
        // Runs block before dismiss, so the caller receives the chosen item while the dialog is
        // still open.
        mAdp = PayTypeSortAdapter{
            this.block.invoke(it)
            dismiss()
        }
        mAdp?.openLoadAnimation(1)
        mRv?.adapter = mAdp
    }

    fun setListData(list : List<PayTypeInterface?>){
        mList = list
        mAdp?.setNewData(mList)
    }
}
