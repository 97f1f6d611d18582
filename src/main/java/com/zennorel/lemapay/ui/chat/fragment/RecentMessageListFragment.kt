/*
 * Base list of recent conversations, subclassed here by the forward and choice lists. Once the
 * activity is created, it adds a header view, looks up ChatMainHeadFragment and builds the
 * scroller used by scrollToTop. loadData refreshes the list through the presenter and refreshes
 * the head fragment. Unread totals go to a ChatMainFragment parent and to a MainActivity badge
 * when those are the hosts. EventBus handlers on the main thread reload after a transfer, clear
 * pending notifications when messages are read, and pass device changes to the head.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.socket.model.event.MessageReadEvent
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.adapter.RecentMessageAdapter
import com.zennorel.lemapay.ui.chat.ext.cancelPendingNotifications
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.widget.TopSmoothScroller
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.pay.model.TransferSuccessEvent
import com.zennorel.lemapay.ui.setting.event.DeviceDataChangeChatEvent
import com.blankj.utilcode.util.SPUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @公共列表的实现类
 */
open class RecentMessageListFragment : ChatBaseListFragment() {
    /**
     * Stays null until onActivityCreated runs, and scrollToTop returns early while it is null.
     */
    private var mTopSmoothScroller: TopSmoothScroller? = null
    private var headFragment: ChatMainHeadFragment? = null

    companion object {

        fun newInstance(): RecentMessageListFragment {
            return RecentMessageListFragment()
        }
    }

    private fun initListener() {
        mAdapter?.setHeaderAndEmpty(true)
        mAdapter?.setHeaderView(layoutInflater.inflate(R.layout.fragment_chat_main_head, null))

        // The cast is nullable, so if no fragment holds fl_chat_head, headFragment stays null and
        // the later ?. calls do nothing.
        headFragment =
            childFragmentManager.findFragmentById(R.id.fl_chat_head) as ChatMainHeadFragment?
    }

    /**
     * The count is dropped when the parent is not a ChatMainFragment, for example when the list is
     * hosted directly by an activity.
     */
    private fun notifyParentFragment(unreadCount: Int) {
        if (parentFragment is ChatMainFragment) {
            val fragment = parentFragment as ChatMainFragment
            fragment.updateChatUnreadCount(unreadCount)
        }
    }

    private fun reloadData() {
        mPresenter.refreshRecentList()
    }

    override fun onUnreadCountsChanged(
        chatUnread: Int, badgeUnread: Int, normalUnread: Int, specialUnread: Int
    ) {
        // Only the chat count goes to the parent tab, while the activity badge gets both the chat
        // and the badge counts.
        notifyParentFragment(chatUnread)
        if (activity is MainActivity) {
            val activity = activity as MainActivity
            activity.updateBadge(chatUnread, badgeUnread)
        }
    }

    override fun onItemClicked(model: RecentMessage, view: View, position: Int) {
        val type = model.transfer2Queue()
        ChatActivity.startChatActivity(requireActivity(), type)
    }

    override fun createAdapter(): RecentMessageAdapter {
        return RecentMessageAdapter(true, this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_recent_message_list
    }

    override fun isInputEnabled(): Boolean {
        // Reads the default SharedPreferences file and gives false when the flag was never stored.
        return SPUtils.getInstance().getBoolean("sp_chat_keybord_status", false)
    }

    override fun loadData() {
        reloadData()
        // The head is refreshed together with the list, so both show the same state after a
        // reload.
        headFragment?.refreshData()
    }

    fun scrollToTop() {
        val linearSmoothScroller = mTopSmoothScroller ?: return
        // Scrolls to the first unread item the adapter reports, or to position 0 when there is no
        // adapter.
        linearSmoothScroller.targetPosition = mAdapter?.findFirstUnreadIndex() ?: 0
        mRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initListener()

        mTopSmoothScroller = TopSmoothScroller(requireActivity())

        // Deferred through delayFunc with 2000; only the property read of unreadAllList happens
        // here.
        delayFunc(2000) {
            RecentMessageHelper.getInstance().unreadAllList
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Any successful transfer reloads the whole recent list, which picks up conversations changed
     * by the transfer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferSuccessEvent(event: TransferSuccessEvent) {
        reloadData()
    }

    fun searchKey(key: String) {
        val safeActivity = activity
        // Does nothing without a network connection. An empty key reloads the full list and head,
        // while a key such as "abc" goes to mPresenter.markRead("abc").
        safeActivity?.runIfNetworkConnected {
            if (key.isEmpty()) {
                loadData()
            } else {
                mPresenter.markRead(key)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadEvent(event: MessageReadEvent) {
        // requireActivity throws if the fragment is detached when the event arrives.
        requireActivity().cancelPendingNotifications()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChangeEvent(event: DeviceDataChangeChatEvent) {
        // Waits 2000 through delayFunc, then passes event.num to the head only while AccountUtils
        // reports a logged-in account.
        delayFunc(2000) {
            val user = AccountUtils.getAccount()
            user?.let {
                headFragment?.loginDeviceChange(event.num)
            }
        }
    }
}
