/*
 * Shows a pull-to-refresh list of OperationalModel sub-member rows for one member, with an
 * empty-state view when nothing is listed. The member id comes from the fragment arguments.
 * onViewCreated binds the views, sets up the adapter and the refresh listener, and then asks the
 * presenter for page 1. Results come back through getMemberSubSuccess or getMemberSubFail, which
 * stop a running refresh spinner. On success they also replace or extend the adapter data. Pulling
 * down sets page back to 1 and requests the list again.
 */
package com.zennorel.lemapay.ui.resetpassword.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.resetpassword.adapter.MemberSubAdapter
import com.zennorel.lemapay.ui.resetpassword.contract.VipInfoContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.ViewInfoImpl
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@LayoutRes(layout = R.layout.fragment_under_line)
@Presenter(className = ViewInfoImpl::class)
class UnderLineFragment : BaseMvpFragment<VipInfoContract.View, VipInfoContract.Presenter>(),
    VipInfoContract.View, OnRefreshListener {

    companion object {
        private const val MEMBER_ID = "member_id"
        fun newInstance(memberId: String): UnderLineFragment {
            val args = Bundle()
            val fragment = UnderLineFragment()
            args.putString(MEMBER_ID, memberId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These are bound from each new view in onViewCreated. Before that they are unset,
     * so touch them no earlier than onViewCreated.
     */
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRv: RecyclerView
    private lateinit var mVNoData: View
    /**
     * Page number sent with each getMemberSub request; it starts at 1 and onRefresh sets it back
     * to 1.
     */
    private var page: Int = 1
    private var memberId: String = ""
    
    /**
     * The fragment holds this adapter, not the view, so the same adapter and its rows are attached
     * to the new RecyclerView whenever the view is rebuilt.
     */
    private val mAdp:MemberSubAdapter by lazy {
        MemberSubAdapter()
    }

    private fun initData() {
        // Missing arguments and a missing key both give an empty id, and that empty id is still
        // sent to the presenter.
        memberId = arguments?.getString(MEMBER_ID,"")?:""
        mPresenter.getMemberSub(memberId, page)
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(context)
        mAdp.openLoadAnimation(1)
        mRv.adapter = mAdp
    }


    override fun getMemberInfoSuccess(bean: CheckAccountModel) {
    }

    override fun getMemberInfoFail() {

    }

    fun getMemberAccountSuccess(list: List<HandoverModel>) {

    }

    fun getMemberAccountFail() {
    }

    override fun getMemberSubSuccess(list: List<OperationalModel>, page: Int) {
        // Finishes the spinner only while a pull-to-refresh is running, so the first load from
        // initData leaves the layout state untouched.
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        }
        // Page 1 replaces the list and any other page appends to it. For example, a refresh that
        // returns 3 rows while 10 are shown leaves 3 rows.
        if (page == 1) {
            mAdp.data.clear()
            mAdp.setNewData(list)
        } else {
            mAdp.addData(list)
        }
        // The empty view follows the adapter's total row count, not this batch, so an empty later
        // page keeps the rows already shown.
        if (mAdp.data.size <= 0) {
            mVNoData.show()
        } else {
            mVNoData.setGone()
        }
    }

    override fun getMemberSubFail() {
        // On failure the current rows and the empty view stay as they were.
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        mPresenter.getMemberSub(memberId, page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRefreshLayout = view.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout
        mRv = view.findViewById<View>(R.id.rv_list) as RecyclerView
        mVNoData = view.findViewById<View>(R.id.empty_layout)
        initView()
        initListener()
        // Runs after the views are bound and the adapter is attached, because the result callbacks
        // use mRefreshLayout, mAdp and mVNoData.
        initData()
    }
}
