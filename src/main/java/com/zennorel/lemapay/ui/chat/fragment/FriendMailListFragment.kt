/*
 * Shows the friends tab as an A–Z list with a header row above it. initView inflates the header,
 * adds it to the adapter and fills its badge from the "friend_num" preference. The header offers
 * the group list and friend requests, and opening requests clears that count. Tapping a friend
 * opens their info screen with a shared-element transition on the avatar. Refreshes are forwarded
 * to one registered OnListRefresh, and the empty-state label is toggled after each list update.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.view.RedDotTextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatGroupListActivity
import com.zennorel.lemapay.ui.chat.FriendRequestListActivity
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.adapter.FriendAbsAzAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendAzAdapter
import com.zennorel.lemapay.ui.chat.event.FriendApplyUnreadEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

@LayoutRes(layout = R.layout.fragment_mail_list_az)
class FriendMailListFragment : FriendAbsAzListFragment(){
    companion object {
        fun newInstance(): FriendMailListFragment {
            return FriendMailListFragment()
        }
    }
    /**
     * Stays null until initView inflates the header, so initData and setInviteCount do nothing
     * before that.
     */
    private var inviteCountView: RedDotTextView? = null
    private val tvNoDataLazy = lazy {
        view?.findViewById<View>(R.id.tv_no_data) as TextView
    }
    private fun getMTvNoData():TextView {
        return view?.findViewById<View>(R.id.tv_no_data) as TextView
    }

    /**
     * Shows the stored unread request count, or 0 when none has been saved.
     */
    fun initData() {
        inviteCountView?.updateCount(SPUtils.getInstance().getInt("friend_num", 0))
    }

    override fun initView() {
        super.initView()
        // The header is inflated once for each initView call and added above the friend items. Its
        // click targets are wired in initListeners.
        val mVHead = LayoutInflater.from(mContext)
            .inflate(R.layout.view_friend_list_head, null)
        inviteCountView = mVHead.findViewById(R.id.tv_invite_count)
        resources.getStringArray(R.array.friend_item_type)
        val iconRes = resources.obtainTypedArray(R.array.friend_item_type_drawable)
        iconRes.recycle()
        mAdapter.addHeaderView(mVHead)
        initListeners(mVHead)
        initData()
   }

    fun getMTvDot(): RedDotTextView? {
        return inviteCountView
    }

    fun initListeners(view: View) {
        //滚动隐藏键盘
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any change of scroll state, whether dragging starts or scrolling settles, hides the
            // soft keyboard.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                KeyboardUtils.hideSoftInput(requireActivity())
            }
        })
        val groupView = view.findViewById<View>(R.id.tv_group)
        groupView.setOnClickListener {
            //start group activity
            ChatGroupListActivity.start(mContext)
        }
        val requestView = view.findViewById<View>(R.id.llt_friend_request)
        requestView.setOnClickListener {
            FriendRequestListActivity.start(
                mContext
            )
            // Clears the badge, the stored count and the unread state through
            // FriendApplyUnreadEvent. This is handed to delayFunc, not run inline with starting
            // the request list.
            delayFunc {
                getMTvDot()?.updateCount(0)
                SPUtils.getInstance().put("friend_num", 0)
                FriendApplyUnreadEvent.post()
            }

        }
    }

    override fun showFriendGroups(friendMap: LinkedHashMap<String, MutableList<FriendModel>>) {
        super.showFriendGroups(friendMap)
        // Checks mAdapter.data, the list items filled by the base class, to choose between the
        // no-data label and hiding it.
        if(mAdapter.data.size <= 0){
            getMTvNoData().show()
        }else{
            getMTvNoData().setGone()
        }
    }

    /**
     * Updates only the badge. Unlike the request click, it does not write the preference.
     */
    fun setInviteCount(count: Int) {
        inviteCountView?.updateCount(count)
    }

    fun onGradeCodeLoaded(model: GradeCodeModel){
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        super.onRefresh(refreshlayout)
        // Does nothing more than the base refresh unless setOnListRefresh was called.
        refreshListener?.onRefresh()
    }

    override fun onFriendItemClick(itemView: View, model: FriendModel, position: Int) {
        super.onFriendItemClick(itemView, model, position)
        // The avatar view, paired with the name "transition_image_view", becomes the shared
        // element. The context must be an Activity for the cast below.
        val pair = androidx.core.util.Pair<View, String>( 
            itemView.findViewById<View>(R.id.iv_logo),
            "transition_image_view"
        )
        val options =
            ActivityOptionsCompat.
            makeSceneTransitionAnimation(
                context as Activity, pair)
        FriendsInfoActivity.start(
            mContext,
            model.uid,
            options,
            model.avatar,
            model.showName
        )
    }

    override fun createAdapter(): FriendAbsAzAdapter {
        return FriendAzAdapter()
    }

    /**
     * Holds a single listener, so a later setOnListRefresh call replaces the earlier one.
     */
    private var refreshListener: OnListRefresh? = null
        fun setOnListRefresh(listener: OnListRefresh) {
            refreshListener = listener
        }


    interface OnListRefresh {
        fun onRefresh()
    }
}
