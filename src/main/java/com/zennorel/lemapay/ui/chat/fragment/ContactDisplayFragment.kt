/*
 * Renders a contact list as a stack of sub-adapters in a recycler view, rebuilt from scratch each
 * time getContactSuccess receives a FriendGroupWrapper. Loading starts once the activity is
 * created, and search forwards a keyword to the same presenter. Without a keyword, friends show
 * horizontally, followed by clearable recent-search records. With a keyword, friends show
 * vertically, followed by groups. Online-state events reach the current friend adapter only
 * between registration and onDestroyView.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.widget.LinearLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutFragment
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.ui.chat.adapter.BaseContactVAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendHorizontalVAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendVerticalVAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupVerticalVAdapter
import com.zennorel.lemapay.ui.chat.adapter.QueueInfoVerticalVAdapter
import com.zennorel.lemapay.ui.chat.adapter.QueueRecordHeaderVAdapter
import com.zennorel.lemapay.ui.chat.contract.ContactDisplayContract
import com.zennorel.lemapay.ui.chat.contract.impl.ContactDisplayPresenterImpl
import com.zennorel.lemapay.ui.chat.event.UserOnlineEvent
import com.zennorel.lemapay.ui.chat.model.FriendGroupWrapper
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.LogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_contact_display)
@Presenter(
    className = ContactDisplayPresenterImpl::class
)
class ContactDisplayFragment : BaseVLayoutFragment<ContactDisplayContract.View, ContactDisplayContract.Presenter>(), ContactDisplayContract.View {

    /**
     * Kept so online events can update the friend section; it is not reset when a result has no
     * friends.
     */
    private var mBaseContactVAdapter: BaseContactVAdapter? = null
    /**
     * Assigned only for a no-keyword result with records, which is also the only case where the
     * clear action that showClearDialog relies on exists.
     */
    var searchAdapter: QueueInfoVerticalVAdapter? = null
    var searchHeaderAdapter: QueueRecordHeaderVAdapter? = null

    companion object {
        fun newInstance(): ContactDisplayFragment {
            return ContactDisplayFragment()
        }
    }

    /**
     * Resolved once from the fragment's view on first use and cached afterwards.
     */
    private val mLinearLayoutEmptyView by lazy { view?.findViewById<LinearLayout>(R.id.ll_empty_friend_view) as LinearLayout }

    private fun showClearDialog() {
        alertDialog {
            setTitle(R.string.delete_queue_record_confirm)
            positiveButton {
                // Only the record header and list are removed, so the friend section and divider
                // stay. The shortened list is then rebound and the stored records deleted so a
                // later load has none to show.
                adapters.remove(searchAdapter!!)
                adapters.remove(searchHeaderAdapter!!)
                delegateAdapter?.setAdapters(adapters)
                AwesomeDataBase.getInstance(UIUtil.getContext()).getQueueRecordDao().deleteAll()
            }
            negativeButton { }
            show()
        }
    }


    /**
     * 获取好友列表成功
     */
    override fun getContactSuccess(wrapper: FriendGroupWrapper, noKeyWord: Boolean) {
        LogUtils.d("chat_dev", "好友数量=${wrapper.friendList.size}  群聊数量=${wrapper.groupList.size}")
        // Both lists are cleared so each result replaces the previous sections instead of
        // appending to them.
        adapters.clear()
        delegateAdapter?.clear()
        if (wrapper.friendList.isNotEmpty()) {
            // No keyword gives the horizontal friend row; a keyword gives the vertical friend
            // list.
            mBaseContactVAdapter =
                    if (noKeyWord) FriendHorizontalVAdapter(
                        requireActivity(),
                        wrapper.friendList
                    ) else FriendVerticalVAdapter(
                        requireActivity(),
                        wrapper.friendList
                    )
            val queueRecordHeaderVAdapter = QueueRecordHeaderVAdapter(
                requireActivity(),
                getStringResource(R.string.chat_friend_apply_for, context)
            )
            adapters.add(queueRecordHeaderVAdapter)
            adapters.add(mBaseContactVAdapter!!)
        }
        // Example: no keyword, 3 friends and 2 records gives 5 adapters (friend header, friends,
        // divider, record header, records), and groups are ignored. A keyword with 3 friends and 1
        // group gives 4 adapters, and records are ignored.
        if (noKeyWord) {
            if (wrapper.recordList.isNotEmpty()) {
                adapters.add(
                    SimpleDividerAdapter(
                        requireActivity(),
                        R.color.transparent,
                        20.toPixelSize()
                    )
                )
                // The third and fourth arguments give the header a clear label and the action that
                // opens the confirmation dialog.
                searchHeaderAdapter = QueueRecordHeaderVAdapter(
                    requireActivity(),
                    getStringResource(R.string.chat_recent_search, context),
                    getStringResource(R.string.fragment_recharge_his_clear_all, context),
                    { showClearDialog() })
                searchAdapter =
                        QueueInfoVerticalVAdapter(
                            requireActivity(),
                            wrapper.recordList
                        )
                adapters.add(searchHeaderAdapter!!)
                adapters.add(searchAdapter!!)
            }
        } else {
            if (wrapper.groupList.isNotEmpty()) {
                val groupQueueRecordAdapter = QueueRecordHeaderVAdapter(
                    requireActivity(),
                    getStringResource(R.string.chat_group_title, context)
                )
                val groupVerticalVAdapter =
                    GroupVerticalVAdapter(requireActivity(), wrapper.groupList)
                adapters.add(groupQueueRecordAdapter)
                adapters.add(groupVerticalVAdapter)
            }
        }

        // Checks all three lists whichever mode is active, so the empty view appears only when
        // every list is empty.
        if (wrapper.friendList.isEmpty() && wrapper.groupList.isEmpty() && wrapper.recordList.isEmpty()) {
            mLinearLayoutEmptyView.show()
        } else {
            mLinearLayoutEmptyView.setGone()
        }

        delegateAdapter?.setAdapters(adapters)
        // Reassigning the adapter after setAdapters makes the recycler view pick up the rebuilt
        // section list.
        mRecyclerView.adapter = delegateAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so subscription follows the view's
        // lifetime.
        EventBusCompat.registerSubscriber(this)
        mPresenter.loadContacts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Delivered on the main thread because it changes adapter state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserOnlineEvent(event: UserOnlineEvent) {
        mBaseContactVAdapter?.updateOnlineState(event.uid, event.is_online)
    }

    /**
     * The resulting wrapper is rendered by getContactSuccess, which replaces the current sections.
     */
    fun search(key: String) {
        mPresenter.searchContacts(key)
    }
}
