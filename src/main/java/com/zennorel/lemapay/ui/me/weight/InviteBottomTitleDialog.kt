/*
 * Bottom-anchored dialog that shows a title above a divided list backed by an InviteGradeAdapter;
 * callers fill the list through the public mAdapter.
 */
package com.zennorel.lemapay.ui.me.weight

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
import com.zennorel.lemapay.ui.me.weight.adapter.InviteGradeAdapter
import com.ccj.poptabview.R as PopTabR

class InviteBottomTitleDialog constructor(
    context: Context,
    title: String
) :
    Dialog(context, R.style.PayTypeDialogStyle) {
    val mAdapter by lazy { InviteGradeAdapter() }

    /**
     * Lazy because findViewById only finds the view after setContentView in init has run.
     */
    val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.dialog_base_bottom, null) //获取自定义布局
        setContentView(view)
        setCanceledOnTouchOutside(true) //点击外围关闭
        applyBottomDialogLayout()
        // First access here triggers both lazy lookups, so this must stay after setContentView.
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(context, enableDecorator = true)
        // The title view id comes from the PopTab library's R.
        val tvTitle = view.findViewById<TextView>(PopTabR.id.tv_title)
        tvTitle.text = title
    }
}
