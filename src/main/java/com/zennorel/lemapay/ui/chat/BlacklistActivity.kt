/*
 * Shows the blacklist in a pull-to-refresh list. onCreate starts an immediate auto-refresh, whose
 * onRefresh asks the presenter to load the blacklist. getBlacklistSuccess then ends the refresh,
 * toggles the empty layout and replaces the adapter data. Tapping a row opens FriendsInfoActivity
 * with a shared-element transition on the row's icon. While alive, the activity handles
 * BlackStatusChangeEvent on the main thread by removing that friend from the list.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.BlacklistAdapter
import com.zennorel.lemapay.ui.chat.contract.BlacklistContract
import com.zennorel.lemapay.ui.chat.contract.impl.BlacklistImpl
import com.zennorel.lemapay.ui.chat.event.BlackStatusChangeEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 黑名单
 *
 */
@LayoutRes(layout = R.layout.activity_blacklist)
@Presenter(className = BlacklistImpl::class)
class BlacklistActivity : BaseMvpActivity<BlacklistContract.View, BlacklistContract.Presenter>(), BlacklistContract.View, OnRefreshListener {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, BlacklistActivity::class.java)
            context.startActivity(starter)
        }
    }

    val mLltNoData by bind<LinearLayout>(R.id.empty_layout)// 无数据
    val mRefreshLayout by bind<SmartRefreshBridgeLayout>(R.id.refresh_layout)
    private val mRecyclerView by bind<RecyclerView>(R.id.recycler_view)

    /**
     * Created on first use, which is in initView when the adapter is attached to the RecyclerView.
     */
    private val mAdapter by lazy {
        BlacklistAdapter()
    }

    private fun initView() {
        mRecyclerView.setLinearLayoutWithDivider(this)
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRecyclerView.adapter = mAdapter
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter?.getItem(position) as FriendModel
            val imageView = view.findViewById<View>(R.id.icon)
            // The shared-element animation links this icon only to a view on the next screen that
            // has the same transition name.
            val imagePair = Pair.create(imageView, "transition_image_view")
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imagePair)
            FriendsInfoActivity.start(this, item.getUid(), compat, item.getAvatar(), item.getShowName())
        }
    }

    private fun initData() {
        // A zero delay starts the refresh at once, and that fires onRefresh and the first load;
        // pull-to-refresh and retry reuse the same loadBlacklist call.
        mRefreshLayout.autoRefresh(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
        // Registered once views and listeners exist, and unregistered in onDestroy so the event
        // bus stops delivering to a finished activity.
        EventBusCompat.registerSubscriber(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun getBlacklistSuccess(list: List<FriendModel>) {
        // Ends the refresh spinner before the empty state and the list data are updated.
        mRefreshLayout.finishRefresh()
        if (list.isEmpty()) {
            mLltNoData.show()
        } else {
            mLltNoData.setGone()
        }
        mAdapter.setNewData(list)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        mPresenter.loadBlacklist()
    }

    override fun onRetryClick() {
        mPresenter.loadBlacklist()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackStatusChangeEvent(event: BlackStatusChangeEvent) {
        // Removal can only shrink the list, so this handler only ever shows the empty layout and
        // never hides it.
        mAdapter.removeFriend(event.friendUid)
        if (mAdapter.data == null || mAdapter.data.size == 0) {
            mLltNoData.show()
        }
    }
}
