/*
 * Shows a paged list of operation records that the presenter fetches with getSendPwdLog, using the
 * page field as the next page to request. Pull-to-refresh resets that field to 1, and load-more
 * asks for its current value. A success for page 1 replaces the adapter data, and any other page
 * appends to it; either way the field then advances by one. Tapping an item's main area opens the
 * detail screen for that record's bill_id.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.resetpassword.adapter.OperatingAdapter
import com.zennorel.lemapay.ui.resetpassword.contract.OperationRecordContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.OperationRecordImpl
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 *运营记录
 **/
@LayoutRes(layout = R.layout.activity_list)
@Presenter(className = OperationRecordImpl::class)
class OperationRecordActivity : BaseMvpActivity<OperationRecordContract.View, OperationRecordContract.Presenter>(), OperationRecordContract.View, OnRefreshListener, OnLoadMoreListener {


    private val mVNoData by lazy { findViewById<LoadDataLayout>(R.id.lloadview) }
    private val mRefreshLayout by lazy { findViewById<SmartRefreshBridgeLayout>(R.id.smartrefesh_layout) }
    private val mRv by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val mAdp by lazy { OperatingAdapter() }
    /**
     * Next page to request; it only moves forward after a success, so a failed load-more retries
     * the same page.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }


    private fun initData() {
        // Requests the first page when the screen is created.
        mPresenter.getSendPwdLog(page)
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadMoreListener(this)
        mAdp.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.clt_item_main -> {
                    // The adapter data is untyped here, so the row is cast to OperationalModel to
                    // read bill_id.
                    val model = adapter.data[position]
                    OperatingDetailsActivity.start(this, (model as OperationalModel).bill_id)


                }

            }

        }
    }

    private fun initView() {
        mRv.setLinearLayoutWithDivider(this)
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp

    }

    override fun getSendPwdLogDetailsSuccess(bean: OperationalModel) {


    }

    override fun getSendPwdLogFail() {
        // Picks which spinner to stop from the page field: refresh leaves it at 1, while later
        // loads have it above 1.
        if (page == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            mRefreshLayout.finishLoadMore()
        }

        // Sets one status code when the list still holds rows and another when it is empty.
        mVNoData.setStatus(if (mAdp.data.size >= 1) 11 else 12)
    }

    override fun getSendPwdLogSuccess(list: List<OperationalModel>, page: Int) {

        if (page == 1) {
            mRefreshLayout.finishRefresh()
            mAdp.data.clear()
            mAdp.setNewData(list)
        } else {
            mRefreshLayout.finishLoadMore()
            mAdp.addData(list)
        }
        this.page++
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPresenter.getSendPwdLog(page)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.page = 1
        mPresenter.getSendPwdLog(page)

    }

    companion object {
        /**
         * Opens this screen; no extras are needed.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OperationRecordActivity::class.java))
        }
    }
}
