package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RedDotTextView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.util.NotificationHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.contract.ChatDetailContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatDetailPresenterImpl
import com.zennorel.lemapay.ui.chat.event.MainSelectTagEvent
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.fragment.ChatFriendImFragment
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.chat.widget.ChatToolbar
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.leservice.fragment.BaseImFragment
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.event.UserInfoEvent
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Chat screen for a single queue, identified by the QueueSearchType passed under QUEUE_MODEL. It
 * hosts a ChatFriendImFragment and keeps the toolbar title, avatar, subtitle and mute icon in sync
 * with cache events and presenter results.
 */
@Presenter(className = ChatDetailPresenterImpl::class)
@LayoutRes(layout = R.layout.activity_chat_detail)
class ChatActivity : BaseMvpActivity<ChatDetailContract.View, ChatDetailContract.Presenter>(), ChatDetailContract.View {
    private val ivAvatar by lazy {
        findViewById<ChatAvatarImageView>(R.id.myiv_avatar)
    }
    private val linTitle by lazy {
        findViewById<View>(R.id.lin_toolbar_title)
    }
    private val typingAnimation by lazy {
        findViewById<LottieAnimationView>(R.id.loading2)
    }
    private val myivAvatar by lazy {
        findViewById<View>(R.id.myiv_avatar)
    }
    private val tvUnreadCount by lazy {
        findViewById<RedDotTextView>(R.id.tv_unread_count)
    }
    private val toolbarTitleSub by lazy {
        findViewById<TextView>(R.id.toolbar_title_sub)
    }
    private val toolbarTitleSubLayout by lazy {
        findViewById<View>(R.id.toolbar_title_sub_layout)
    }
    private val toolbarTitle by lazy {
        findViewById<View>(R.id.toolbar_title)
    }
    val llt_operation_bar by lazy {
        findViewById<ChatToolbar>(R.id.llt_operation_bar)
    }
    private var mChatFragment: ChatFriendImFragment? = null
    var mQueueSearchType: QueueSearchType? = null
    var mChatGroupModel: GroupChatDetailModel? = null
    private var mChatInfoModel: IChoice? = null
    /**
     * Stays empty until a recent message or friend detail supplies a uid. While it is empty,
     * tapping the avatar or title opens no friend details.
     */
    var mFriendUid: String = ""
    private var friendIcon: String = ""
    private var friendNickname: String = ""



    fun getChatFragment():BaseImFragment? {
        return mChatFragment
    }

    fun getChatInfoModel(): IChoice? {
        return mChatInfoModel
    }

    /**
     * Registered in onCreate and removed in onFinishRelease. Each callback ignores events for
     * other queues or friends.
     */
    private val recentClazz: RecentMessageHelper.OnChangeListener = object : RecentMessageHelper.SimpleView() {
        override fun onUnreadCountsChanged(total: Int, muted: Int, unread: Int, unreadMuted: Int) {
            super.onUnreadCountsChanged(total, muted, unread, unreadMuted)
            // The badge shows total minus unread. For example, total 12 and unread 3 shows 9.
            tvUnreadCount.updateCount(total - unread)
        }

        override fun onSessionMuteChanged(model: SessionModel) {
            super.onSessionMuteChanged(model)
            getDoNotDisturb(model.queue_id, model.isMute)
        }

        override fun onOnlineStatusChanged(recentMessage: RecentMessage, time: Long) {
            super.onOnlineStatusChanged(recentMessage, time)
            // Online status is shown only for queueType 2, and only for the current friend.
            if (mQueueSearchType!!.queueType == 2) {
                if (recentMessage.friend_uid == mFriendUid) {
                    updateToolbarTitleSub(getLastSeenText(time, recentMessage.friend_online == 1,this@ChatActivity), is_online = recentMessage.friend_online == 1)
                }
            }

        }

        override fun onInputtingChanged(queueId: String, mInputTip: CharSequence) {
            super.onInputtingChanged(queueId, mInputTip)
            if (mQueueSearchType!!.queueId == (queueId)) {
                val recentMessage: RecentMessage? = RecentMessageCache.getInstance().get(queueId)
                if (recentMessage != null) {
                    updateToolbarTitleSub(userInputting = mInputTip, is_online = recentMessage.friend_online == 1)
                } else {
                    updateToolbarTitleSub(userInputting = mInputTip)
                }
            }
        }

        override fun onRemarkNameChanged(recentMessage: RecentMessage) {
            super.onRemarkNameChanged(recentMessage)
            if (recentMessage.queue_id == mQueueSearchType!!.queueId) {
                toolbar_title?.text = recentMessage.showName
            }
        }

        override fun onRecentMessageDeleted(recentMessage: RecentMessage) {
            super.onRecentMessageDeleted(recentMessage)
            if (recentMessage.queue_id == mQueueSearchType!!.queueId) {
                finish()
            }
        }
    }

