/*
 * Shows the details of one group chat, identified by the queue id passed to launch. The presenter
 * loads a GroupChatDetailModel, getGroupChatDetailSuccess works out the current user's master
 * status and role, and showData rebuilds the whole vlayout adapter list from it. The chooser
 * screens answer through a ContactChoiceSelectFinishEvent carrying one of the sign codes below,
 * which onAddOrDeleteMemberEvent routes to invite, transfer or queue-setting presenter calls.
 * Invite and kick successes reload the details, while quit successes and onNoPermission close the
 * screen. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.mvp.ImgsPreviewActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.adapter.BottomOperatingAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatDetailHeadAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatDetailOperatingAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatFriendAdapter
import com.zennorel.lemapay.ui.chat.adapter.SwitchAdapter
import com.zennorel.lemapay.ui.chat.contract.GroupChatDetailContract
import com.zennorel.lemapay.ui.chat.contract.impl.GroupChatDetailImpl
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.event.GroupNameChangeEvent
import com.zennorel.lemapay.ui.chat.event.UserOnlineEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.FriendModelWrapper
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.GroupQuitDialog
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.util.EventBusCompat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(className = GroupChatDetailImpl::class)
@LayoutRes(layout = R.layout.activity_group_chat_detail)

class GroupChatDetailActivity :
    BaseVLayoutActivity<GroupChatDetailContract.View, GroupChatDetailContract.Presenter>(),
    GroupChatDetailContract.View {
    companion object {
        /**
         * Extra key for the queue id; launch writes it and initData reads it back under the same
         * string.
         */
        private const val QUEUE_ID = "order_id"
        private const val GROUP_CHAT_AVATAR = "group_chat_avatar"
        private const val GROUP_CHAT_NAME = "group_chat_name"
        private const val GROUP_CHAT_DETAIL = "group_chat_detail"
        /**
         * Sign codes given to the chooser screens and matched back in onAddOrDeleteMemberEvent to
         * tell which request a selection answers.
         */
        const val RADIO_FRIEND = "radio_friend"
        const val CHOOSE_FRIEND = "choose_friend"
        const val DELETE_FRIEND = "delete_friend"

        /**
         * The avatar and title are put in the intent only when transition options are given;
         * without options they are not stored.
         */
        fun launch(context: Context, queue_id: String, options: ActivityOptionsCompat?=null, avatar: String?=null, title: String?=null) {
            val intent = Intent(context, GroupChatDetailActivity::class.java)
            intent.putExtra(QUEUE_ID, queue_id)
            if (options != null) {
                intent.putExtra(GROUP_CHAT_AVATAR, avatar)
                intent.putExtra(GROUP_CHAT_NAME, title)
                ContextCompat.startActivity(context, intent, options.toBundle())
            } else {

                context.startActivity(intent)
            }

        }
    }

    /**
     * Set in getGroupChatDetailSuccess; it decides whether the delete-member entry appears, which
     * quit label is shown and which mode the quit dialog uses.
     */
    private var isGroupLord: Boolean = false
    private var mAdp: SwitchAdapter? = null
    /**
     * Last known mute state; the switch callback compares against it so that only real changes
     * reach the presenter.
     */
    private var isRemind = false
    /**
     * Stays -1 until the current user's entry is found in user_list.
     */
    private var role:Int = -1

    private var queueId = ""
    private var mDialog: GroupQuitDialog? = null
    private var userId = ""
    private var mGroupChatFriendAdapter: GroupChatFriendAdapter? = null
    /**
     * Members other than the current user, cleared and refilled on every detail load and handed to
     * the delete-member chooser.
     */
    private val mLtFriend = arrayListOf<FriendModel>()


    /**
     * Joins choice ids with commas, e.g. ids a, b, c give "a,b,c"; an empty list gives an empty
     * string, which callers check before sending a request.
     */
    fun List<IChoice>.getUid(): String {
        val sb = StringBuilder()
        forEachIndexed { i, v ->
            sb.append(v.getChoiceId())
            if (i != this.size - 1) sb.append(",")
        }
        return sb.toString()
    }

    private fun initData() {
        queueId = intent.getStringExtra(QUEUE_ID)
        // Details are only requested when an id was actually passed in.
        if (queueId.isNotEmpty()) {
            mPresenter.getGroupChatDetail(queueId, true)
        }
    }


    private fun showData(bean: GroupChatDetailModel) {
        // Header clicks with code 0 preview the avatar when one exists; any other code opens the
        // group info editor.
        adapters.add(GroupChatDetailHeadAdapter(this, bean, role) { m, bean ->
            if (m == 0) {
                if (bean.avatar.isNotEmpty()) {
                    ImgsPreviewActivity.launch(this, bean.avatar)
                }
            } else {
                EditGroupInfoActivity.launch(
                    this,
                    bean.queue_id,
                    bean.avatar,
                    bean.title,
                    bean.color
                )
            }
        })
        adapters.add(SimpleDividerAdapter(this, R.color.list_divider, 10.toPixelSize()))

        // Operating type 0 adds members; the chooser receives the current member list through
        // ContactChoiceCache.transferChoice and replies with CHOOSE_FRIEND.
        adapters.add(GroupChatDetailOperatingAdapter(this, bean.queue_id, 0) {
            val intent = FriendChooseActivity.Companion.IntentBuilder(this)
            intent.setSignCode(CHOOSE_FRIEND)
            intent.setTitle(R.string.chat_add_member.getStringResource(this))
            intent.setChooseType(0)
            intent.setChoiceCache(ContactChoiceCache.transferChoice(bean.user_list))
            intent.launch()
        })
         // Only the group master gets the delete-member entry, fed with mLtFriend and replying
         // with DELETE_FRIEND.
         if(isGroupLord){
             adapters.add(GroupChatDetailOperatingAdapter(this, bean.queue_id, 1) {
                 val intent = FriendChooseLocalActivity.Companion.IntentBuilder(this)
                 intent.setWrapper(FriendModelWrapper(mLtFriend))
                 intent.setSign(DELETE_FRIEND)
                 intent.setTitle(R.string.chat_delete_member.getStringResource(this))
                 intent.start()
             })
        }



        // Tapping any member other than the current user opens their profile, using a shared
        // element transition named "transition_image_view".
        mGroupChatFriendAdapter = GroupChatFriendAdapter(this, bean.user_list!!) { uid, v, avatar, nickName ->
            if (uid != userId) {
                val p = androidx.core.util.Pair(v, "transition_image_view")
                val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p)
                FriendsInfoActivity.start(this, uid, option, avatar, nickName)
            }
        }
        adapters.add(mGroupChatFriendAdapter!!)
        adapters.add(SimpleDividerAdapter(this, R.color.list_divider, 10.toPixelSize()))

        // 消息免打扰
        val mute = R.string.chat_msg_do_not_disturb.getStringResource(this)
        // A presenter call is made only when the new switch value differs from isRemind;
        // onQueueSettingFail toggles the switch back.
        mAdp = SwitchAdapter(this, mute) {
            if (it != isRemind) {
                mPresenter.setGroupAvoidance(bean.queue_id, it)
            }
        }
        adapters.add(mAdp!!)
        adapters.add(SimpleDividerAdapter(this, R.color.list_divider, 10.toPixelSize()))

        //投诉监察组
        adapters.add(GroupChatDetailOperatingAdapter(this, bean.queue_id,3) {
            ComplaintTypeListActivity.start(this, "group", bean.queue_id)
        })

        adapters.add(SimpleDividerAdapter(this, R.color.list_divider, 10.toPixelSize()))
        //删除并退出

        val lb = (if (isGroupLord) R.string.chat_delete_and_disband else R.string.chat_delete_and_esc).getStringResource(
            this
        )
        adapters.add(BottomOperatingAdapter(this, lb) {
            showQuitDialog()
        })
        adapters.add(SimpleDividerAdapter(this, R.color.list_divider, 10.toPixelSize()))
        // The list was cleared just before showData, so each reload replaces the sections instead
        // of appending duplicates.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    private fun showQuitDialog() {
        // Choice 0 opens a single-pick chooser (choose type 2, max count 1) that replies with
        // RADIO_FRIEND; choice 1 quits the group directly.
        mDialog = GroupQuitDialog(this, isGroupLord) {
            when (it) {
                0 -> {
                    val intent = FriendChooseActivity.Companion.IntentBuilder(this)
                    intent.setChooseType(2)
                    intent.setQueueId(queueId)
                    intent.setMaxCount(1)
                    intent.setTitle(R.string.local_group_choose_title.getStringResource(this))
                    intent.setSignCode(RADIO_FRIEND)
                    intent.launch()
                }
                1 -> {
                    mPresenter.quitGroup(queueId)
                }
            }
        }
        mDialog?.show()
    }


    //更新后对应方法异步执行成功的回调，用于更新
    override fun getAvoidanceSuccess(isOpen: Boolean) {
        // Keeps the stored state and the switch in step with the value reported by the presenter.
        isRemind = isOpen
        mAdp?.setOpen(isOpen)
    }

    override fun getGroupChatDetailSuccess(bean: GroupChatDetailModel) {
        // kickMember is requested on every successful detail load, before the member list is
        // processed.
        mPresenter.kickMember(queueId)
        userId = AccountUtils.getUserId()
        // isGroupLord is never reset here: with no master entry it keeps its previous value, and
        // with several master entries the last one decides.
        bean.user_list?.forEach {
            if (it.isMaster) {
                isGroupLord = it.uid == userId
            }
        }


        mLtFriend.clear()
        bean.user_list?.forEach {
            // The current user's own entry is not added to the list; instead it supplies their
            // role.
            if (it.uid != userId) {
                mLtFriend.add(it)
            }else{
                role = it.role
            }
        }
        // Clearing first lets showData rebuild every section from the new model.
        adapters.clear()
        showData(bean)
    }

    /**
     * Reloads so the member grid shows the invited members.
     */
    override fun getGroupInviteSuccess() {
        mPresenter.getGroupChatDetail(queueId)
    }

    /**
     * Reloads so the member grid drops the removed members.
     */
    override fun getGroupKickSuccess() {
        mPresenter.getGroupChatDetail(queueId)
    }

    override fun getGroupQuitAndTransferSuccess() {
        finish()
    }

    override fun getGroupQuitSuccess() {
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrDeleteMemberEvent(event: ContactChoiceSelectFinishEvent) {
        if (event.matchesFlag(CHOOSE_FRIEND)) {
            // Invites use the cancelable choices, while the delete branch below reads the full
            // choice list.
            val uid = event.choiceCache.getCancelableChoice().getUid()
            if (uid.isNotEmpty()) {
                mPresenter.inviteMembers(queueId, uid)
            }
        } else if (event.matchesFlag(DELETE_FRIEND)) {
            alertDialog(this) {
                setTitle(R.string.chat_confirm_delete_member)
                positiveButton {
                    // The request runs only after the user confirms and only when a network
                    // connection is available.
                    runIfNetworkConnected {
                        val uid = event.choiceCache.choice.getUid()
                        if (uid.isNotEmpty()) {
                            mPresenter.transferGroup(uid, queueId)
                        }
                    }
                }
                negativeButton()
                show()
            }
        } else if (event.matchesFlag(RADIO_FRIEND)) {
            // The quit dialog is closed before the transfer confirmation opens; the chooser was
            // limited to one pick, so the first choice is the new master.
            mDialog?.dismiss()
            alertDialog(this) {
                setTitle(
                    getFormattedString(
                        R.string.chat_transfer_lord,
                        this@GroupChatDetailActivity, event.choiceCache.choice[0].getChoiceName()
                    )
                )
                // Confirming sends the chosen member id together with the queue id to
                // setQueueSetting.
                positiveButton(R.string.dialog_confirm_esc) {
                    runIfNetworkConnected {
                        mPresenter.setQueueSetting(event.choiceCache.choice[0].getChoiceId(), queueId)
                    }
                }
                negativeButton()
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before initData so chooser and status events are received from the
        // start.
        EventBusCompat.registerSubscriber(this)
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes any open quit dialog and stops event delivery once the activity is gone.
        mDialog?.dismiss()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupNameChangeEvent(event: GroupNameChangeEvent) {
        // A name change anywhere triggers a full reload of this group's details.
        if (queueId.isNotEmpty()) {
            mPresenter.getGroupChatDetail(queueId, true)
        }
    }

    override fun onNoPermission() {
        finish()
    }

    override fun onQueueSettingFail() {
        // Reverts the switch to its previous position after a failed mute change.
        mAdp?.toggle()
    }

    override fun onQueueSettingSuccess(status: Boolean) {
        // Records the confirmed state so the next switch change is compared against it.
        isRemind = status
    }

    override fun onRetryClick() {
        // Retries the detail load for the same queue id.
        mPresenter.getGroupChatDetail(queueId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserOnlineEvent(event: UserOnlineEvent) {
        // Passes the uid, time and online flag from the event to the member grid.
        mGroupChatFriendAdapter?.updateOnlineStatus(event.uid, event.time, event.is_online)
    }
}
