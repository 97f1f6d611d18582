/*
 * Shows a dialog that lists the given items. Tapping an item reports its position and the item to
 * the caller's listener, then closes the dialog. The cancel view only closes it. The constructor
 * does all the setup: it inflates the layout, wires the cancel view and fills the RecyclerView
 * through BottomSimpleSelectAdapter with the same list that the click handler indexes into.
 */
package com.zennorel.business.view.dialogbottomselect

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.model.BaseSelectItemModel
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter

class BottomSimpleSelectDialog<T : BaseSelectItemModel> (context: Context
        , list: List<T>, val itemClickListener: OnItemClickListener<T>) : Dialog(context) {
    private lateinit var recyclerView: RecyclerView

    init {
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_simple_select, null)
        setContentView(view)
        applyBottomDialogLayout()
        val cancel = view.findViewById<View>(R.id.ll_cancel)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val adapter = BottomSimpleSelectAdapter(list)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter position is used directly as an index into the constructor's list,
                // which is the list the adapter was built from. Dismissing right after means each
                // opening yields at most one selection.
                itemClickListener.onItemSelected(position, list[position])
                dismiss()
            }
        })
        recyclerView.setAdapter(adapter)
    }

    interface OnItemClickListener<T : BaseSelectItemModel> {
        fun onItemSelected(position: Int, item: T)
    }
}