    private fun getDoNotDisturb(queue_id: String, isMute: Boolean) {
        if (mQueueSearchType!!.queueId == queue_id) {
            val drawable = resources.getDrawable(R.drawable.ic_chat_list_silent)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
            toolbar_title?.setCompoundDrawables(null, null, if (isMute) drawable else null, null)
        }
    }

    companion object {
        const val QUEUE_MODEL = "queue_model"
        const val TRANSITION_IMAGEVIEW = "chat_transition_image_view"

        fun startChatActivity(context: Context, queue: QueueSearchType, compat: ActivityOptionsCompat? = null) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra(QUEUE_MODEL, queue)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (compat != null) {
                ContextCompat.startActivity(context, intent, compat.toBundle())
            } else context.startActivity(intent)
        }
    }


    private fun infoChatDetail() {
        //跳转到联系人详情
        val compat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    Pair(myivAvatar, "transition_image_view"),
                    Pair(toolbarTitle, "transition_title_view")
            )
        mQueueSearchType?.apply {
            if (queueType == 3) {
                // Group details open only while isSeeDetails is true. It is cleared by a failed
                // group load and by some membership messages.
                if (isSeeDetails) {
                    GroupChatDetailActivity.launch(this@ChatActivity, queueId)
                }
            } else {
                if (mFriendUid.isNotEmpty()) {
                    FriendsInfoActivity.start(this@ChatActivity, mFriendUid, compat,  friendIcon, friendNickname)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoEvent) {
        if (event.bean.uid == mFriendUid) {
            event.bean.apply {
                ivAvatar.setAvatar(avatar, showName, event.bean.color)
                toolbar_title?.text = showName
            }
        }
    }

    private fun initData(savedInstanceState: Bundle?, intent: Intent?) {
        // Saved state wins over the intent, so a recreated activity reopens the same queue.
        mQueueSearchType = savedInstanceState?.getParcelable<QueueSearchType>(QUEUE_MODEL)
                ?: intent?.getParcelableExtra<QueueSearchType>(QUEUE_MODEL) as QueueSearchType
        if (mQueueSearchType == null) {
            finish()
            return
        }
        // 获取一个Fragment管理器
        val transaction = supportFragmentManager.beginTransaction()
        //初始化ChatFragment
        mChatFragment = ChatFriendImFragment.newInstance(mQueueSearchType!!.queueId, mQueueSearchType!!.queueType)
        // replace, rather than add, lets a later call from onNewIntent swap in the new queue's
        // fragment instead of stacking a second one.
        transaction.replace(R.id.fragment_container,mChatFragment!!)
        // This may run after state is saved, for example from onNewIntent. A plain commit would
        // throw there; this one may lose the transaction on restore instead.
        transaction.commitAllowingStateLoss()

        mPresenter.loadGroupDetail(mQueueSearchType!!.queueId)
        updateTitleVisible()
        getDetail()

    }



    private fun initBar() {
    }


    private fun updateTitleVisible(userInputting: CharSequence = "") {
        // For queueType 3 the subtitle is visible only while someone is typing. All other types
        // always show it.
        if (mQueueSearchType!!.queueType == 3) {
            toolbarTitleSubLayout.setVisible(userInputting.isNotEmpty()) // 非输入中状态隐藏
        } else {
            toolbarTitleSubLayout.show()

        }
    }


    private fun updateToolbarTitleSub(subTitle: String = "", userInputting: CharSequence = "", is_online: Boolean = false) {

        // Typing text overrides the subtitle. The tag keeps the last non-empty subTitle so it can
        // come back afterwards. For example, "last seen 5 min" is shown, typing replaces it, then
        // a call with an empty subTitle and no typing restores "last seen 5 min".
        typingAnimation.setVisible(userInputting.isNotEmpty())
        if (userInputting.isNotEmpty()) {
            toolbarTitleSub.text = userInputting
            toolbarTitleSub.setTextColor(getColor(R.color.aurora_msg_send_text_color))
        } else {
            toolbarTitleSub.setTextColor(if (is_online) getColor(R.color.aurora_msg_send_text_color) else getColor(R.color.color999))
            if (subTitle.isNotEmpty()) {
                toolbarTitleSub.text = subTitle
                toolbarTitleSub.tag = subTitle
            } else {
                // The tag must be null or a String; any other type makes this cast throw.
                toolbarTitleSub.text = toolbarTitleSub.tag as String? ?: ""
            }


        }
        updateTitleVisible(userInputting)
    }

    override fun onBackPressed() {
        // The fragment returns false when it has consumed the back press. With no fragment, the
        // default back handling runs.
        val back = mChatFragment?.onBackPressed() ?: true
        if (back) {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both registrations must stay paired with the removals in onFinishRelease.
        RecentMessageHelper.getInstance().addOnChangeListener(recentClazz)
        EventBusCompat.registerSubscriber(this)

        MainSelectTagEvent.post()//发射一个跳转到第一页消息的事件
        ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java, ChatActivity::class.java, ContactSearchActivity::class.java)


        ViewCompat.setTransitionName(ivAvatar, TRANSITION_IMAGEVIEW)
        ivAvatar.setOnClickListener {
            infoChatDetail()
        }
        linTitle.setOnClickListener {
            infoChatDetail()
        }
        initData(savedInstanceState, intent)
        initBar()
        typingAnimation.playAnimation()
    }


    override fun onFinishRelease() {
        super.onFinishRelease()
        EventBusCompat.unregisterSubscriber(this)
        RecentMessageHelper.getInstance().removeOnChangeListener(recentClazz)

    }

    override fun onResume() {
        super.onResume()
        // queueId must be a numeric string; toInt throws NumberFormatException otherwise.
        NotificationHelper(this).cancel(mQueueSearchType!!.queueId.toInt())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(QUEUE_MODEL, mQueueSearchType)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without a queue falls back to the current one, so it takes the mark-read
        // branch.
        val queueSearchType = intent?.getParcelableExtra<QueueSearchType>(QUEUE_MODEL) ?: mQueueSearchType
        val queueId = queueSearchType?.queueId
        // A different queue rebuilds the screen from the intent, with null saved state so the
        // intent is used. The same queue only marks it read.
        if (queueId != mQueueSearchType!!.queueId) {
            mFriendUid = ""
            friendIcon = ""
            friendNickname = ""
            initData(null, intent)
        } else {
            mChatFragment?.reportReadPosition()
        }
    }


    override fun createQueueSuccess(model: QueueInfoModel) {

    }

    fun getQueueIdFail() {
        finish()
    }

    fun getDetail() {
        mPresenter.searchQueue(mQueueSearchType!!)
    }


    override fun getRecentMessageByQueueIdSuccess(recentMessage: RecentMessage) {
        toolbar_title?.text = recentMessage.nickname
        ivAvatar.setAvatar(recentMessage.avatar, recentMessage.showName, recentMessage.color)
        toolbar_title?.text = recentMessage.showName
        friendIcon = recentMessage.avatar
        friendNickname = recentMessage.showName
        getDoNotDisturb(recentMessage.queue_id, recentMessage.isMute)
        mChatInfoModel = recentMessage
        // An empty friend_uid keeps any uid set earlier, such as one from
        // onGetFriendDetailSuccess.
        if (!TextUtils.isEmpty(recentMessage.friend_uid)) mFriendUid = recentMessage.friend_uid
        //根据好友id 判断 mFriendUid
    }

    private var isSeeDetails = true
    override fun getGroupChatDetailFail() {
        isSeeDetails = false
    }

    override fun isNotFriend() {
        mChatFragment?.hideSwitchSpeakerAnimated()
    }

    override fun getGroupDetailSuccess(model: GroupChatDetailModel, admin_id: String) {
        isSeeDetails = true
        mChatGroupModel = model
        mChatInfoModel = model
        // The member count is appended only when positive. For example, title "Team" with total 5
        // shows "Team(5)".
        if (model.total <= 0) {
            toolbar_title?.text = model.title
        } else {
            toolbar_title?.text = "${model.title}(${model.total})"
        }

        ivAvatar.setAvatar(model.avatar, model.title, model.color)
        if (admin_id.isNotEmpty()) mChatFragment?.setAdminId(admin_id)
        // Only the first entry of user_list is checked. It is removed when it is the current user.
        mChatGroupModel?.user_list?.let {
            val iterator = it.iterator()
            if (iterator.hasNext()) {
                if (UserManager.instance.userId == iterator.next().uid) {
                    iterator.remove()
                }
            }
        }
    }

    override fun onGetFriendDetailSuccess(userInfoBean: UserInfoBean) {
        mFriendUid = userInfoBean.uid
        val is_online = userInfoBean.is_online == 1
        updateToolbarTitleSub(R.string.last_seen_time.getFormattedString(this@ChatActivity, getLastSeenText(userInfoBean.last_seen, is_online,  this@ChatActivity)), is_online = is_online)
    }

    //接受消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.isFriendGroupChat) {
            if (mQueueSearchType!!.queueId == event.bean.queue_id) {
                // Any message in this queue marks the subtitle as online, with last seen taken
                // from the message's addtime.
                updateToolbarTitleSub(R.string.last_seen_time.getFormattedString(this@ChatActivity, getLastSeenText(event.bean.addtime, true,  this@ChatActivity)), is_online = true)

                // Group-change messages reload the queue detail through the presenter.
                if (event.bean.content.isGroupMessageChange) {
                    getDetail()
                }
                val bean = event.bean
                val userId = AccountUtils.getUserId()
                // These content types change isSeeDetails. 40004 sets it true when the current
                // user is in user_list, 40005 sets it false when the user is listed, and 40007
                // sets it false unconditionally.
                when (bean.content.type) {
                    40004 -> {
                        bean.content.user_list.forEach {
                            if (it.uid == userId) {
                                isSeeDetails = true
                            }
                        }
                    }
                    40005 -> {
                        bean.content.user_list.forEach {
                            if (it.uid == userId) {
                                isSeeDetails = false
                            }
                        }
                    }
                    40007 -> {
                        isSeeDetails = false
                    }
                }


            }
        }
    }
}
