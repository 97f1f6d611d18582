package com.zennorel.lemapay.ui.me.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.viewmodel.WealthViewModel

open class LeBeiReviewListFragment : ReviewListFragment() {
    companion object {
        fun newInstance() = LeBeiReviewListFragment()
    }

    /**
     * Stays empty until the first action arrives, so earlier loads send "".
     */
    private var actionKey = ""
    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_list
    }

    private lateinit var mWealthViewModel: WealthViewModel

    override fun getList(page: Int) {
        mPresenter.getMyAuditApplyList(page, applyStatus, actionKey)
    }

    override fun lazyLoad() {
        mWealthViewModel = ViewModelProviders.of(requireActivity()).get(WealthViewModel::class.java)
        // Bound to this fragment's lifecycle, so each emission, including the current value
        // delivered on observe, forces a full refresh; a null action becomes "".
        mWealthViewModel.getCurrencyLeBeiCode().observe(this, Observer {
            actionKey = it ?: ""
            refreshList(true)
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefreshListFail(currentPage: Int, msg: String) {
        super.onRefreshListFail(currentPage, msg)
        hideLoading()
    }

    override fun onRefreshListSuccess(
        currentPage: Int,
        total: Int,
        other_total: Int?,
        list: List<ApplyModel>,
        action: Any?
    ) {
        // Ignore results that belong to a previously selected action
        if (actionKey == action) {
            super.onRefreshListSuccess(currentPage, total, other_total, list, action)
        }
    }
}
