/*
 * Bottom-sheet style dialog that lists service contacts in a vertical RecyclerView with dividers.
 * The adapter is created lazily on first access in init, and the list stays empty until
 * setServiceList replaces its data. setNavigation swaps the close button's icon and returns the
 * dialog, so it can be chained before show.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.ServiceContactAdapter
import com.zennorel.lemapay.ui.home.model.ServerContactBean

class CallServiceDialog(context: Context) : Dialog(context, R.style.PayTypeDialogStyle) {
    val mRecyclerView: RecyclerView
    val mAdapter: ServiceContactAdapter by lazy { ServiceContactAdapter() }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_call_service, null)
        setContentView(dialogView)
        // Assigned here because the val has no initializer and needs the inflated view.
        mRecyclerView = dialogView.findViewById(R.id.recycler_view)

        //设置内容区
        mRecyclerView.setLinearLayoutWithDivider(context)
        mRecyclerView.adapter = mAdapter

        //设置dialog的高度
        applyBottomDialogLayout(444.5f.toPixelSize())

        dialogView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setNavigation(@DrawableRes icon: Int): CallServiceDialog {
        // Works through the dialog's findViewById because setContentView already ran in init.
        findViewById<ImageView>(R.id.iv_close).setImageResource(icon)
        return this
    }

    fun setServiceList(list: List<ServerContactBean.ListBean>) {
        // Replaces any previously shown contacts instead of appending to them.
        mAdapter.setNewData(list)
    }

}
