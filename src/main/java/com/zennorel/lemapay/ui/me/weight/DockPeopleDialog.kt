/*
 * Bottom sheet listing contact ways that can be checked and confirmed as a group. The caller fills
 * it: showData puts a list into DockingTypeAdapter and hides the state panel, and showError shows
 * the error panel. The retry button calls whatever listener setOnRetryListener stored. Row taps
 * toggle a check through onItemClick, and Done gathers the checked ids and hands them to callback
 * as one comma-joined string.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.joinWithComma
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.DockingTypeAdapter
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 绑定对接人和对接到多个联系方式
 */
class DockPeopleDialog(context: Context, var callback:((String) ->Unit)?) : Dialog(context, R.style.Dock_dialog_style),BaseQuickAdapter.OnItemClickListener {
    /**
     * Assigned once in init from the inflated layout, so they are set before any public method can
     * run.
     */
    private val recyclerView: RecyclerView
    private val stateView: View
    private val loadingView: View
    private val errorView: View
    var retryListener: LoadDataLayout.onRetryListener? = null
        private set
    val mAdapter: DockingTypeAdapter by lazy { DockingTypeAdapter() }
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.docking_people_detail, null)
        setContentView(contentView)
        loadingView = contentView.findViewById(R.id.layout_loading)
        errorView = contentView.findViewById(R.id.layout_error)
        stateView = contentView.findViewById(R.id.flt_state)
        // Full display width, anchored to the bottom with no decor padding, so the sheet spans the
        // screen from edge to edge.
        window?.apply {
            setWindowAnimations(R.style.dialogWindowAnim)
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            val layoutParams = attributes
            layoutParams.width = windowManager.defaultDisplay.width
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
        recyclerView = contentView.findViewById(R.id.dock_recycle)
        recyclerView.setLinearLayoutWithDivider(context, true)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        contentView.findViewById<View>(R.id.tvcancel).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tvdone).setOnClickListener{
            // Ids are collected in adapter order, e.g. checked ids "3" and "7" reach callback
            // through joinWithComma.
            val datas = mAdapter.data
            var selectIds = arrayListOf<String>()
            datas.forEach {
                if (it.check){
                    selectIds.add(it.id)
                }
            }
            // With nothing checked the dialog stays open and only shows a toast; otherwise it
            // closes before the callback runs.
            if (selectIds.size == 0){
                ToastUtils.showLong(getStringResource(R.string.dock_change_erro,context))
            }else{
                dismiss()
                callback?.invoke(selectIds.joinWithComma())
            }
        }
        contentView.findViewById<View>(R.id.btn_retry).setOnClickListener {
            // Does nothing until setOnRetryListener has been called.
            retryListener?.onRetryClick()
        }
    }

    fun setOnRetryListener(listener: LoadDataLayout.onRetryListener) {
        retryListener = listener
    }

    fun showData(currencys: List<ContactWayModel>) {
        recyclerView.show()
        stateView.setInvisible()
        mAdapter.setNewData(currencys)
    }

    /**
     * The recycler's visibility is left unchanged here; the state panel is shown over it with the
     * loading view hidden.
     */
    fun showError() {
        stateView.show()
        errorView.show()
        loadingView.setInvisible()
    }


    interface onDoneListener {
        fun onDone(key: String, position: Int, value: String)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only a DockingTypeAdapter is toggled; the check flag it flips is what the Done button
        // reads.
        if (adapter is DockingTypeAdapter){
            adapter?.toggleCheck(position)
        }
    }
}
