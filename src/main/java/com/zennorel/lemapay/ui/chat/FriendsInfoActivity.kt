/*
 * Shows one user's profile and the actions open to the viewer. Startup reads a uid or an
 * add-friend URL, asks the presenter for the details and shows shimmer placeholders while waiting.
 * When onFriendSuccess arrives, showFriendDetails fills the views and rebuilds the vlayout adapter
 * list based on whether the profile is the viewer's own, blacklisted, a friend or a stranger. A
 * bound LemaService sends profile-card messages. Presenter callbacks and EventBus events trigger
 * reloads through getFriendInfo, and friendUid and friendUrl survive recreation through the saved
 * state.
 */
package com.zennorel.lemapay.ui.chat

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.mvp.ImgsPreviewActivity
import com.zennorel.business.view.skeleton.ShimmerLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.adapter.FriendAddAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendRemoveBlackAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendSendMsgAdapter
import com.zennorel.lemapay.ui.chat.adapter.MoreOperatingAdapter
import com.zennorel.lemapay.ui.chat.adapter.UserDisturbVAdapter
import com.zennorel.lemapay.ui.chat.contract.FriendsDetailsContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendsDetailsImpl
import com.zennorel.lemapay.ui.chat.event.BlackStatusChangeEvent
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.event.DeleteFriendEvent
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.fragment.FriendOptDialogFragment
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.toMessage
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 朋友信息界面
 */
