/*
 * Shows a one-to-one chat inside ChatActivity, adding calling card, transfer and add-friend
 * actions to the base IM fragment. Clicks go through onClick. The card action opens a contact
 * chooser tagged with a flag, and its result comes back through onPersonClickEvent, which opens a
 * CallingCardDialog that sends the chosen contact as a message. The transfer action asks the
 * presenter to check the friend's account, and checkAccountSuccess then opens the transfer screen.
 * Several handlers read the host's friend uid or queue data and do nothing when the host is not a
 * ChatActivity.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.event.BlackStatusChangeEvent
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.CallingCardDialog
import com.zennorel.lemapay.ui.chat.widget.ChatToolbar
import com.zennorel.lemapay.ui.leservice.fragment.BaseImFragment
import com.zennorel.lemapay.ui.leservice.model.toMessage
import com.zennorel.lemapay.ui.transfer.TransferInfoActivity
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatFriendImFragment : BaseImFragment() {
    /**
     * These lazy views are resolved on first access, so they must only be read once the fragment's
     * view exists; a null view makes the cast throw.
     */
    val mTvCard: View by lazy { view?.findViewById<View>(R.id.tv_card) as View }
    val mTvTransfer: View by lazy { view?.findViewById<View>(R.id.tv_transfer) as View }
    val mRltAddFriend: View by lazy { view?.findViewById<View>(R.id.rlt_add_friend) as View }
    val mTvAddFriend: View by lazy { view?.findViewById<View>(R.id.tv_add_friend) as View }

    companion object {
        /**
         * The queue id is stored under the base fragment's key so BaseImFragment can read it back
         * from the arguments.
         */
        fun newInstance(queue_id: String, chatType: Int): ChatFriendImFragment {
            val fragment = ChatFriendImFragment()
            val bundle = Bundle()
            bundle.putInt("chat_type", chatType)
            bundle.putString(BaseImFragment.argumentsQueueIdKey, queue_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 打开名片
     */
    private fun hideAtImgFragment() {
        val intentBuilder =
            FriendChooseActivity.Companion.IntentBuilder(requireActivity())
        intentBuilder.setTitle(getString(R.string.choose_contacts))
        intentBuilder.setChooseType(0)
        intentBuilder.setQueueId(mPresenter.getQueueId())
        intentBuilder.setMaxCount(1)
        // This flag must match the one checked in onPersonClickEvent, or the chooser's result is
        // ignored here.
        intentBuilder.setSignCode("CALLING_CARD_FLAG")
        intentBuilder.launch()
    }

    /**
     * 打开转账
     */
    private fun hideAtMemberFragment() {
        val activity = activity
        // Without a ChatActivity host there is no friend uid, so no account check starts.
        if (activity != null && activity is ChatActivity) {
            mPresenter.checkAccount(activity.mFriendUid)
        }
    }

    /**
     * This is an unchecked cast, so it throws if the host is any other activity.
     */
    override fun getChatToolbar(): ChatToolbar = (activity as ChatActivity).llt_operation_bar

    override fun checkAccountSuccess(model: CheckAccountModel) {
        TransferInfoActivity.start(
            requireActivity(),
            model.user_info,
            true
        )//转到转账信息详情页
    }

    override fun queueType(): Int {
        val activity = activity
        if (activity != null && activity is ChatActivity) {
            // The host must already have mQueueSearchType set, or the !! throws.
            return activity.mQueueSearchType!!.queueType
        }
        // Without a ChatActivity host, the queue type falls back to 2.
        return 2
    }

    override fun initData() {
        super.initData()
        val activity = activity
        if (activity != null && activity is ChatActivity) {
            val chatGroupModel = activity.mChatGroupModel
        }
    }

    override fun initListener() {
        super.initListener()
        mTvCard.setOnClickListener(this)
        mTvCard.show()
        mTvAddFriend.setOnClickListener(this)
        val activity = activity
        if (activity != null && activity is ChatActivity) {
            val queueSearchType = activity.mQueueSearchType

            // The transfer entry is wired and shown only when the host's queue type is 2;
            // otherwise it keeps whatever visibility the layout gives it.
            if (queueSearchType != null && queueSearchType.queueType == 2) {
                mTvTransfer.setOnClickListener(this)
                mTvTransfer.show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlackStatusChangeEvent(event: BlackStatusChangeEvent) {
        val activity = activity
        if (activity != null && activity is ChatActivity) {
            if (activity.mFriendUid == event.friendUid) {
                //黑名单状态好友更新
                mPresenter.refreshBlackStatus()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_card -> hideAtImgFragment()
            // A tap on transfer does nothing unless the user holds the pay-transfer authority.
            R.id.tv_transfer -> if (AuthorityUtil.getInstance().hasPayTransfer()) {
                hideAtMemberFragment()
            }
            R.id.tv_add_friend -> {
                val activity = activity
                if (activity != null && activity is ChatActivity) {
                    mPresenter.addFriend(activity.mFriendUid)//添加好友
                }
            }

        }
        // The base handler runs after every click, including the ids handled above.
        super.onClick(v)
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Only type-0 messages whose content type is 40009 or 40010 hide the add-friend bar.
        if (event.bean.isType(0)) {
            val code = event.bean.content.type
            if (code == 40009 || code == 40010) {
                handleEditPhoto()

            }
        }
    }

    override fun onPersonClickEvent(event: ContactChoiceSelectFinishEvent) {
        val activity = activity
        if (event.eventBusFlag == "CALLING_CARD_FLAG") {
            if (activity != null && activity is ChatActivity) {
                val chatInfoModel = activity.getChatInfoModel()
                if (null != chatInfoModel) {
                    // Only the first chosen contact is used, which matches the chooser's max count
                    // of 1.
                    val friendModel = event.choiceCache.choice.firstOrNull()
                    friendModel?.let {//打开对话框
                        CallingCardDialog(requireActivity(),
                            chatInfoModel,
                            it,
                            { choise: IChoice ->
                                addAndSendMessage(
                                    choise.toMessage(
                                        mPresenter.getQueueId(),
                                        mPresenter.getQueueType()
                                    )
                                )//发送消息
                            }).show()
                    }
                }
            }
        }
        // The base handler still runs for every event, whether or not the flag matched.
        super.onPersonClickEvent(event)
    }

    /**
     * 隐藏加好友栏
     */
    fun handleEditPhoto() {
        mRltAddFriend.setGone()
    }

    /**
     * 显示加好友栏
     */
    fun hideSwitchSpeakerAnimated() {
        mRltAddFriend.show()
    }

    /**
     * When the chat ends, the add-friend bar is hidden.
     */
    override fun onChatEnd() {
        handleEditPhoto()
    }

}
