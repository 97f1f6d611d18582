/*
 * Shows the search history of one module as a four-column grid and passes tapped entries to the
 * host activity. The module number travels in the argument bundle built by newInstance, is read
 * back in setupArguments, and goes with every presenter call that loads, adds or deletes history.
 * Results come back through getAllHistoryListSuccess, which switches between the empty label and
 * the grid, and deleteAllSuccess reuses that same path with an empty list. Keywords reach the host
 * only if it implements OnItemTagClickListener, which onAttach checks.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.content.Context
import android.os.Bundle

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.adapter.SearchHistoryAdapter
import com.zennorel.lemapay.ui.demand.contract.SearchHistoryContract
import com.zennorel.lemapay.ui.demand.contract.impl.SearchHistoryPresenterImpl
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel
import com.blankj.utilcode.util.LogUtils

import kotlinx.android.synthetic.main.fragment_search.*

/**
 * @ClassName SearchFragment
 * @Description Search Fragment类
 */
@Presenter(className = SearchHistoryPresenterImpl::class)
@LayoutRes(layout = R.layout.fragment_search)
class SearchFragment : BaseMvpFragment<SearchHistoryContract.View, SearchHistoryContract.Presenter>(), SearchHistoryContract.View {


    // Created on first use and kept for the fragment's life, so each refresh swaps its data
    // through replaceData instead of building a new adapter.
    private val mAdapter by lazy { SearchHistoryAdapter() }
    // Stays null when the attaching context does not implement the interface, and the safe call in
    // the click handler then drops taps.
    private var mOnItemTagClickListener: OnItemTagClickListener? = null
    // Stays 0 when the bundle has no MODULE_TYPE entry, because Bundle.getInt falls back to 0.
    private var module = 0

    companion object {
        private const val MODULE_TYPE = "module_type"
        /**
         * Puts the module number in the fragment arguments, where setupArguments reads it back.
         */
        fun newInstance(module:Int) = SearchFragment().apply {
            arguments = Bundle().apply {
               putInt(MODULE_TYPE,module)
            }
        }
    }

    override fun deleteAllSuccess() {
        //清空所有历史记录
        getAllHistoryListSuccess(mutableListOf())
    }

    private fun showDeleteDialog() {
        alertDialog {
            setTitle(R.string.delete_queue_record_confirm)
            negativeButton{}
            positiveButton {
                mPresenter.deleteHistory(module)
            }
            show()
        }
    }

    override fun getAllHistoryListSuccess(list: MutableList<SearchHistoryModel>) {
        LogUtils.d("jdoe", "getAllHistoryListSuccess====${list.size}")
        // On an empty list the empty label shows and the grid hides, but the adapter still gets
        // the empty list, so old entries are cleared.
        if (list.isEmpty()){
            tvEmpty.show()
            recyclerView.setGone()
        }else{
            tvEmpty.setGone()
            recyclerView.show()
        }
        mAdapter.replaceData(list)
    }

    fun insert(searchKey: String) {
        // 加入历史数据库
        if (searchKey.isNotEmpty()) {
            // Trimmed before saving, so " pay " is stored as "pay" under the current module.
            mPresenter.searchHistory(searchKey.trim(),module)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView.adapter = mAdapter
        recyclerView.setGridLayoutManager(mContext, 4, true)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItem(position)?.searchHistoryText.orEmpty().let {
                if (it.isNotEmpty()) {
                    mOnItemTagClickListener?.onItemTagClick(it)
                }
            }
        }
        tvClear.setOnClickListener {
            // Deletes only the history of the current module.
            mPresenter.deleteHistory(module)
        }
        // Runs after the adapter and the click listeners are set, so the first result can be shown
        // straight away.
        mPresenter.loadHistory(module)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnItemTagClickListener) {
            mOnItemTagClickListener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        module =  arguments.getInt(MODULE_TYPE)
    }


    interface OnItemTagClickListener {
        fun onItemTagClick(keyword: String)
    }

}
