/*
 * Shows the detail screen of a group chat identified by a queue id, and turns taps and selection
 * events into presenter calls. onCreate registers for events, and initData asks the presenter for
 * the detail. getGroupChatDetailSuccess works out the current user's role, filters the members and
 * rebuilds the whole list through showData. Invite and kick successes reload the detail, and a
 * successful quit closes the screen. role, isGroupLord, isRemind and mLtFriend are set in the
 * detail callback and read later by showData and the adapter callbacks, so they must be set before
 * showData runs.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.mvp.ImgsPreviewActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.EditGroupInfoActivity
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.FriendChooseLocalActivity
import com.zennorel.lemapay.ui.chat.adapter.BottomOperatingAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatDetailHeadAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatDetailOperatingAdapter
import com.zennorel.lemapay.ui.chat.adapter.GroupChatFriendAdapter
import com.zennorel.lemapay.ui.chat.adapter.SwitchAdapter
import com.zennorel.lemapay.ui.chat.contract.GroupChatDetailContract
import com.zennorel.lemapay.ui.chat.contract.impl.GroupChatDetailImpl
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.chat.event.GroupNameChangeEvent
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

@LayoutRes(layout = R.layout.activity_le_group_chat_detail)
@Presenter(className = GroupChatDetailImpl::class)
class LeServiceGroupChatDetailActivity : BaseVLayoutActivity<GroupChatDetailContract.View, GroupChatDetailContract.Presenter>(), GroupChatDetailContract.View {
    /**
     * Copied from the current user's entry in user_list on each detail load; values 1 and 3 hide
     * the quit button.
     */
    private var role: Int = 0
    private var userId: String = ""
    private var queueId: String = ""
    /**
     * Last known do-not-disturb state, used by the switch callback to skip presenter calls when
     * nothing changed.
     */
    private var isRemind = false
    private var mAdp: SwitchAdapter? = null
    private var isGroupLord = false
    private var mDialog: GroupQuitDialog? = null
    private var mGroupChatFriendAdapter: GroupChatFriendAdapter? = null

    /**
     * Refilled on each detail load with the visible members whose role is 7.
     */
    private val mLtDocking = ArrayList<FriendModel>()
    /**
     * Visible members with role 0, 6 or 7, leaving out the current user when they hold role 6;
     * wrapped and handed to the delete-member screen.
     */
    private val mLtFriend = ArrayList<FriendModel>()
    val mTvTitle by bind<TextView>(R.id.toolbar_title_sub)

    companion object {
        // Sign code that tags the docking-contact invite, so onAddOrDeleteMemberEvent can tell its
        // result apart from "choose_friend" and "delete_friend".
        private const val INVITE_FRIEND = "invite_friend"
        /**
         * 打开聊天详情页
         * @param context Context
         * @param queueId String
         */
        fun start(context: Context, queueId: String) {
            val intent = Intent(context, LeServiceGroupChatDetailActivity::class.java)
            // The key must match the one read in initData.
            intent.putExtra("extra_queue_id", queueId)
            context.startActivity(intent)
        }
    }

    private fun getUid(list: List<IChoice>): String {
        // Ids 12 and 34 give "12,34"; an empty list gives an empty string, which every caller
        // treats as nothing to send.
        return list.joinToString(",") { it.choiceId.toString() }
    }

    private fun initData() {
        // Without the extra, queueId stays empty, no request is made and the list stays blank.
        queueId = if (intent.hasExtra("extra_queue_id")) intent.getStringExtra("extra_queue_id") else ""
        if (queueId.isNotEmpty()) {
            mPresenter.getGroupChatDetail(queueId, true)
        }
    }

    private fun showData(bean: GroupChatDetailModel) {
        // The header callback previews the avatar for position 0, but only when the avatar is not
        // empty; any other position opens the group-info editor.
        adapters.add(GroupChatDetailHeadAdapter(this, bean, role) { position, t ->
            if (position == 0) {
                if (t.avatar.isNotEmpty()) {
                    ImgsPreviewActivity.launch(this@LeServiceGroupChatDetailActivity, t.avatar)
                }
            } else {
                //进入编辑群聊信息页面
                EditGroupInfoActivity.launch(this@LeServiceGroupChatDetailActivity,
                        t.queue_id, t.avatar, t.title, t.color, null, true)
            }
        })
        val line = 10.toPixelSize()
        adapters.add(SimpleDividerAdapter(this@LeServiceGroupChatDetailActivity, R.color.list_divider, line))

        // The invite-docking, add-member and delete-member rows are added only when the current
        // user has role 1 or 6.
        if (isGroupLord) {
            adapters.add(GroupChatDetailOperatingAdapter(this@LeServiceGroupChatDetailActivity, bean.queue_id, 2, true) {
                val internalBuild = FriendChooseActivity.Companion.IntentBuilder(this@LeServiceGroupChatDetailActivity).apply {
                    setSignCode(INVITE_FRIEND)
                    setTitle(getStringResource(R.string.chat_invite_docking))
                    setChooseType(4)
                    // The current members are passed as the choice cache so the chooser starts
                    // from the existing membership.
                    setChoiceCache(ContactChoiceCache.transferChoice(bean.user_list))
                    setQueueId(queueId)
                }
                internalBuild.launch()
            })
            adapters.add(GroupChatDetailOperatingAdapter(this@LeServiceGroupChatDetailActivity, bean.queue_id, 0, true) {
                val internalBuild = FriendChooseActivity.Companion.IntentBuilder(this@LeServiceGroupChatDetailActivity).apply {
                    setSignCode("choose_friend")
                    setTitle(getStringResource(R.string.chat_add_member))
                    setChooseType(0)
                    setChoiceCache(ContactChoiceCache.transferChoice(bean.user_list))
                }
                internalBuild.launch()
            })
            adapters.add(GroupChatDetailOperatingAdapter(this@LeServiceGroupChatDetailActivity, bean.queue_id, 1, true) {
                val internalBuild = FriendChooseLocalActivity.Companion.IntentBuilder(this@LeServiceGroupChatDetailActivity).apply {
                    // The delete screen lists mLtFriend, so the current user with role 6 never
                    // appears as a removable member.
                    setWrapper(FriendModelWrapper(mLtFriend))
                    setSign("delete_friend")
                    setTitle(getStringResource(R.string.chat_delete_member))
                    setDialog(true, getStringResource(R.string.chat_confirm_delete_member))
                }
                internalBuild.start()
            })
        }
        // The adapter is kept in mGroupChatFriendAdapter so remark-name events can update a row
        // without reloading the whole detail.
        adapters.add(GroupChatFriendAdapter(this@LeServiceGroupChatDetailActivity, bean.user_list!!, true) { _, _, _, _ ->
        }.apply { mGroupChatFriendAdapter = this@apply })
        val line1 = 10.toPixelSize()
        adapters.add(SimpleDividerAdapter(this@LeServiceGroupChatDetailActivity, R.color.list_divider, line1))
        adapters.add(SwitchAdapter(this@LeServiceGroupChatDetailActivity, getStringResource(R.string.chat_msg_do_not_disturb)) { on ->
            if (on != isRemind) {
                mPresenter.setGroupAvoidance(bean.queue_id, on)
            }
        }.apply { mAdp = this@apply })
        val line2 = 10.toPixelSize()
        adapters.add(SimpleDividerAdapter(this@LeServiceGroupChatDetailActivity, R.color.list_divider, line2))
        // No quit row is added for roles 1 and 3.
        if (role != 1 && role != 3) {
            adapters.add(BottomOperatingAdapter(this@LeServiceGroupChatDetailActivity, getStringResource(R.string.chat_quit_chat)) {
                showQuitDialog()
            })
        }
        val line3 = 10.toPixelSize()
        adapters.add(SimpleDividerAdapter(this@LeServiceGroupChatDetailActivity, R.color.list_divider, line3))
        // The adapter list is replaced as a whole, so each reload rebuilds every row.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    private fun showQuitDialog() {
        // The dialog result is ignored and quitGroup is always requested; getGroupQuitSuccess then
        // finishes the activity.
        mDialog = GroupQuitDialog(this@LeServiceGroupChatDetailActivity, isGroupLord, true) { _ ->
            mPresenter.quitGroup(queueId)
        }
        mDialog?.show()
    }

    override fun getAvoidanceSuccess(isOpen: Boolean) {
        isRemind = isOpen
        mAdp?.setOpen(isOpen)
    }

    override fun getGroupChatDetailSuccess(bean: GroupChatDetailModel) {
        // kickMember is sent with the queue id on every detail load, before the members are
        // processed.
        mPresenter.kickMember(queueId)
        userId = AccountUtils.getUserId()
        val billInfo = bean.bill_info
        if (billInfo != null) {
            mTvTitle.text = "${billInfo.display_name}(${billInfo.code})"
        }
        mLtFriend.clear()
        mLtDocking.clear()
        // The loop walks backwards so that removeAt(i) shifts only entries already visited. For
        // example, removing index 1 of 4 moves only indexes 2 and 3, and both have been handled.
        for (i in bean.user_list.size - 1 downTo 0) {
            val model = bean.user_list[i]
            // The role is read before the is_show check, so the current user's role is set even
            // when their own entry is hidden.
            if (model.uid == userId) {
                role = model.role
                // Roles 1 and 6 both count as group lord.
                isGroupLord = model.role == 1 || model.role == 6
            }
            if (model.is_show == 0) {
                bean.user_list.removeAt(i)
            } else {
                if (model.role == 0 || model.role == 6 || model.role == 7) {
                    if (!(model.role == 6 && model.uid == userId)) {
                        mLtFriend.add(model)
                    }
                    if (model.role == 7) {
                        mLtDocking.add(model)
                    }
                }
            }
        }
        // Clearing first keeps showData from appending a second copy of every row.
        adapters.clear()
        showData(bean)
    }

    override fun getGroupInviteSuccess() {
        // A successful invite reloads the detail so the new members show up.
        mPresenter.getGroupChatDetail(queueId)
    }

    override fun getGroupKickSuccess() {
        mPresenter.getGroupChatDetail(queueId)
    }

    /**
     * Nothing happens on this callback; the screen stays open.
     */
    override fun getGroupQuitAndTransferSuccess() {
    }

    override fun getGroupQuitSuccess() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the registration in onCreate, so no event is delivered to a
        // destroyed activity.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before initData, so events that arrive while the detail is loading
        // are not missed.
        EventBusCompat.registerSubscriber(this)
        initData()
    }

    /**
     * 选择增加/删除群好友
     * @param event ContactChoiceSelectFinishEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrDeleteMemberEvent(event: ContactChoiceSelectFinishEvent) {
        when {
            event.matchesFlag("choose_friend") -> {
                //邀请好友
                val uid = getUid(event.choiceCache.getCancelableChoice())
                if (uid.isNotEmpty()) {
                    mPresenter.inviteMembers(queueId, uid)
                }
            }
            event.matchesFlag("delete_friend") -> {
                //删除好友
                val uid = getUid(event.choiceCache.choice)
                if (uid.isNotEmpty()) {
                    // The chosen uids for deletion are sent through transferGroup, with the uid
                    // string first and the queue id second.
                    mPresenter.transferGroup(uid, queueId)
                }
            }
            event.matchesFlag(INVITE_FRIEND) -> {
                //邀请对接人
                val uid = getUid(event.choiceCache.choice)
                if (uid.isNotEmpty()) {
                    mPresenter.inviteMembers(queueId, uid)
                }
            }
        }
    }

    /**
     * 监听群名称变化
     * @param event GroupNameChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupNameChangeEvent(event: GroupNameChangeEvent) {
        if (queueId.isNotEmpty())
            // A group name change triggers a full reload so the header shows the new title.
            mPresenter.getGroupChatDetail(queueId, true)
    }

    /**
     * 监听好友备注变化
     * @param event FriendRemarksEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendRemarksEvent(event: FriendRemarksEvent) {
        // Only the row with the matching uid changes its remark name; no request is made.
        mGroupChatFriendAdapter?.updateRemarkName(event.uid, event.remark_name)
    }

    override fun onNoPermission() {
        finish()
    }

    override fun onQueueSettingFail() {
        // When the setting fails, the switch flips back, and isRemind stays at its old value.
        mAdp?.toggle()
    }

    override fun onQueueSettingSuccess(status: Boolean) {
        // The confirmed status becomes the new baseline for the switch's change check.
        isRemind = status
    }
}
