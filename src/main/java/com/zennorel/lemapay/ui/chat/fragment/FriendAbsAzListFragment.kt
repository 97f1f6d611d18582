/*
 * Shows friends in letter groups with a side letter index, pull-to-refresh and an empty state,
 * leaving the adapter and item-click handling to subclasses. The presenter answers a load through
 * showFriendGroups, which rebuilds the adapter rows and keeps the grouped map. That stored map
 * then drives the letter index and the scroll position chosen when a letter is touched. Refresh,
 * retry and friend-change or delete events all go back through loadFriends, while remark and
 * online events patch the adapter in place.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.RightCharacterListView
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.FriendAbsAzAdapter
import com.zennorel.lemapay.ui.chat.contract.FriendListContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendListImpl
import com.zennorel.lemapay.ui.chat.event.DeleteFriendEvent
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.chat.event.UserOnlineEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.TopSmoothScroller
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FriendAbsAzListFragment : BaseMvpFragment<FriendListContract.View, FriendListContract.Presenter>(),
    FriendListContract.View, RightCharacterListView.OnTouchingLetterChangedListener,
    OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private lateinit var mTopSmoothScroller: TopSmoothScroller
    /**
     * Lookups need the fragment view, so every access must come while it exists.
     */
    private val mCharacterListView get() = view?.findViewById<View>(R.id.quick_search_list) as RightCharacterListView
    private val mLetterTv get() = view?.findViewById<View>(R.id.tv_letter_show) as TextView
    private val mRefreshLayout get() = view?.findViewById<View>(R.id.refreshLayout) as SmartRefreshBridgeLayout
    protected val mRecyclerView get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    protected val mAdapter by lazy { createAdapter() }

    /**
     * Keys are in display order, each a group header with its friends; set only in
     * showFriendGroups and read by onTouchingLetterChanged.
     */
    private lateinit var mFriendMap: LinkedHashMap<String, MutableList<FriendModel>>

    override var mPresenter: FriendListContract.Presenter = FriendListImpl()

    /**
     * The index bar's letters are the map keys in insertion order, so a touched index lines up
     * with the same group in mFriendMap.
     */
    private fun showFriendMap(friendMap: LinkedHashMap<String, MutableList<FriendModel>>) {
        when {
            friendMap.isEmpty() -> {
                // An empty map hides the index bar and switches the load layout to its empty state
                // with a friend-specific image, text and background.
                mCharacterListView.setInvisible()
                mLoadDataLayout?.setStatus(LoadDataLayout.EMPTY)
                mLoadDataLayout?.setEmptyImage(R.drawable.ic_no_friend_data)
                mLoadDataLayout?.setEmptyText(getStringResource(R.string.not_yet_friend, context))
                mLoadDataLayout?.setEmptyBackgroundColor(getColor(R.color.c_f3f4f8))
            }
            else -> {
                mCharacterListView.show()
                mCharacterListView.setCharacter(friendMap.keys.toList())
                mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
            }
        }
    }

    override fun showFriendGroups(friendMap: LinkedHashMap<String, MutableList<FriendModel>>) {
        // Ends any pull-to-refresh first, so the spinner stops whether this call came from a
        // refresh or not.
        mRefreshLayout.finishRefresh()
        // Rows are rebuilt from scratch, one header per key followed by that key's friends, then a
        // single notify redraws the list.
        mAdapter.clearItems()
        mFriendMap = friendMap
        friendMap.forEach {
            mAdapter.addHeader(it.key)
            it.value.forEach { model ->
                mAdapter.addFriend(model)
            }
        }
        mAdapter.notifyDataSetChanged()

        showFriendMap(friendMap)
    }

    /**
     * The key is ignored; filtered results are drawn exactly like a full load.
     */
    override fun showFilteredFriendGroups(
        friendMap: LinkedHashMap<String, MutableList<FriendModel>>,
        key: String
    ) = showFriendGroups(friendMap)

    override fun hideLetterTip() {
        // Acts only while the letter bubble shows, also clearing the index bar's highlighted
        // letter.
        if (mLetterTv.visibility == View.VISIBLE) {
            mLetterTv.setInvisible()
            mCharacterListView.clearSelection()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        // Arguments are handled only when present, and before the view is set up and the first
        // load starts.
        arguments?.let { setupArguments(it) }
        initView()
        loadFriends()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated, so the event handlers below, which
        // touch views and the adapter, stop once the view is gone.
        EventBusCompat.unregisterSubscriber(this)
    }

    abstract fun createAdapter(): FriendAbsAzAdapter

    open fun initView() {
        mCharacterListView.setOnTouchingLetterChangedListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setEnableRefresh(true)
        // The adapter is attached before the click listener and the pinned-header decoration are
        // added.
        mRecyclerView.setLinearLayoutWithDivider(requireActivity())
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mRecyclerView.addItemDecoration(
            PinnedHeaderItemDecoration.Builder(
                1
            ).create()
        )
        // Kept for onTouchingLetterChanged, which skips scrolling until this is set.
        mTopSmoothScroller = TopSmoothScroller(requireActivity())
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val entity = adapter?.getItem(position) as PinnedHeaderEntity<*>?
        if (entity?.data is FriendModel) {
            onFriendItemClick(view, entity.data as FriendModel, position)
        }
    }


    open fun onFriendItemClick(itemView: View, model: FriendModel, position: Int) {
    }

    /**
     * Needs showFriendGroups to have run, since mFriendMap is read here.
     */
    override fun onTouchingLetterChanged(index: Int, s: String) {
        mLetterTv.visibility = View.VISIBLE
        mLetterTv.text = s
        if (index == 0) {
            mRecyclerView.smoothScrollToPosition(0)
        } else {
            // adapter position of the group: the adapter's header views, all items of earlier
            // groups plus one header per group
            var target = mAdapter.headerLayoutCount
            val list = mFriendMap.keys.toList()
            for (i in 0 until index) {
                target += mFriendMap[list[i]]?.size ?: 0
            }
            if (::mTopSmoothScroller.isInitialized) {
                // Adding index counts one header for each earlier group. Example:
                // headerLayoutCount 1, groups A with 3 and B with 2, touching index 2 gives 1+3+2
                // = 6, then 6+2 = 8.
                val targetPoint = target + index
                mTopSmoothScroller.apply {
                    setTargetPosition(targetPoint)
                    mRecyclerView.layoutManager?.startSmoothScroll(mTopSmoothScroller)
                }
            }
        }
    }

    /**
     * Passed on by loadFriends; an empty keyword by default.
     */
    open fun getKeyword(): String = ""

    open fun loadFriends() {
        // Every reload, from refresh, retry or the events below, goes through here with the
        // current keyword.
        mPresenter.deleteFriendGroup(getKeyword())
    }
    /**
     * Unlike loadFriends, this calls loadFriendsByGroup with the given text.
     */
    fun searchFriends(trim: String) {
        mPresenter.loadFriendsByGroup(trim)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChangeEvent(event: FriendChangeEvent) {
        // Only a change with status 1 triggers a reload; any other status is ignored.
        if (event.model.status == 1) {
            loadFriends()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteFriendEvent(event: DeleteFriendEvent) {
        loadFriends()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendRemarksEvent(event: FriendRemarksEvent) {
        // Updates the matching row through the adapter without reloading the list.
        mAdapter.updateRemarkName(event.uid, event.remark_name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserOnlineEvent(event: UserOnlineEvent) {
        mAdapter.updateOnlineStatus(event.uid, event.time, event.is_online)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadFriends()
    }

    override fun onRetryClick() {
        loadFriends()
    }

}
