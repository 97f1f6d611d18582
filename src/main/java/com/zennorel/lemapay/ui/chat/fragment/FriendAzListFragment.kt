/*
 * Shows the chat friend list using the A–Z list base class and a FriendAzAdapter, and adds a
 * search field, a group button and item clicks. Typing in the search field reloads friends through
 * the presenter. Any scroll closes the keyboard. The group button opens the group-creation
 * chooser, and tapping a friend opens that friend's chat.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.FriendCreateGroupChooseActivity
import com.zennorel.lemapay.ui.chat.adapter.FriendAbsAzAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendAzAdapter
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.blankj.utilcode.util.KeyboardUtils

@LayoutRes(layout = R.layout.fragment_friend_list_az)
class FriendAzListFragment : FriendAbsAzListFragment() {
    /**
     * Looked up from the fragment's view on first use and then cached, so it must not be read
     * before the view exists.
     */
    private val tvGroup by lazy {
        view?.findViewById<View>(R.id.tv_group) as View
    }
    private val editText by lazy {
        view?.findViewById<View>(R.id.edit_text) as EditText
    }


    /**
     * Runs the recent-message search for the friend's queue before opening ChatActivity on that
     * same queue_id.
     */
    override fun onFriendItemClick(itemView: View, model: FriendModel, position: Int) {
        val queueId = model.queue_id
        RecentMessageHelper.getInstance().searchRecentMessage(queueId)
        ChatActivity.startChatActivity(requireActivity(), QueueSearchType(model.queue_id, 2))
    }


    override fun createAdapter(): FriendAbsAzAdapter {
        return FriendAzAdapter()
    }

    override fun initView() {
        super.initView()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change, including settling back to idle, takes focus away
                // from the search field and hides the soft keyboard.
                editText.clearFocus()
                activity?.let {
                    KeyboardUtils.hideSoftInput(editText)
                }
            }
        })
        // Each text change starts its own loadFriendsByGroup call through the presenter.
        editText.addOnTextChangedListener {
            // The search runs only while the network is connected (runIfNetworkConnected).
            activity?.let { activity ->
                activity.runIfNetworkConnected {
                    mPresenter.loadFriendsByGroup(it)
                }
            }
        }

        // Opens FriendCreateGroupChooseActivity with choose type 1, tagged with this screen's sign
        // code.
        tvGroup.setOnClickListener {
            val builder = FriendChooseActivity.Companion.IntentBuilder(requireActivity())
            builder.setSignCode("FriendAzListActivity_sign")
            builder.setChooseType(1)
            builder.launch(FriendCreateGroupChooseActivity::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
