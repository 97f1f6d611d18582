/*
 * Shows the results of a recharge member search in a list and hides the content area when there is
 * nothing to show. The host calls searchChange with the search text. The presenter answers through
 * searchListResult, which shows the area and replaces the adapter data, or through
 * searchEmptyResult, which hides the area. The clear-all button asks the presenter to clear the
 * history, and the presenter confirms through clearSuccess. Item taps go to the callback that the
 * host registers with setOnItemClick.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.adapter.RechargeHisAdapter
import com.zennorel.lemapay.ui.wealth.contract.RechargeHisContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargeHisPresenterImpl
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel

@LayoutRes(layout = R.layout.fragment_member_recharge_his)
@Presenter(className = RechargeHisPresenterImpl::class)
class RechargeHisFragment : BaseMvpFragment<RechargeHisContract.View, RechargeHisContract.Presenter>(),
    RechargeHisContract.View {
    /**
     * These views are assigned in onViewCreated, so a presenter callback that arrives before the
     * view exists throws on access.
     */
    lateinit var clContent: ConstraintLayout
    lateinit var rvCondition: RecyclerView
    lateinit var tvClearAll:TextView

    /**
     * The adapter is created lazily on first access and only touches itself, so setOnItemClick can
     * be called before the view is created.
     */
    val adapter: RechargeHisAdapter by lazy {
        RechargeHisAdapter()
    }

    /**
     * The list is hidden rather than emptied, so the old data stays in the adapter until the next
     * searchListResult.
     */
    override fun clearSuccess() {
        clContent.setInvisible()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clContent = view.findViewById<ConstraintLayout>(R.id.cl_content)!!
        rvCondition = view.findViewById<RecyclerView>(R.id.rv_condition)!!
        tvClearAll = view.findViewById<TextView>(R.id.tv_clear_all)!!
        rvCondition.layoutManager = LinearLayoutManager(context)
        rvCondition.adapter = adapter
        // The result comes back asynchronously through clearSuccess, not from this call.
        tvClearAll.setOnClickListener {
            mPresenter.clearHistory()
        }
    }

    fun searchChange(key: String) {
        mPresenter.searchRecharge(key)
    }

    override fun searchEmptyResult() {
        Log.d("tag", "empty")
        clContent.setInvisible()
    }

    /**
     * The area is made visible first, then the whole list is swapped in, so every result replaces
     * the previous one instead of adding to it.
     */
    override fun searchListResult(list: MutableList<UserInfoModel>) {
        Log.d("tag", list.toString())
        show(clContent)
        adapter.setNewData(list)
    }

    /**
     * After the tapped item is handed to the callback, the list is hidden by reusing
     * searchEmptyResult. A null item at that position throws because of the non-null assertion.
     */
    fun setOnItemClick(onItemClick: (result: UserInfoModel) -> Unit) {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)!!
            onItemClick(item)
            searchEmptyResult()
        }
    }
}
