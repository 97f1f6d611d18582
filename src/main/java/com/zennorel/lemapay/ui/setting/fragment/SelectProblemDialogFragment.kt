/*
 * Shows a bottom dialog listing problems to choose from and reports the one that is tapped.
 * newInstance packs three selection indices and the problem list into the arguments.
 * onActivityCreated unpacks them, fills the adapter, marks the earlier selection when any index is
 * not -1, and attaches a click handler. That handler passes the tapped bean and its position to
 * the listener and then dismisses the dialog, so a listener must be set before the tap to receive
 * it.
 */
package com.zennorel.lemapay.ui.setting.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.adapter.SelectProblemAdapter
import com.zennorel.lemapay.ui.setting.model.ProblemListBean

class SelectProblemDialogFragment : BaseBottomDialogFragment() {

    /**
     * Resolved lazily because the view exists only after it has been created; reading it before
     * then would fail the cast on a null view.
     */
    private val mRecyclerView: RecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }
    private val mAdapter: SelectProblemAdapter by lazy { SelectProblemAdapter() }

    /**
     * For each of the three indices, -1 means that nothing is selected.
     */
    private var selectItem: Int = -1
    private var selectOne: Int = -1
    private var selectTwo: Int = -1

    private var listener: OnClickOptListener? = null

    fun setOnClickOptListener(listener: OnClickOptListener) {
        this.listener = listener
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_select_problem_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getInt returns 0 for a missing key, so the -1 fallback applies only when the fragment
        // has no arguments at all.
        selectItem = arguments?.getInt("select_item") ?: -1
        selectOne = arguments?.getInt("select_one") ?: -1
        selectTwo = arguments?.getInt("select_two") ?: -1
        val list = arguments?.getParcelableArrayList<ProblemListBean>("select_problem_list") ?: ArrayList()
        mRecyclerView.setLinearLayoutWithDivider(requireActivity())
        mAdapter.setNewData(list)
        if (selectItem != -1 || selectOne != -1 || selectTwo != -1) {
            mAdapter.setSelectedProblems(selectItem, selectOne, selectTwo)
        }
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter?.getItem(position) as ProblemListBean
            listener?.onOptionClick(bean, position)
            dismiss()
        }

    }

    companion object {
        fun newInstance(select_item: Int, select_one: Int, select_two: Int, list: List<ProblemListBean>): SelectProblemDialogFragment {
            return SelectProblemDialogFragment().apply {
                this.arguments = Bundle().apply {
                    this.putInt("select_item", select_item)
                    this.putInt("select_one", select_one)
                    this.putInt("select_two", select_two)
                    // Copied into an ArrayList because the Bundle stores parcelable lists only as
                    // ArrayList.
                    this.putParcelableArrayList("select_problem_list", ArrayList(list))
                }
            }
        }
    }

    interface OnClickOptListener {
        fun onOptionClick(bean: ProblemListBean, position: Int)
    }
}
