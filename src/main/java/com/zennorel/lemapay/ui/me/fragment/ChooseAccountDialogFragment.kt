/*
 * Bottom dialog that lists the OfflineAmountModel entries passed in the "ACCOUNT_LIST" argument.
 * Tapping a row hands that entry and its position to listener and then closes the dialog. The
 * caller sets listener directly; if it is null, a tap only dismisses.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.OfflineAmountAdapter
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel

/**
 * 选择账户
 * 用户点击列表项进行账户选择
 *
 */
class ChooseAccountDialogFragment : BaseBottomDialogFragment() {

    companion object {}

    override fun getLayoutResource(): Int {
        return R.layout.fragment_offline_dialog_layout
    }

    private val mRecyclerView: RecyclerView by lazy {
        view?.findViewById<RecyclerView>(R.id.recycler_view) as RecyclerView
    }

    private val mAdapter: OfflineAmountAdapter by lazy {
        OfflineAmountAdapter()
    }
    var listener: OnClickOptListener? = null
    private lateinit var mList: ArrayList<OfflineAmountModel>

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When the argument is missing, this falls back to an empty list and the dialog shows no
        // rows.
        mList =
            arguments?.getParcelableArrayList("ACCOUNT_LIST")
                ?: ArrayList<OfflineAmountModel>()

        arguments?.getBoolean("is_show_pic")

        mRecyclerView.setLinearLayoutWithDivider(
            requireActivity(),
            true
        )

        mAdapter.setNewData(mList)
        mRecyclerView.adapter = mAdapter

        // Since the adapter was given mList, position indexes mList as well. dismiss runs only
        // after the callback returns.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter?.getItem(position) as OfflineAmountModel
            listener?.onOptSelected(item, position)
            dismiss()
        }
    }

    interface OnClickOptListener {
        fun onOptSelected(model: OfflineAmountModel, position: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
