/*
 * Shows related bills in a bottom-anchored, full-width dialog and passes a tapped bill to the
 * callback. The init block inflates the layout, sizes the window and wires the cancel button to
 * dismiss. It also hands the list to BillListAdapter and registers this dialog as the item
 * listener. Taps on bills whose canClick() is false are ignored. The dialog stays open after a
 * tap, so the caller or the cancel button must close it.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.RelateBill
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BIllListDialog(context: Context, private val bills: List<RelateBill>, private val callback: ((RelateBill) -> Unit)?) : Dialog(context, R.style.PayTypeDialogStyle), BaseQuickAdapter.OnItemClickListener {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_bill_list, null)
        this.setContentView(view)
        val mWindow: Window? = this.window
        if (mWindow != null) {
            mWindow.setWindowAnimations(R.style.dialogWindowAnim)
            mWindow.setGravity(Gravity.BOTTOM)
            mWindow.decorView.setPadding(0, 0, 0, 0)
            //获得窗口属性
            val lp: WindowManager.LayoutParams = mWindow.attributes
            // The full display width combined with the zeroed decorView padding lets the sheet
            // span the screen.
            lp.width = mWindow.windowManager.defaultDisplay.width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置窗口属性
            mWindow.attributes = lp
        }
        val recycler_view: RecyclerView = view.findViewById(R.id.recycler_view)


        //取消按钮的点击事件监听
        val cancelBtn: TextView = view.findViewById(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            dismiss()
        }

        val adapter = BillListAdapter(bills)

        adapter.setOnItemClickListener(this)
        recycler_view.adapter = adapter
        recycler_view.setLinearLayoutWithDivider(context)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter here is the BillListAdapter registered in init; a null adapter would make
        // this cast throw.
        val bill = adapter?.getItem(position) as RelateBill
        if (bill.canClick()) {
            callback?.invoke(bill)
        }
    }


}