@LayoutRes(layout = R.layout.activity_friends_infomation_layout)
@Presenter(className = FriendsDetailsImpl::class)
class FriendsInfoActivity : BaseVLayoutActivity<FriendsDetailsContract.View, FriendsDetailsContract.Presenter>(), FriendsDetailsContract.View,
        BaseChatView {

    private val friendAvatar: ChatAvatarImageView by bind(R.id.iv_friends_avatar)
    private val friendName : TextView by bind(R.id.tv_friends_nickname)
    private val friendPhone : TextView by bind(R.id.tv_friends_phone)
    private val friendCountry : TextView by bind(R.id.tv_friends_country)
    /**
     * The shimmer layouts and the overlay views viewPhone, viewCountry and viewNickName act as
     * loading placeholders. showFriendDetails hides the overlays and stops the phone and country
     * shimmer once data arrives.
     */
    private val shimmerPhone : ShimmerLayout by bind(R.id.shimmer_phone_text)
    private val shimmerCountry : ShimmerLayout by bind(R.id.shimmer_country)
    private val shimmerNickName : ShimmerLayout by bind(R.id.shimmer_tv_nickname)
    private val viewPhone : View by bind(R.id.view_phone)
    private val viewCountry : View by bind(R.id.view_country)
    private val viewNickName : View by bind(R.id.view_tv_nickname)

    private val friendsRemarks: TextView by bind(R.id.tv_friends_marks)
    private val tvNickname: TextView by bind(R.id.tv_nickname)

    /**
     * Starts from the saved state or the intent and is then replaced by the server's uid in
     * showFriendDetails, so a page opened from a URL learns the uid from the response.
     * Blacklisting, complaints and FriendChangeEvent matching all use it.
     */
    private var friendUid = ""

    private var friendIcon = ""
    private var friendNickname = ""

    /**
     * Non-empty only when the page is opened through startWithAddFriend. It is sent with the uid
     * on every load and decides which add call addAdapter makes.
     */
    private var friendUrl = ""
    /**
     * Filled from the server response. Until then it is empty, so tapping the avatar does not open
     * the preview.
     */
    var avatar = ""

    /**
     * Stays null until the binding connects, so a card message sent before that is dropped by the
     * safe call in onPersonClickEvent.
     */
    var mChatService: LemaService? = null
    /**
     * Null until the first onFriendSuccess. The remark, delete and card-share paths dereference it
     * with !!, and they are reached only from rows or a menu item that exist after details have
     * loaded.
     */
    private var mUserInfoBean: UserInfoBean? = null

    private val addAdapter by lazy {
        FriendAddAdapter(this) {
            // A page opened from a scanned URL adds the friend through that URL, any other by uid.
            if (friendUrl.isNotEmpty()) {
                mPresenter.scanAddFriend(friendUrl)
            }else{
                mPresenter.scanAddFriendByUid(friendUid)
            }
        }
    }

    /**
     * The send-message row opens ChatActivity for this user's queue with search type 2. The
     * ActivityStack cleanup runs later through delayFunc, after the chat page has already been
     * started.
     */
    private val mFriendSendMsgAdapter by lazy {
        FriendSendMsgAdapter(this, {
            mUserInfoBean?.let {
                ChatActivity.startChatActivity(this,
                        QueueSearchType(it.queue_id.toString(), 2))
                delayFunc {
                    ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java, ChatActivity::class.java)
                }
            }

        }, {
        })
    }

    /**
     * The queue id is read once, when the adapter is first built. That happens in
     * showFriendDetails after mUserInfoBean has been set. The row's callback value 1 turns
     * avoidance on and any other value turns it off.
     */
    private val mUserDisturbAdapter by lazy {
        val queueId= mUserInfoBean?.queue_id.toString()
        UserDisturbVAdapter(this) { i ->
            mUserInfoBean?.let {
                mPresenter.setAvoidance(queueId, i == 1)
            }
        }
    }

    /**
     * Only a LemaService.ChatBinder is accepted. After that, the activity registers itself as a
     * demand view so the service can deliver the BaseChatView message callbacks below. A
     * disconnect leaves mChatService as it was.
     */
    private val mChatServiceConn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null && service is LemaService.ChatBinder) {
                mChatService = service.getService()
                onServiceConnected()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This binding is paired with unbindService in onDestroy.
        bindService(Intent(this, LemaService::class.java), mChatServiceConn, Context.BIND_AUTO_CREATE)
        // The saved state is checked before the intent, so a uid learned from the server survives
        // recreation. Each value falls back to "" when neither source has it.
        friendUrl = savedInstanceState?.getString(ADDFRIEND) ?: intent.getStringExtra(ADDFRIEND) ?: ""
        friendUid = savedInstanceState?.getString(FRIEND_UID) ?: intent.getStringExtra(FRIEND_UID) ?: ""

        friendIcon = intent.getStringExtra(FRIEND_ICO) ?: ""
        friendNickname = intent.getStringExtra(FRIEND_NICKNAME) ?: ""
        // The icon and nickname come only with start when options are given. They fill
        // the avatar straight away so the shared-element transition has something to show before
        // the server answers.
        if (friendIcon.isNotEmpty() || friendNickname.isNotEmpty()) {
            friendAvatar.setAvatar(friendIcon, friendNickname, "#a6deff")
            friendName.text = friendNickname
        }
        // This name must match the shared element name the caller passed in its
        // ActivityOptionsCompat for the avatar transition to run.
        ViewCompat.setTransitionName(friendAvatar, TRANSITION_IMAGEVIEW)

        // The nickname shimmer is not started here. Only the phone and country shimmers run while
        // loading.
        getFriendInfo()
        shimmerPhone.startShimmer()
        shimmerCountry.startShimmer()
        // Registration is undone in onFinishRelease rather than in onDestroy.
        EventBusCompat.registerSubscriber(this)
        friendAvatar.setOnClickListener {
            if (avatar.isNotEmpty()) {
                //跳转图片预览
                ImgsPreviewActivity.launch(this, avatar)
            }
        }
    }

    /**
     * Every reload goes through this call. It always sends both the uid and the URL, either of
     * which may be empty.
     */
    private fun getFriendInfo() {
        mPresenter.getFriendData(friendUid, friendUrl)
    }

    /**
     * A tap asks for confirmation and then dials the number. A long press copies it to the
     * clipboard. Each call replaces the previous listeners instead of adding new ones.
     */
    private fun phoneCallClickListener(phone: String) {
        friendPhone.setOnClickListener {
           alertDialog {
                setTitle(R.string.chat_friends_phonecall)
                positiveButton(R.string.common_confirm) {
                    dialPhone(phone, UIUtil.getContext())
                }
                negativeButton(R.string.common_cancel) {
                    dismiss()
                }
                show()
            }
        }

        friendPhone.setOnLongClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            cmb?.text = phone
            ToastUtils.showShort(getStringResource(R.string.copy_success, this))
            true
        }
    }

    /**
     * DELETE_FRIEND shows the delete confirmation, and any other value shows the blacklist
     * confirmation. In both cases the presenter call runs only when the network is connected.
     */
    private fun showDeleteDialog(type: Int) {
        if (type == DELETE_FRIEND) {
            alertDialog {
                setTitle(R.string.delete_friend)
                setMessage(R.string.delete_friend_and_message_tip)
                positiveButton {
                    runIfNetworkConnected {
                        mPresenter.deleteFriend(mUserInfoBean!!)
                    }
                }
                negativeButton()
                show()
            }
        } else {
            alertDialog {
                setTitle(R.string.chat_add_black)
                setMessage(R.string.chat_black_msg)
                positiveButton {
                    runIfNetworkConnected {
                        mPresenter.blackFriend(friendUid)
                    }
                }
                negativeButton()
                show()
            }
        }
    }

    /**
     * Rebuilds the whole page on each load. For example, with remark "Bob" and nickname "Robert",
     * the title shows Bob and the nickname row shows Robert. With no remark, the title shows
     * Robert and the nickname row is hidden.
     */
    private fun showFriendDetails(res: UserInfoBean) {
        friendUid = res.uid
        mUserInfoBean = res

        setGone(viewPhone)
        setGone(viewCountry)
        setGone(viewNickName)
        shimmerPhone.stopShimmer()
        shimmerCountry.stopShimmer()

        // The list is cleared first, so repeated loads never duplicate rows.
        adapters.clear()
        avatar = res.avatar
        friendAvatar.setAvatar(res.avatar,
                if (res.remark_name.isNullOrEmpty()) res.nickname else res.remark_name, res.color)

        if (!res.remark_name.isNullOrEmpty()) {
            friendsRemarks.text = res.remark_name
            friendName.text = res.nickname
            show(tvNickname)
            show(friendName)
            show(shimmerNickName)
        } else {
            friendsRemarks.text = res.nickname
            setGone(friendName)
            setGone(tvNickname)
            setGone(shimmerNickName)
        }

        if (res.phone.isNotEmpty()) {
            // The area code is prepended without a separator: "+44" and "7700" become "+447700".
            // This combined text is what gets dialed and copied.
            friendPhone.text = res.phone_area_code + res.phone
            phoneCallClickListener(friendPhone.text.toString())
        } else {
            friendPhone.text = getStringResource(R.string.me_info_null, this)
        }

        if (!TextUtils.isEmpty(res.country)) {
            friendCountry.text = res.country
        } else {
            friendCountry.text = getStringResource(R.string.me_info_null, this)
        }

        ViewCompat.setTransitionName(friendAvatar, TRANSITION_IMAGEVIEW)

        // The viewer's own profile gets no action rows.
        if (AccountUtils.isOwner(friendUid)) {
            return
        }

        // Every other profile gets the remark row (type 0) as its first row.
        adapters.add(MoreOperatingAdapter(context, 0) {
            FriendRemarkActivity.start(this, mUserInfoBean!!)
        })

        // A blacklisted user gets complaint and remove-blacklist rows. A friend gets the
        // do-not-disturb and send-message rows. A stranger gets complaint and add-friend rows.
        if (res.isFriendIsBlack) {
            adapters.add(MoreOperatingAdapter(context, 1) {
                ComplaintTypeListActivity.start(context, "person", friendUid)
            })
            adapters.add(FriendRemoveBlackAdapter(this) {
                mPresenter.removeBlack(res.uid)
            })
        } else {
            if (res.isFriend) {
                adapters.add(mUserDisturbAdapter)
                adapters.add(mFriendSendMsgAdapter)
            } else {
                adapters.add(MoreOperatingAdapter(context, 1) {
                    ComplaintTypeListActivity.start(context, "person", friendUid)
                })
                adapters.add(addAdapter)
            }
        }

        // The new adapter list is handed to delegateAdapter, which is then reattached to the
        // RecyclerView.
        delegateAdapter?.setAdapters(adapters)
        mRecyclerView.adapter = delegateAdapter
        LogUtils.d("jdoe","this=$this     adapter"+adapters[0])
    }

    /**
     * Only the uid and the URL are saved. The icon and nickname are always read again from the
     * intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(FRIEND_UID, friendUid)
        outState.putString(ADDFRIEND, friendUrl)
    }

    /**
     * The menu is rebuilt on every invalidateOptionsMenu after a load. The "more" item is visible
     * only when the loaded user is a friend. Its id, 291, must match the one checked in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        val more = menu?.add(0, 291, 0, R.string.common_more)
        more?.setIcon(R.drawable.ic_friends_more)
        MenuItemCompat.setShowAsAction(more, 2)
        more?.isVisible = mUserInfoBean?.isFriend ?: false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            291 -> {
                showOptDialog()
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Delete and blacklist pass through a confirmation dialog, while complaint and recommend act
     * immediately.
     */
    private fun showOptDialog() {
        val f = FriendOptDialogFragment.newInstance()
        f.setListener(object : FriendOptDialogFragment.OnClickOptListener {
            override fun onDeleteClick() {
                showDeleteDialog(DELETE_FRIEND)
            }

            override fun onBlackFriendClick() {
                showDeleteDialog(BLACK_FRIEND)
            }

            override fun onComplaintClick() {
                ComplaintTypeListActivity.start(context, "person", friendUid)
            }

            override fun onRecommendClick() {
                gotoCallingCard()
            }
        })
        f.showFragment(supportFragmentManager)
    }

    /**
     * Opens a contact chooser limited to one choice and tagged FRIEND_CARD_SHARE. The selection
     * comes back as a ContactChoiceSelectFinishEvent, handled in onPersonClickEvent.
     */
    fun gotoCallingCard() {
        FriendMixChooseActivity.Companion.IntentBuilder(this).apply {
            setTitle(getString(R.string.choose_contacts))
            setChoiceType(3)
            setMaxCount(1)
            setSignCode(FRIEND_CARD_SHARE)
            setUserInfo(mUserInfoBean!!)
        }.launch()
    }

    /**
     * Removes this activity from the service's demand views so it no longer receives message
     * callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(mChatServiceConn)
        mChatService?.removeDemandView(this@FriendsInfoActivity)
    }

    override fun onFinishRelease() {
        super.onFinishRelease()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Broadcasts the change to other screens, then reloads so the rows switch to the blacklisted
     * layout.
     */
    override fun onBlackFriendSuccess(frienduid: String) {
        BlackStatusChangeEvent.post(frienduid)
        getFriendInfo()
    }

    /**
     * Other screens are notified before the page closes.
     */
    override fun onDeleteFriendSuccess(friend_uid: String) {
        DeleteFriendEvent.post(friend_uid)
        finish()
    }

    override fun onRemoveBlackSuccess(frienduid: String) {
        BlackStatusChangeEvent.post(frienduid)
        getFriendInfo()
    }

    /**
     * Reloads only when the changed friend is the one shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFriendChat(event: FriendChangeEvent) {
        if (event.model.uid == friendUid) {
            getFriendInfo()
        }
    }

    /**
     * Reloads after any remark change, without checking the uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendRemarksEvent(event: FriendRemarksEvent) {
        mPresenter.getFriendData(friendUid, friendUrl)
    }

    /**
     * The menu is invalidated after the rows are built so the "more" item follows the new isFriend
     * value.
     */
    override fun onFriendSuccess(res: UserInfoBean) {
        showFriendDetails(res)
        invalidateOptionsMenu()
    }

    /**
     * If the details cannot be loaded, the page closes rather than staying on the placeholders.
     */
    override fun getFriendDetailFail() {
        finish()
    }

    /**
     * If the result is already a friend, the change is broadcast and the page reloads into the
     * friend layout. Otherwise the request is pending, so the add button is disabled and a waiting
     * message is shown.
     */
    override fun onAddFriendSuccess(model: FriendModel) {
        if (model.isFriend) {
            FriendChangeEvent.post(model)
            getFriendInfo()
        } else {
            addAdapter.setAddEnabled(false)
            ToastUtils.showShort(getStringResource(R.string.chat_send_wait, this))
        }
    }

    override fun getAvoidanceSuccess(isOpen: Boolean) {
        mUserDisturbAdapter.setDisturbOn(isOpen)
    }

    override fun onQueueSettingSuccess(status: Boolean) {

    }

    /**
     * Puts the switch back to the state the presenter reports after a failed setting.
     */
    override fun onQueueSettingFail(status: Boolean) {
        mUserDisturbAdapter.setDisturbOn(status)
    }

    fun onServiceConnected() {
        mChatService?.addDemandView(this)
    }

    override fun onMessageSending(message: MessageBean) {

    }

    /**
     * Confirms that a card message sent from this page went through. The other message callbacks
     * are left empty.
     */
    override fun sendMessageSuccess(message: MessageBean) {
        ToastUtils.showShort(getStringResource(R.string.send_succeed, this))
    }

    override fun onMessageUpdate(messageBean: MessageBean) {

    }

    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {

    }

    override fun onMessageDelete(list: List<MessageDeleteBean>) {

    }

    override fun onPostBatchUpdate(list: List<MessageBean>) {
    }

    override fun onFileDownloadSuccess(message: MessageBean, file: File) {
    }

    /**
     * Only events tagged FRIEND_CARD_SHARE are handled, and only the first choice is used. The
     * loaded profile becomes a card message addressed to the chosen queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPersonClickEvent(event: ContactChoiceSelectFinishEvent) {
        if (event.eventBusFlag == FRIEND_CARD_SHARE) {
            val item = event.choiceCache.choice.firstOrNull()
            if (item != null && mUserInfoBean != null) {
                val message = mUserInfoBean!!.toMessage(item.queueId)
                message.queue_id = item.queueId
                mChatService?.sendMessage(message)
            }

        }
    }

    /**
     * These keys are shared between the start functions, onCreate and onSaveInstanceState.
     */
    companion object {
        private const val FRIEND_UID = "friend_uid"
        private const val FRIEND_ICO = "friend_ico"
        private const val FRIEND_NICKNAME = "friend_nickname"
        private const val FRIEND_CARD_SHARE = "friend_card_share"
        private const val ADDFRIEND = "add_friend"
        private const val DELETE_FRIEND = 1
        private const val BLACK_FRIEND = 2
        private const val IS_BLACK_FRIEND = -2
        const val TRANSITION_TITLEVIEW = "transition_title_view"
        const val TRANSITION_IMAGEVIEW = "transition_image_view"

        /**
         * Starts the page with only a uid and no shared-element transition.
         */
        fun startWithUid(context: Context, friendId: String) {
            val intent = Intent(context, FriendsInfoActivity::class.java)
            intent.putExtra(FRIEND_UID, friendId)
            context.startActivity(intent)
        }


    /* 跳转好友信息界面，带 sharedElement 动画 */
    fun start(context: Context, friendId: String? = null, options: ActivityOptionsCompat? = null,
                         friend_ico: String? = null, friend_nickname: String? = null) {
        // Without options, only the uid is sent. The icon and nickname are added only with
        // options, so the avatar has content during the transition.
        val intent = Intent(context, FriendsInfoActivity::class.java)
        if (options == null) {
            intent.putExtra(FRIEND_UID, friendId)
            context.startActivity(intent)
        } else {
            intent.putExtra(FRIEND_ICO, friend_ico)
            intent.putExtra(FRIEND_NICKNAME, friend_nickname)
            intent.putExtra(FRIEND_UID, friendId)

            ContextCompat.startActivity(context, intent, options.toBundle())
        }
    }

    /**
     * Starts the page with only the URL. friendUid stays empty until the server response supplies
     * it.
     */
    fun startWithAddFriend(context: Context, url: String?) {
        context.startActivity(Intent(context, FriendsInfoActivity::class.java).putExtra(ADDFRIEND, url))
    }
}

}
