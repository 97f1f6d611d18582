/*
 * Shows a bottom dialog that lists amount options and reports the one the user taps. newInstance
 * puts the list and a preselected index into the arguments, and onActivityCreated reads them back,
 * fills the adapter and marks that index. A tap passes the tapped model and its position to the
 * listener set through setOnClickOptListener, then closes the dialog.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.OfflineAmountAdapter
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel

/**
 * @Description:  缴存金额Dialog
 */
class OffLineDialogFragment : BaseBottomDialogFragment() {
    /**
     * Holds -1 until the arguments are read; -1 means no row is marked as selected.
     */
    private var selectedIndex = -1
    private var mList: ArrayList<OfflineAmountModel> = arrayListOf()
    private var optListener: OnClickOptListener? = null

    /**
     * The view is looked up lazily, so the first access has to come after the view exists;
     * onActivityCreated is the first place that reads it.
     */
    private val mRecyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }
    private val mAdapter: OfflineAmountAdapter by lazy { OfflineAmountAdapter() }

    fun setOnClickOptListener(listener: OnClickOptListener) {
        optListener = listener
    }

    override fun getLayoutResource() = R.layout.fragment_offline_dialog_layout

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            mList = it.getParcelableArrayList(OFFLINE_AMOUNT_MODELS) ?: arrayListOf()
            // If the key were missing, getInt would return 0 and the first row would be selected,
            // but newInstance always writes this key.
            selectedIndex = it.getInt(SELECT_ITEM)
        }
        mRecyclerView.setLinearLayoutWithDivider(requireActivity(), true)
        mAdapter.setNewData(mList)
        if (selectedIndex != -1) mAdapter.selectItem(selectedIndex)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter?.getItem(position) as OfflineAmountModel
            // Nothing is reported when no listener was set, though the dialog still closes.
            optListener?.onAmountPicked(data, position)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val OFFLINE_AMOUNT_MODELS = "offline_amount_model"
        private const val SELECT_ITEM = "select_item"

        fun newInstance(list: List<OfflineAmountModel>, selectItem: Int) = OffLineDialogFragment().apply {
            arguments = Bundle().apply {
                // The cast works only if the caller passes an ArrayList; any other List type
                // throws ClassCastException here.
                putParcelableArrayList(OFFLINE_AMOUNT_MODELS, list as ArrayList<OfflineAmountModel>)
                putInt(SELECT_ITEM, selectItem)
            }
        }
    }

    /**
     * 选中金额条目后的回调
     */
    interface OnClickOptListener {
        fun onAmountPicked(bean: OfflineAmountModel, position: Int)
    }
}
