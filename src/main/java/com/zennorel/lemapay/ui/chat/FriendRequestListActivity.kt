/*
 * Lists friend requests and lets the user accept, refuse, delete a record or open the requester's
 * profile; pull-to-refresh and retry both reload the whole list from the presenter. Clicks on a
 * row's child views call the presenter with the item and its adapter position. The presenter
 * answers through the success callbacks, which update that row in place or remove it. Deletes are
 * remembered by position, so the answer can find the item even after rows have shifted. The empty
 * view follows the list size after each load or delete.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.FriendApplyForAdapter
import com.zennorel.lemapay.ui.chat.contract.FriendApplyForContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendApplyForImpl
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 好友申请列表：接受、拒绝、删除申请记录
 */
@LayoutRes(layout = R.layout.activity_friend_request_list)
@Presenter(className = FriendApplyForImpl::class)
class FriendRequestListActivity : BaseMvpActivity<FriendApplyForContract.View, FriendApplyForContract.Presenter>(),
    FriendApplyForContract.View, OnRefreshListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendRequestListActivity::class.java))
        }
    }

    private val mEmptyView by bind<View>(R.id.empty_layout)
    private val mRefreshLayout by bind<SmartRefreshBridgeLayout>(R.id.refresh_layout)
    private val mRecyclerView by bind<RecyclerView>(R.id.recycler_view)
    private val mAdapter by lazy { FriendApplyForAdapter { } }
    /**
     * Maps the position a delete was started from to its item, and the entry is removed when that
     * delete succeeds. Two deletes from the same position before an answer keep only the later
     * item.
     */
    private val mPendingDeletes = mutableMapOf<Int, FriendModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.chat_friend_apply_for)
        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FriendModel
            when (view.id) {
                R.id.tv_accept -> mPresenter.friendAccept(item.uid, position)
                R.id.tv_refuse -> mPresenter.friendReject(item, position)
                R.id.fl_delete -> {
                    mPendingDeletes[position] = item
                    mPresenter.friendDeleteLog(item, position)
                }
                R.id.ll_friend_detail -> FriendsInfoActivity.start(this, item.uid)
            }
        }
        // Load-more is off, so every load replaces the whole list.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener(this)
        mPresenter.getApplyForFriendList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.getApplyForFriendList()
    }

    override fun onRetryClick() {
        mPresenter.getApplyForFriendList()
    }

    override fun getFriendListSuccess(list: List<FriendModel>) {
        mRefreshLayout.finishRefresh()
        mAdapter.setFriends(list)
        // setNewData gets a mutable copy, so later removeAt calls change the adapter's list and
        // not the one the presenter passed in.
        mAdapter.setNewData(list.toMutableList())
        mEmptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun friendAcceptSuccess(bean: FriendModel, position: Int) {
        mAdapter.getItem(position)?.let {
            // On accept the item's action_status becomes 1 (2 on refuse below) and only that row
            // is redrawn; if getItem gives null for the position, nothing changes.
            it.action_status = 1
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun friendRejectSuccess(position: Int) {
        mAdapter.getItem(position)?.let {
            it.action_status = 2
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun friendDeleteLogSuccess(position: Int) {
        val item = mPendingDeletes.remove(position)
        // The row is found by identity with the item saved at click time, since earlier removals
        // may have moved it. For example, with deletes clicked at 2 and then 3, once the answer
        // for 2 removes that row, the item from 3 sits at 2. Without a saved item the reported
        // position is used as is, and a -1 from the search skips removal.
        val index = if (item != null) mAdapter.data.indexOfFirst { it === item } else position
        if (index >= 0) mAdapter.removeAt(index)
        mEmptyView.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The request was handled elsewhere meanwhile: the list is loaded again.
     */
    override fun friendStatusSuccess() {
        mPresenter.getApplyForFriendList()
    }
}
