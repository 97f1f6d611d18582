/*
 * Runs the chat screen for one message queue. It shows the message list through MsgListAdapter and
 * drives an input bar with text, an emoji panel, a control panel, voice recording, GIF search and
 * @-mentions. The presenter (ChatServiceImpl behind LeServiceImContract) does the loading and
 * sending and calls back into the View methods here, such as loadMoreSuccess, onMessageSending or
 * sendMessageFail, which update the adapter. onViewCreated calls initView, initListener and
 * initData in that order, so every listener is attached before initData asks the presenter to open
 * the queue. mOperationMessageList holds the messages being replied to, edited or forwarded, and
 * its last entry decides what sendInputMessage sends. Subclasses supply queueType(), which also
 * switches forwarding, the member list and the GIF shortcut on or off.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.zennorel.business.emoji.EmojiFragment
import com.zennorel.business.emoji.isEmojiString
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.emoji.span.DataBindingSpan
import com.zennorel.business.emoji.span.NoCopySpanEditableFactory
import com.zennorel.business.emoji.span.PersonAddEvent
import com.zennorel.business.emoji.span.PersonClickEvent
import com.zennorel.business.emoji.span.SelectionSpanWatcher
import com.zennorel.business.emoji.span.UrlClickEvent
import com.zennorel.business.mvp.ImgsPreviewActivity
import com.zennorel.business.view.RedDotTextView
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.clearDrawables
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.copyToClipboard
import com.zennorel.core.ext.doOnGlobalLayout
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.openFile
import com.zennorel.core.ext.openUrl
import com.zennorel.core.ext.permission
import com.zennorel.core.ext.requestPermissions
import com.zennorel.core.ext.setBottomMargin
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.core.ext.setLeftMargin
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.core.util.MediaFileUtil
import com.zennorel.core.util.SoftKeyBoardListener
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.common.socket.model.event.MessageReadEvent
import com.zennorel.lemapay.common.socket.model.event.SocketStateEvent
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.commons.ImageLoader
import com.zennorel.lemapay.im.commons.ViewHolder
import com.zennorel.lemapay.im.messages.BaseMessageViewHolder
import com.zennorel.lemapay.im.messages.MessageList
import com.zennorel.lemapay.im.messages.MsgListAdapter
import com.zennorel.lemapay.im.messages.VoiceViewHolder
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.EditGroupInfoActivity
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.MessageForwardListActivity
import com.zennorel.lemapay.ui.chat.event.AtFriendEvent
import com.zennorel.lemapay.ui.chat.event.AtPicEvent
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.event.MessageDeleteEvent
import com.zennorel.lemapay.ui.chat.event.WaveformScrollEnableEvent
import com.zennorel.lemapay.ui.chat.fragment.AtMemberFragment
import com.zennorel.lemapay.ui.chat.fragment.AtPicFragment
import com.zennorel.lemapay.ui.chat.fragment.GroupAvatarDialogFragment
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.view.ChoiceBean
import com.zennorel.lemapay.ui.chat.view.EmojiPersonSpannable
import com.zennorel.lemapay.ui.chat.widget.ChatToolbar
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.leservice.DrawActivity
import com.zennorel.lemapay.ui.leservice.HotelDetailsActivity
import com.zennorel.lemapay.ui.leservice.JourneyActivity
import com.zennorel.lemapay.ui.leservice.LocationActivity
import com.zennorel.lemapay.ui.leservice.LocationPreviewActivity
import com.zennorel.lemapay.ui.leservice.MessagePreviewActivity
import com.zennorel.lemapay.ui.leservice.contract.LeServiceImContract
import com.zennorel.lemapay.ui.leservice.contract.impl.ChatServiceImpl
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.MessageImgsBean
import com.zennorel.lemapay.ui.leservice.model.checkMsgId
import com.zennorel.lemapay.ui.leservice.model.event.UserInfoEvent
import com.zennorel.lemapay.ui.leservice.model.toEdit
import com.zennorel.lemapay.ui.leservice.model.toFileMessage
import com.zennorel.lemapay.ui.leservice.model.toLocationMessage
import com.zennorel.lemapay.ui.leservice.model.toMessage
import com.zennorel.lemapay.ui.leservice.model.toSendImgMessage
import com.zennorel.lemapay.ui.leservice.model.toSendTxtMessage
import com.zennorel.lemapay.ui.leservice.model.toSendVideoMessage
import com.zennorel.lemapay.ui.leservice.model.toTipMessage
import com.zennorel.lemapay.ui.leservice.model.toVoiceMessage
import com.zennorel.lemapay.ui.leservice.model.transformForward
import com.zennorel.lemapay.ui.leservice.model.transformReply
import com.zennorel.lemapay.ui.leservice.model.uploadImg
import com.zennorel.lemapay.ui.leservice.util.toPlainEmojiText
import com.zennorel.lemapay.ui.leservice.util.insertChoice
import com.zennorel.lemapay.ui.leservice.util.insertChoices
import com.zennorel.lemapay.ui.leservice.util.insertEmoji
import com.zennorel.lemapay.ui.leservice.util.setEmojiText
import com.zennorel.lemapay.ui.leservice.weight.MessageDeleteDialog
import com.zennorel.lemapay.ui.leservice.weight.keyboard.KeyBoardObserver
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.zennorel.lemapay.ui.leservice.weight.record.RecordLayout
import com.zennorel.lemapay.ui.leservice.weight.record.RecordSendView
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.pay.CashConfirmActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.model.TransferSuccessEvent
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.zennorel.lemapay.util.AudioSensorBinder
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.util.Utils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.ess.filepicker.FilePicker
import com.ess.filepicker.model.EssFile
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Abstract base that is at once the presenter's View, the click listener for the input and panel
 * buttons, the pull-to-refresh listener, the emoji panel's listener and the keyboard observer, so
 * nearly every callback of the chat screen lands on this one object and shares its fields.
 */
abstract class BaseImFragment : BaseChatFragment<LeServiceImContract.View
        , LeServiceImContract.Presenter>()
    , SoftKeyBoardListener.OnSoftKeyBoardChangeListener
    , View.OnClickListener
    , LeServiceImContract.View
    , OnRefreshListener
    , EmojiFragment.OnEmojiClickListener
    , KeyBoardObserver {

    // The layout must contain every id that the lazy view fields below look up, or the first read
    // of that field fails.
    override fun getLayoutResource() = R.layout.fragment_le_service

    // Built with the fragment; it learns its queue type and queue id only in initData, so
    // presenter calls that rely on the queue should come after onViewCreated.
    override var mPresenter: LeServiceImContract.Presenter = ChatServiceImpl()

    // Read on many paths: in this class, type 1 hides forwarding, types 1 and 3 turn on the
    // @-member list, and type 2 turns "@" into the GIF search entry; the value is also handed to
    // the presenter, the adapter, the delete dialog and the image preview.
    abstract fun queueType(): Int

    // Each view lookup goes through view!!, so reading any of these fields before the view exists,
    // or for the first time after it is gone, throws; once read, the lazy value is kept.
    val mIvSend: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_send)
    }
    val mIvPanel: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_panel)
    }
    val mIvEmoji: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_emoji)
    }
    val mLltInput: View by lazy {
        view!!.findViewById<View>(R.id.llt_input)
    }
    // The voice record button; changeStyle(2) is used whenever the keyboard or a panel is up and
    // changeStyle(1) when none is, and showSendButton/showVoiceButton swap it with the send icon.
    val mRecordSendView: RecordSendView by lazy {
        view!!.findViewById<RecordSendView>(R.id.iv_voice)
    }
    val mEtInput: XEditText by lazy {
        view!!.findViewById<XEditText>(R.id.et_input)
    }
    val mLltControl: View by lazy {
        view!!.findViewById<View>(R.id.llt_control)
    }
    // Item position 0 is the newest message: addToStart adds sent and received messages there, and
    // a first visible position of 0 is treated as being at the bottom (see isAtBottom).
    val mMessageList: MessageList by lazy {
        view!!.findViewById<MessageList>(R.id.message_list)
    }
    // Pulling this layout calls onRefresh, which asks the presenter for the next older page;
    // loadMoreSuccess and loadMessagesFail end the spinner.
    val mRefreshLayout: SmartRefreshBridgeLayout by lazy {
        view!!.findViewById<SmartRefreshBridgeLayout>(R.id.refreshLayout)
    }
    val mRecordLayout: RecordLayout by lazy {
        view!!.findViewById<RecordLayout>(R.id.record_layout)
    }
    val mFlyEmoji: FrameLayout by lazy {
        view!!.findViewById<FrameLayout>(R.id.flt_emoji)
    }
    val mMeasureLinearLayout: MeasureLinearLayout by lazy {
        view!!.findViewById<MeasureLinearLayout>(R.id.llt_measure)
    }
    // Floating button that jumps to the newest message; it is shown while the reader is away from
    // position 0 and hidden again by scrollToBottom or by scrolling back down.
    val mBtnFab: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.button_fab)
    }
    // Unread badge next to the floating button; updateUnreadCount fills it, and scrollToBottom and
    // the scroll listener reset it.
    val mTvMessageCount: RedDotTextView by lazy {
        view!!.findViewById<RedDotTextView>(R.id.tv_count)
    }
    // Bar above the input that shows the reply, edit or forward target; showOperationMessages
    // fills it and closeOperation hides it.
    val mLltOperation: View by lazy {
        view!!.findViewById<View>(R.id.llt_operation)
    }
    val mTvOperationName: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_operation_name)
    }
    val mTvOperationText: TextView by lazy {
        view!!.findViewById<TextView>(R.id.tv_operation_text)
    }
    val mIvCloseOperation: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_close_operation)
    }
    val mIvOperationType: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_operation_type)
    }
    private val mLltInputRoot: View by lazy {
        view!!.findViewById<View>(R.id.llt_input_root)
    }
    // Thumbnail area used while replying to or editing an image or file; tapping it calls
    // editPhoto to pick a replacement.
    val mFltEditPhoto: View by lazy {
        view!!.findViewById<View>(R.id.flt_edit_photo)
    }
    val mIvEditPhoto: ImageView by lazy {
        view!!.findViewById<ImageView>(R.id.iv_edit_photo)
    }
    val mIvResetEdit: View by lazy {
        view!!.findViewById<View>(R.id.iv_reset_edit)
    }
    // Container for AtMemberFragment, which toggleAtMemberFragment adds to the host's
    // fragmentManager under atMemberTag.
    val mFltAtMember: FrameLayout by lazy {
        view!!.findViewById<FrameLayout>(R.id.flt_at_member)
    }
    // Container for AtPicFragment, which showAtImg adds under atImgTag.
    val mFltAtImg: FrameLayout by lazy {
        view!!.findViewById<FrameLayout>(R.id.flt_at_img)
    }
    val mTvReply: View by lazy {
        view!!.findViewById<View>(R.id.tv_reply)
    }
    val mTvForward: View by lazy {
        view!!.findViewById<View>(R.id.tv_forward)
    }
    // Row of reply/forward actions that replaces the input bar while messages are selected (see
    // onToolbarShow/onToolbarClose).
    val mRltTool: View by lazy {
        view!!.findViewById<View>(R.id.rlt_tool)
    }
    val mIvCloseSearchImg: View by lazy {
        view!!.findViewById<View>(R.id.iv_colse_search_img)
    }
    val mTvGifHint: View by lazy {
        view!!.findViewById<View>(R.id.tv_gif_hint)
    }
    val mFltSend: View by lazy {
        view!!.findViewById<View>(R.id.flt_send)
    }
    val mIvAtMe: View by lazy {
        view!!.findViewById<View>(R.id.iv_at_me)
    }
    val mTvAtCount: RedDotTextView by lazy {
        view!!.findViewById<RedDotTextView>(R.id.tv_at_count)
    }
    val mLltSearchGif: View by lazy {
        view!!.findViewById<View>(R.id.llt_search_gif)
    }
    val mTvSwitchSpeaker: View by lazy {
        view!!.findViewById<View>(R.id.tv_switch_speaker)
    }
    // Lazy, so the adapter is built on first use, after the constructor has already run the
    // imageLoader initializer declared further down.
    val mAdapter: MsgListAdapter<MessageBean> by lazy {
        MsgListAdapter<MessageBean>(imageLoader)
    }
    // Queue id this view is registered under in LemaService and the id that delete events are
    // matched against; starts as "0", is set from the arguments in initData, and changeQueue keeps
    // it in step with the registration.
    var queueIdArg: String = "0"
        private set
    // Messages currently being replied to (operation_type 0), edited (3) or forwarded (4); every
    // entry gets the same operation_type in showOperationMessages, the last one chooses the branch
    // in sendInputMessage, and an empty list means a plain send.
    val mOperationMessageList: MutableList<MessageBean> by lazy {
        ArrayList<MessageBean>()
    }
    // Needs the activity and the adapter's media player, so its first read must come after attach;
    // initListener registers it and onDestroy tears it down.
    val mAudioBind: AudioSensorBinder by lazy {
        AudioSensorBinder(
            requireActivity()
            , mAdapter.mediaPlayer
        )
    }

    // Created on the first emoji-only input and then reused: later queries go to getExpression
    // instead of adding a second fragment.
    private var atPicFragment: AtPicFragment? = null
    // Length of the input after the previous text change; a larger new length means text was
    // added, which is the only case where a just-typed "@" opens the member list. Reset to 0 when
    // the input is emptied.
    var inputLength = 0
    // Height of mMeasureLinearLayout, refreshed on every global layout; adjustRecordLayout uses
    // it.
    var windowHeight = 0
    // Current soft keyboard height in pixels, set by keyBoardShow and reset to 0 by keyBoardHide.
    private var keyboardHeight = 0
    // First visible position at the last scroll event that changed it; the scroll listener
    // compares against it so work runs once per position change rather than once per pixel.
    var lastFirstVisible = 0
    // Slide animations for the speaker tip, built on first use and reused for every later show or
    // hide.
    private var showSwitchSpeakerAnim: Animation? = null
    private var hideSwitchSpeakerAnim: Animation? = null

    val imageLoader: ImageLoader = BaseImFragmentImageLoader()

    companion object {
        // Compared with ContactChoiceSelectFinishEvent.eventBusFlag, so only contact selections
        // started with this flag insert mentions into the input.
        var CHOOSE_FRIEND_FLAG_VALUE = "CHOOSE_FRIEND_FLAG"
        // Tags for the member and picture fragments, which are added to the host's fragmentManager
        // (not childFragmentManager) and looked up again by these tags when hiding.
        private var atMemberTag = "at_member_tag"
        private var atImgTag = "at_img_tag"
        // Typed prefix that switches the input into GIF search; matching lowercases the input
        // first, so "@GIF " also triggers it.
        var gifPrefix = "@gif "

        // File extensions passed to the file picker; only files with these endings can be chosen
        // from tv_file or while editing a file message.
        val FILE_EXTENSIONS_VALUE = arrayOf("txt", "apk"
            , "jpg", "gif", "png", "bmp", "webp"
            , "mp4"
            , "zip", "rar", "gz", "bz2"
            , "xls", "xlsx"
            , "pdf"
            , "doc", "docx"
            , "amr", "jpeg", "mp3", "rtf"
            , "mov", "pptx", "ppt", "numbers", "key", "pages"
        )
        // Request code for the file picker; onActivityResult uses it to route the selection to
        // handleFilePicked.
        var REQUEST_CODE_VALUE = 156

        // Argument key for the queue id read in initData; a missing value falls back to "0".
        var argumentsQueueIdKey = "arguments_queue_id"
    }

    // Acts only when the panel is hidden, so repeated calls do nothing; it marks the emoji icon
    // selected, which keyBoardHide and the emoji click handler use to remember that this panel was
    // open, and swaps the icon to the keyboard picture.
    private fun showEmojiPanel() {
        if (!mFlyEmoji.isVisible()) {
            mFlyEmoji.show()
            mIvEmoji.isSelected = true
            mRecordSendView.changeStyle(2)
            mIvEmoji.setImageResource(R.drawable.ic_im_keyboard)
        }
    }

    /**
     * 输入 "@gif " 后进入搜索 GIF 状态
     */
    private fun showGifSearchInput() {
        // Enters GIF search mode: send, emoji and record buttons give way to a close button and
        // the clear button is disabled; resetInputMode undoes each of these steps.
        mFltSend.setInvisible()
        mIvEmoji.setInvisible()
        mRecordSendView.setGone()
        mIvCloseSearchImg.show()
        mEtInput.setDisableClear(true)
    }

    private fun showSearchGif() {
        mLltSearchGif.show()
    }

    // With no pending operation, the picked path becomes an image message if MediaFileUtil sees an
    // image, a voice message if it sees audio, otherwise a file message, and is sent at once. If
    // the last pending message is a type 4 message under edit (operation_type 3), the file
    // replaces its source path, name and size instead, and is sent later through
    // sendInputMessage's edit branch. For any other pending operation, the picked file is dropped.
    private fun handleFilePicked(file: EssFile) {
        val message = mOperationMessageList.lastOrNull()
        val path = file.absolutePath
        if (message == null) {
            val newMessage: MessageBean
            if (MediaFileUtil.isImageFile(path)) {
                newMessage = path.toSendImgMessage(mPresenter.getQueueId(), mPresenter.getQueueType())
            } else {
                newMessage = if (MediaFileUtil.isAudioFile(path)) {
                    path.toVoiceMessage(
                        queue_id = mPresenter.getQueueId()
                        , queue_type = mPresenter.getQueueType()
                    )
                } else {
                    path.toFileMessage(mPresenter.getQueueId(), mPresenter.getQueueType())
                }
            }
            addAndSendMessage(newMessage)
        } else if (message.isType(4) && message.operation_type == 3) {
            message.setSrcFilePath(path)
            val pickedFile = File(path)
            message.setFileName(pickedFile.name)
            message.SetFileSize(pickedFile.length())
        }
    }

    /**
     * 发送失败时,对这几个错误码插入一条提示消息
     */
    private fun showErrorTip(code: Int, msg: String) {
        // Only these four codes add an inline tip message at the newest position; any other
        // failure code just leaves the message showing its failed status through sendMessageFail.
        if (code == -30001 || code == -30002 || code == -30003 || code == -30004) {
            mAdapter.addToStart(
                msg.toTipMessage(requireContext(), mPresenter.getQueueId(), mPresenter.getQueueType())
                , true
            )
        }
    }

    // On the first call, AtMemberFragment is added only when the host is ChatActivity or
    // JourneyActivity, with that group's user list (empty when the group model is null) and a flag
    // for whether the current user is the adapter's admin. On later calls, the existing fragment
    // gets a fresh friend list and, if it is hidden, is expanded when showAll is true or collapsed
    // otherwise, then shown. A fragment that is already visible keeps its expanded state.
    private fun toggleAtMemberFragment(showAll: Boolean) {
        fragmentManager?.run {
            val fragment = findFragmentByTag(atMemberTag)
            if (fragment == null) {
                val activity = this@BaseImFragment.activity
                if (activity != null && (activity is ChatActivity || activity is JourneyActivity)) {
                    val userList: List<FriendModel> = when (activity) {
                        is ChatActivity -> activity.mChatGroupModel?.user_list ?: ArrayList<FriendModel>()
                        is JourneyActivity -> activity.mChatGroupModel?.user_list ?: ArrayList<FriendModel>()
                        else -> ArrayList<FriendModel>()
                    }
                    val atMemberFragment = AtMemberFragment.newInstance(
                        userList
                        , UserManager.instance.userId == mAdapter.adminId
                    )
                    beginTransaction()
                        .add(R.id.flt_at_member, atMemberFragment, atMemberTag)
                        .commitAllowingStateLoss()
                }
            } else {
                if (fragment is AtMemberFragment) {
                    val activity = this@BaseImFragment.activity
                    if (activity != null) {
                        val userList: List<FriendModel> = when (activity) {
                            is ChatActivity -> activity.mChatGroupModel?.user_list ?: ArrayList<FriendModel>()
                            is JourneyActivity -> activity.mChatGroupModel?.user_list ?: ArrayList<FriendModel>()
                            else -> ArrayList<FriendModel>()
                        }
                        fragment.setFriends(userList)
                    }
                }
                if (!fragment.isVisible) {
                    if (showAll) {
                        (fragment as AtMemberFragment).expand()
                    } else {
                        (fragment as AtMemberFragment).collapse()
                    }
                    beginTransaction().show(fragment).commitAllowingStateLoss()
                }
            }
        }
        // The container is shown in every case, even when no fragment was added because the host
        // is some other activity.
        mFltAtMember.show()
    }

    // If any selected message cannot be forwarded, the dialog asks first; on confirm those
    // messages are removed in place from the toolbar's own list before it is passed on, while
    // cancel leaves the selection as it was. With nothing to filter, the whole selection is
    // forwarded at once. Either way the selection bar is closed after the forward screen starts.
    private fun checkForwardList() {
        val messages = getChatToolbar().mMessageList
        if (messages.any { !it.canForward() }) {
            alertDialog {
                setMessage(R.string.forward_filtration_hine)
                    .negativeButton(R.string.cancel)
                    .positiveButton(R.string.confirm) {
                        // An iterator is used because entries are removed from the same list while
                        // walking it, which a for-each loop would reject.
                        val iterator = messages.iterator()
                        while (iterator.hasNext()) {
                            if (!iterator.next().canForward()) {
                                iterator.remove()
                            }
                        }
                        MessageForwardListActivity.start(requireActivity(), messages)
                        getChatToolbar().closeOperationBar()
                    }
                    .show()
            }
        } else {
            MessageForwardListActivity.start(requireActivity(), getChatToolbar().mMessageList)
            getChatToolbar().closeOperationBar()
        }
    }

    // With more than one selected message, reply is hidden and forward is shown if the queue type
    // is not 1 and at least one message can be forwarded. With exactly one, each button follows
    // canReply/canForward. Example: three selected, one forwardable, queue type 2: reply gone,
    // forward shown. With none selected, the method returns early and leaves both buttons as they
    // were.
    private fun updateOperationButtons() {
        val messages = getChatToolbar().mMessageList
        if (messages.size > 1) {
            mTvReply.setGone()
            if (queueType() != 1) {
                if (messages.any { it.canForward() }) {
                    mTvForward.show()
                    return
                }
            }
        } else {
            val message = messages.lastOrNull() ?: return
            if (message.canReply()) {
                mTvReply.show()
            } else {
                mTvReply.setGone()
            }
            if (queueType() != 1 && message.canForward()) {
                mTvForward.show()
                return
            }
        }
        mTvForward.setGone()
    }

    // The picker is opened only after storage permission is granted; it allows one file,
    // restricted to FILE_EXTENSIONS_VALUE, and its result returns to onActivityResult under
    // REQUEST_CODE_VALUE.
    private fun chooseFile() {
        "android.permission.WRITE_EXTERNAL_STORAGE".permission(requireActivity()) {
            if (it) {
                val creator = FilePicker.from(this).chooseForBrowser()
                creator.isSingle().requestCode(REQUEST_CODE_VALUE).setFileTypes(*FILE_EXTENSIONS_VALUE).start()
            }
        }
    }

    // Works on the last pending operation message. For type 2 it needs camera and storage
    // permission, then offers a dialog: camera goes through takePhoto, album through
    // openLocalPics(1), whose result reaches accpetLocalPics, and a ready-made image is shown and
    // uploaded at once, but only while the pending message is still a type 2 edit. For type 4 it
    // opens the file picker. The keyboard is hidden first so the dialog is not covered.
    private fun editPhoto() {
        KeyboardUtils.hideSoftInput(mEtInput)
        mOperationMessageList.lastOrNull()?.let { message ->
            if (message.isType(2)) {
                arrayOf(
                    "android.permission.CAMERA"
                    , "android.permission.WRITE_EXTERNAL_STORAGE"
                ).requestPermissions(requireActivity()) {
                    if (it) {
                        val dialog = GroupAvatarDialogFragment.newInstance()
                        dialog.setOnClickItemListener(object : GroupAvatarDialogFragment.OnClickItemListener {
                            override fun onCameraClick() {
                                takePhoto()
                            }

                            override fun onPhotoSelected(imageUrl: String, i: Int) {
                                imageUrl.loadImage(mIvEditPhoto)
                                val bean = mOperationMessageList.lastOrNull()
                                if (bean != null && bean.isType(2) && bean.operation_type == 3) {
                                    bean.uploadImg(imageUrl, false)
                                }
                            }

                            override fun onAlbumClick() {
                                openLocalPics(1)
                            }
                        })
                        dialog.showFragment(childFragmentManager)
                    }
                }
            } else if (message.isType(4)) {
                chooseFile()
            }
        }
    }

    private fun hideSwitchSpeakerAnimated() {
        // Slides the tip from its own position up by one full height over 500 ms and marks it gone
        // only when the animation ends, so it stays visible while moving.
        if (hideSwitchSpeakerAnim == null) {
            hideSwitchSpeakerAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF
                , 0f
                , Animation.RELATIVE_TO_SELF
                , 0f
                , Animation.RELATIVE_TO_SELF
                , 0f
                , Animation.RELATIVE_TO_SELF
                , -1f
            )
            hideSwitchSpeakerAnim?.duration = 500
            hideSwitchSpeakerAnim?.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        mTvSwitchSpeaker.setGone()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                }
            )
        }
        mTvSwitchSpeaker.startAnimation(hideSwitchSpeakerAnim)
    }

    // Hides without removing, so the fragment and its state survive for the next showAtImg;
    // commitAllowingStateLoss lets this run even after the host has saved its state.
    private fun hideAtImgFragment() {
        fragmentManager?.run {
            findFragmentByTag(atImgTag)?.let {
                if (it.isVisible) {
                    beginTransaction().hide(it).commitAllowingStateLoss()
                }
            }
        }
    }

    private fun hideAtMemberFragment() {
        fragmentManager?.run {
            findFragmentByTag(atMemberTag)?.let {
                if (it.isVisible) {
                    beginTransaction().hide(it).commitAllowingStateLoss()
                }
            }
        }
    }

    // Leaves GIF search mode by showing the send, emoji and record buttons again and turning
    // clearing back on.
    private fun resetInputMode() {
        mFltSend.show()
        mIvEmoji.show()
        mRecordSendView.show()
        mIvCloseSearchImg.setGone()
        mTvGifHint.setGone()
        mEtInput.setDisableClear(false)
    }

    // An empty query hides the picture suggestions. Otherwise the fragment is created and added on
    // the first call and told the new query on later calls, and the container is shown.
    private fun showAtImg(s: String) {
        if (s.isNotEmpty()) {
            fragmentManager?.run {
                val fragment = atPicFragment
                if (fragment == null) {
                    atPicFragment = AtPicFragment.newInstance(s)
                    beginTransaction()
                        .add(R.id.flt_at_img, atPicFragment!!, atImgTag)
                        .commit()
                } else {
                    fragment.getExpression(s)
                }
            }
            mFltAtImg.show()
        } else {
            hideAtImgFragment()
        }
    }

    private fun hideSearchGif() {
        mLltSearchGif.setGone()
    }

    // Blank checks use the trimmed text, but the message is built from the untrimmed editable so
    // spans survive. With no pending operation, a blank input sends nothing. For a reply (0), a
    // blank input shows a toast and returns, keeping both the input and the reply target. For an
    // edit (3), a blank input on a type 1 message returns; otherwise the input is written into the
    // original message, which is updated in place and sent again. For a forward (4), any typed
    // text is sent first, then a forwarded copy of each message. After any pending operation, the
    // bar is closed and the draft cleared.
    private fun sendInputMessage() {
        val content = mEtInput.text.toString().trim()
        val message = mEtInput.text.toSendTxtMessage(
            requireContext()
            , mPresenter.getQueueId()
            , mPresenter.getQueueType()
        )
        if (mOperationMessageList.isEmpty()) {
            if (!TextUtils.isEmpty(content)) {
                addAndSendMessage(message)
            }
        } else {
            val operationMessage = mOperationMessageList.last()
            when (operationMessage.operation_type) {
                0 -> {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShort(R.string.input_reply_value.getStringResource(requireActivity()))
                        return
                    }
                    message.transformReply(operationMessage)
                    addAndSendMessage(message)
                }
                3 -> {
                    if (operationMessage.isType(1) && TextUtils.isEmpty(content)) {
                        return
                    }
                    operationMessage.toEdit(requireContext(), mEtInput.text)
                    mAdapter.updateMessageOfMsgId(operationMessage)
                    mPresenter.sendMessage(operationMessage)
                }
                4 -> {
                    if (!TextUtils.isEmpty(content)) {
                        addAndSendMessage(message)
                    }
                    val list = ArrayList<MessageBean>()
                    for (item in mOperationMessageList) {
                        // A message that is itself a forward is unwrapped once, so the new copy
                        // points at the inner message rather than nesting another forward.
                        var forward = item
                        if (forward.hasForward()) {
                            forward = forward.forward
                        }
                        list.add(forward.transformForward(requireContext(), mPresenter.getQueueId()))
                    }
                    // Added after the typed text, so in this list the forwarded copies become
                    // newer items than the comment that goes with them.
                    mAdapter.addToStart(list, true)
                    mPresenter.sendMessages(list)
                }
            }
            closeOperation()
            mPresenter.clearDraft()
        }
        // Reached on every path that did not return early; clearing the input also makes the text
        // watcher restore the panel button and hide the overlays.
        mEtInput.clearText()
        hideAtImg()
    }

    // Only sets the text; the text watcher sees the input equal to the prefix and switches into
    // GIF search mode itself.
    private fun startGifSearch() {
        mEtInput.setTextWithCursor(gifPrefix)
        KeyboardUtils.showSoftInput(mEtInput)
    }

    private fun adjustRecordLayout() {
        // Bottom margin = windowHeight − list bottom − keyboardHeight + record button height + 10
        // dp in pixels. Example: 1800 − 1500 − 0 + 120 + 30 = 450 px, which places the recording
        // popup above the record button.
        val bottom = windowHeight - mMessageList.bottom - keyboardHeight + mRecordSendView.height + 10.toPixelSize()
        mRecordLayout.setBottomMargin(bottom)
    }

    // The view is made visible before the animation starts from one height above its place and
    // slides down over 500 ms.
    private fun showSwitchSpeakerAnimated() {
        mTvSwitchSpeaker.show()
        if (showSwitchSpeakerAnim == null) {
            showSwitchSpeakerAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF
                , 0f
                , Animation.RELATIVE_TO_SELF
                , 0f
                , Animation.RELATIVE_TO_SELF
                , -1f
                , Animation.RELATIVE_TO_SELF
                , 0f
            )
            showSwitchSpeakerAnim?.duration = 500
        }
        mTvSwitchSpeaker.startAnimation(showSwitchSpeakerAnim)
    }

    // Acts only when the panel is hidden; it marks the panel icon selected, which keyBoardHide
    // uses to reopen this panel once the keyboard goes away.
    private fun showControl() {
        if (!mLltControl.isVisible()) {
            mLltControl.show()
            mRecordSendView.changeStyle(2)
            mIvPanel.isSelected = true
        }
    }

    // Posts to the UI thread so the presenter can call it from any thread; when the fragment is
    // detached, activity is null and nothing is shown.
    override fun showLoadingMessage() {
        activity?.runOnUiThread {
            loading(getString(R.string.loading_message))
        }
    }

    override val messageAdapter: MsgListAdapter<MessageBean>
        get() = mAdapter

    override fun getChatService(): LemaService? {
        return super.getChatService()
    }

    // Only stops the refresh spinner, if one is running, and ends the load-more state so another
    // page can be requested; the code and message are not shown.
    override fun loadMessagesFail(code: Int, msg: String) {
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(0)
        }
        mMessageList.loadmoreFinish()
    }

    open fun onOtherQueueMessageEvent(event: MessageEvent) {}

    // The second argument tells the adapter whether the reader is at the newest message (first
    // visible position 0). System messages may also make the host reload group details.
    override fun onMessageReceive(message: MessageBean) {
        mAdapter.onMessageRecieve(
            message
            , mMessageList.linearLayoutManager.findFirstVisibleItemPosition() == 0
        )
        refreshDetailForSystemMessage(message)
    }

    // On confirmation, the app's market page is opened when AwesomeUtils reports a market on the
    // device, otherwise the download link from the version check.
    override fun checkAppVersionSuccess(version: CheckVersion) {
        UpdatePromptDialog(requireActivity(), version.isForceUpdate(), version.tip) {
            if (it) {
                if (AwesomeUtils.hasAppMarket()) {
                    Utils.openGooglePlay(requireActivity(), "com.zennorel.lemapay")
                } else {
                    version.app_url.openUrl(requireActivity())
                }
            }
        }.show()
    }

    // Cash payments with no shop id go to CashConfirmActivity without the message id; every other
    // case goes to PayConfirmActivity with it. showPayConfirmFor uses the same rule.
    override fun confirmPay(bean: ConfirmPayBean, msgId: String) {
        if (bean.serv_type == "cash" && TextUtils.isEmpty(bean.shop_id)) {
            CashConfirmActivity.start(requireActivity(), bean)
        } else {
            PayConfirmActivity.start(requireActivity(), bean, msgId)
        }
    }

    override fun previewMessageImgs(bean: MessageImgsBean) {
        MessagePreviewActivity.start(requireActivity(), bean.messages, bean.position, queueType())
    }

    override fun checkAccountSuccess(model: CheckAccountModel) {
    }

    fun openFile(file: File) {
        file.openFile()
    }

    // A position of −1 means there is no target message; then the page is added with the adapter's
    // true flag and nothing is scrolled, otherwise the list jumps to that position.
    override fun initMessageLitsSuccess(messages: MutableList<MessageBean>, position: Int) {
        mAdapter.addToEnd(messages, position == -1)
        if (position != -1) {
            mAdapter.scrollToPosition(position)
        }
        //上报消息
        delayFunc(1000) {
            val findFirstVisibleItemPosition = mMessageList.linearLayoutManager.findFirstVisibleItemPosition()
            if (findFirstVisibleItemPosition != -1) {
                val bean: MessageBean? = mAdapter.items[findFirstVisibleItemPosition]
                if (bean != null) {
                    mPresenter.markMessageRead(bean)
                }
                if (mMessageList.canScrollVertically(-1)) {
                    mPresenter.loadNewerMessages()
                }
            }
        }
    }

    override fun forbidScrollToRefresh(value: Boolean) {
        mMessageList.forbidScrollToRefresh(value)
    }

    // While a type 2 message is being edited (operation_type 3), only the last chosen Uri is used:
    // it is uploaded as that message's new image and previewed, and the message is sent later from
    // sendInputMessage. Otherwise each Uri whose path resolves becomes an image or video message;
    // a non-image not ending in ".mp4" shows a toast and is skipped. Each message is sent as it is
    // built, then the batch is added to the adapter together, the list scrolls to the bottom after
    // 200 ms, and the control panel closes.
    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        if (obtainResult.isNotEmpty()) {
            if (mOperationMessageList.isNotEmpty() && mOperationMessageList.last().operation_type == 3 && mOperationMessageList.last().isType(2)) {
                if (obtainResult.isNotEmpty()) {
                    val s = obtainResult.last().getPathFromUri(UIUtil.getContext())
                    s?.run {
                        mOperationMessageList.last().uploadImg(
                            this
                            , isOriginal
                        )
                        this.loadImage(mIvEditPhoto)
                    }
                }
            } else {
                val list = ArrayList<MessageBean>()
                obtainResult.forEach {
                    val s = it.getPathFromUri(UIUtil.getContext())
                    s?.run {
                        val message: MessageBean
                        if (MediaFileUtil.isImageFile(this)) {
                            message = it.toSendImgMessage(
                                mPresenter.getQueueId()
                                , mPresenter.getQueueType()
                                , isOriginal
                            )
                        } else {
                            if (!this.endsWith(".mp4")) {
                                ToastUtils.showShort(
                                    R.string.video_not_support.getStringResource(requireActivity())
                                )
                                // Leaves only this Uri's iteration; the remaining Uris are still
                                // processed.
                                return@forEach
                            }
                            message = it.toSendVideoMessage(
                                mPresenter.getQueueId()
                                , mPresenter.getQueueType()
                            )
                        }
                        list.add(message)
                        mPresenter.sendMessage(message)
                    }
                }
                mAdapter.addToStart(list, false)
                delayFunc(200) { mAdapter.scrollToBottom() }
                hideControl()
            }
        }
    }

    // Replaces the stored message that has the same msg_id with the edited version.
    override fun onMessageEdited(message: MessageBean) {
        mAdapter.updateMessageOfMsgId(message.msg_id, message, true)
    }

    // Both branches end in showPayConfirmFor; when daikou_succe is above zero, that call is made
    // from inside an alertDialog block.
    override fun onConfirmPaySuccess(bean: ConfirmPayBean, msgId: String) {
        if (bean.daikou_succe > 0)
            alertDialog {
                showPayConfirmFor(bean, msgId)
            }
        else
            showPayConfirmFor(bean, msgId)
    }

    override fun scrollToMessage(msgId: String) {
        mAdapter.scrollToMessage(msgId)
    }

    // Stops the pull-to-refresh spinner without delay when the page was requested by a pull, so
    // the spinner and the load-more footer do not both stay open.
    override fun loadMoreSuccess(messages: MutableList<MessageBean>) {
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(0)
        }
        mAdapter.addToEnd(messages, false) // an older page: the person stays where they read
        mMessageList.loadmoreFinish()
    }

    // Replaces the pending list, stamps every message with operationType and builds the bar from
    // the last one. Reply (0): sender name plus preview text; a type 2 message also shows its
    // image without the reset control; a type 8 message with a user card appends the card's name;
    // a type 6 message shows its last service's title (for "flight", start and end addresses) plus
    // the order number. Edit (3): the original text goes into the input, and type 2 and 4 messages
    // also show a preview with a reset control. Forward (4): one message shows its source name and
    // tip text; several show their distinct senders and a count. The bar and keyboard are shown
    // even for an empty list.
    open fun showOperationMessages(messages: List<MessageBean>, operationType: Int) {
        mOperationMessageList.clear()
        mOperationMessageList.addAll(messages)
        if (mOperationMessageList.isNotEmpty()) {
            mOperationMessageList.forEach {
                it.operation_type = operationType
            }
            val message = mOperationMessageList.last()
            when (operationType) {
                0 -> {
                    mTvOperationText.clearDrawables()
                    mTvOperationName.text = message.displayName
                    mIvOperationType.setImageResource(R.drawable.ic_chat_reply)
                    if (message.isType(2)) {
                        mFltEditPhoto.show()
                        message.mediaFilePath.loadImage(mIvEditPhoto)
                        mIvResetEdit.setGone()
                        mTvOperationText.text = message.spannableText
                    } else {
                        // Card messages append the card's display name to the preview; without a
                        // user_card they fall through to the plain text branch.
                        if (message.isType(8) && message.content.user_card != null) {
                            mTvOperationText.text =
                                "${message.spannableText} ${message.content.user_card.displayName}"
                        } else if (message.isType(6)) {
                            mTvOperationText.setLeftDrawableRes(R.drawable.ic_card_reply_input)
                            // When the order has no services, the preview text is left as it was
                            // before this call.
                            val service = message.content.order.services.lastOrNull()
                            if (service != null) {
                                val title = if (message.content.order.order_info.serv_type == "flight")
                                    "${service.inter_txt.txt.addr_start} - ${service.inter_txt.txt.addr_end}"
                                else
                                    service.inter_txt.txt.title
                                mTvOperationText.text = "$title ${message.content.order.order_info.order_sn}"
                            }
                        } else {
                            mTvOperationText.text = message.spannableText
                        }
                        mFltEditPhoto.setGone()
                    }
                    showSendButton()
                }
                3 -> {
                    if (message.isType(2)) {
                        mFltEditPhoto.show()
                        mIvResetEdit.show()
                        mIvSend.show()
                        mIvEditPhoto.show()
                        message.mediaFilePath.loadImage(mIvEditPhoto)
                        if (!TextUtils.isEmpty(message.text)) {
                            mEtInput.setTextWithCursor(EmojiPersonSpannable(message.text))
                        }
                        mTvOperationName.setText(R.string.edit_photo)
                    } else if (message.isType(1)) {
                        mFltEditPhoto.setGone()
                        mTvOperationName.setText(R.string.edit_txt)
                        mEtInput.setTextWithCursor(EmojiPersonSpannable(message.text))
                    } else if (message.isType(4)) {
                        mTvOperationName.setText(R.string.edit_file)
                        if (!TextUtils.isEmpty(message.text)) {
                            mEtInput.setTextWithCursor(EmojiPersonSpannable(message.text))
                        }
                        mIvEditPhoto.setImageResource(R.drawable.ic_chat_file_exist)
                        mFltEditPhoto.show()
                        mIvResetEdit.show()
                        mIvSend.show()
                    }
                    mTvOperationText.text = message.spannableText
                    showSendButton()
                    mIvOperationType.setImageResource(R.drawable.ic_message_edit)
                }
                4 -> {
                    if (mOperationMessageList.size == 1) {
                        mTvOperationName.text = message.sourceDisplayName
                        mTvOperationText.text = message.tipText.toString()
                    } else {
                        // Sender names are collected without duplicates in first-seen order; for
                        // messages from A, B, A the bar reads "A,B", and messages with no user are
                        // skipped.
                        val names = ArrayList<String>()
                        mOperationMessageList.forEachIndexed { _, messageBean ->
                            val user = messageBean.user
                            if (user != null && !names.contains(user.displayName)) {
                                names.add(user.displayName)
                            }
                        }
                        val builder = StringBuilder()
                        names.forEachIndexed { index, name ->
                            builder.append(name)
                            if (index != names.size - 1) {
                                builder.append(",")
                            }
                        }
                        mTvOperationName.text = builder.toString()
                        mTvOperationText.text =
                            getString(R.string.forward_message_count, mOperationMessageList.size)
                    }
                    mIvOperationType.setImageResource(R.drawable.ic_chat_forward)
                }
            }
        }
        mLltOperation.show()
        KeyboardUtils.showSoftInput(mEtInput)
    }

    // Swaps the record button for the send icon and narrows the emoji icon's left margin to 10 dp
    // to take the freed space; showVoiceButton reverses this with 50 dp.
    fun showSendButton() {
        mIvSend.show()
        mRecordSendView.setGone()
        mIvEmoji.setLeftMargin(10.toPixelSize())
    }

    override fun onMessageRecalled(message: MessageBean) {
    }

    fun showPayConfirmFor(bean: ConfirmPayBean, msgId: String) {
        if (bean.serv_type == "cash" && TextUtils.isEmpty(bean.shop_id)) {
            CashConfirmActivity.start(requireActivity(), bean)
        } else {
            PayConfirmActivity.start(requireActivity(), bean, msgId)
        }
    }

    // At bottom means the newest message, position 0, is the first visible item.
    open fun isAtBottom(): Boolean {
        return mMessageList.linearLayoutManager.findFirstVisibleItemPosition() == 0
    }

    // Zero hides both the @-me button and its count; any other number shows both with that count.
    override fun updateAtMeCount(count: Int) {
        mTvAtCount.updateCount(count)
        if (count == 0) {
            mIvAtMe.setGone()
            mTvAtCount.setGone()
        } else {
            mIvAtMe.show()
            mTvAtCount.show()
        }
    }

    override fun onMessageRemoved(message: MessageBean) {
    }

    // Ends the upward load-more state, then puts the newer messages at the newest end with the
    // adapter's true flag.
    override fun loadNewerSuccess(messages: List<MessageBean>) {
        mMessageList.upLoadmoreFinish()
        mAdapter.addToStart(messages, true)
    }

    // Pass false when another panel is about to open, so the record button keeps its panel style
    // instead of flickering back to style 1.
    fun hideControl(showTalk: Boolean = true) {
        if (mLltControl.isVisible()) {
            mLltControl.setGone()
            mIvPanel.isSelected = false
            if (showTalk) {
                mRecordSendView.changeStyle(1)
            }
        }
    }

    /**
     * 返回 true 表示没有需要关闭的操作栏或面板
     */
    open fun onBackPressed(): Boolean {
        // Closes one layer per press, in priority order: selection toolbar (also dropping any
        // pending operation), then control panel, then emoji panel; true is returned only when
        // nothing was open.
        var result = false
        if (getChatToolbar().isVisible()) {
            getChatToolbar().closeOperationBar()
            closeOperation()
        } else if (mLltControl.isVisible()) {
            hideControl()
        } else if (mFlyEmoji.isVisible()) {
            hideEmoji()
        } else {
            result = true
        }
        return result
    }

    // Registers this fragment in the service under the presenter's queue id; changeQueue moves the
    // registration and onDestroy removes it.
    override fun bindChatService() {
        getChatService()?.putChatView(mPresenter.getQueueId(), this)
    }

    // A count of zero resets the badge only while the reader is at the newest message; a non-zero
    // count shows the button and badge only while the reader is scrolled away. In the other two
    // cases nothing changes.
    override fun updateUnreadCount(count: Int) {
        if (count == 0) {
            if (mMessageList.linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                //重置未读数
                mTvMessageCount.reset()
                mBtnFab.setInvisible()
            }
        } else if (mMessageList.linearLayoutManager.findFirstVisibleItemPosition() != 0) {
            mBtnFab.show()
            mTvMessageCount.updateCount(count)
        }
    }

    override fun updateMessageStatus(message: MessageBean) {
    }

    // Empty or null content is ignored. The keyboard is opened through delayFunc rather than at
    // once, after the emoji text has been set.
    override fun setEditTextContent(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            mEtInput.setEmojiText(requireContext(), content!!)
            delayFunc {
                KeyboardUtils.showSoftInput(mEtInput)
            }
        }
    }

    // Acts only when the panel is visible, and restores the emoji icon and its unselected state so
    // keyBoardHide will not reopen it.
    fun hideEmoji(showTalk: Boolean = true) {
        if (mFlyEmoji.isVisible()) {
            mFlyEmoji.setGone()
            mIvEmoji.isSelected = false
            mIvEmoji.setImageResource(R.drawable.ic_im_emoji)
            if (showTalk) {
                mRecordSendView.changeStyle(1)
            }
        }
    }

    // At the newest message everything is marked read; otherwise reading is reported up to the
    // highest visible position, which in this list is the oldest message on screen.
    fun reportReadPosition() {
        val findLastVisibleItemPosition = mMessageList.linearLayoutManager.findLastVisibleItemPosition()
        if (mMessageList.linearLayoutManager.findFirstVisibleItemPosition() == 0) {
            mPresenter.readAllMessages()
        } else {
            mPresenter.readToMessage(mAdapter.getItem(findLastVisibleItemPosition))
        }
    }

    fun refreshQueueDetail() {
        mPresenter.checkOperationMessage(mPresenter.getQueueId())
    }

    // Only type 0 messages whose content type is 40004, 40005 or 40006 trigger this; the host
    // activity, if it is ChatActivity or JourneyActivity, then reloads its detail.
    fun refreshDetailForSystemMessage(message: MessageBean) {
        if (message.isType(0)) {
            val type = message.content.type
            if (type == 40004 || type == 40005 || type == 40006) {
                val activity = activity
                if (activity != null) {
                    if (activity is ChatActivity) {
                        activity.getDetail()
                    } else if (activity is JourneyActivity) {
                        activity.getDetail()
                    }
                }
            }
        }
    }

    // Restores a pending operation from the presenter; the mode comes from the last message's
    // saved operation_type, and the send icon replaces the panel button even though the input may
    // be empty.
    override fun showOperationBar(messages: List<MessageBean>) {
        if (messages.isNotEmpty()) {
            showOperationMessages(
                messages
                , messages.last().operation_type
            )
            mIvSend.show()
            mIvPanel.setGone()
        }
    }

    // Hides the floating button and clears the unread badge before scrolling, so they do not
    // linger while the list moves.
    override fun scrollToBottom() {
        mBtnFab.setInvisible()
        mTvMessageCount.reset()
        mAdapter.scrollToBottom()
    }

    fun hideAtImg() {
        hideAtImgFragment()
    }

    open fun onReplyMessage(message: MessageBean) {
    }

    override fun onMessagesUpdate(list: List<MessageBean>) {
        mAdapter.onMessagesUpdate(list)
    }

    fun showVoiceButton() {
        mIvSend.setGone()
        mRecordSendView.show()
        mIvEmoji.setLeftMargin(50.toPixelSize())
    }

    override fun getHotelItemDetailSuccess(model: HotelItemDetailBean) {
        HotelDetailsActivity.startWithDetail(requireActivity(), model)
    }

    // Flips the message's selection. The first selection turns on the adapter's select mode, and
    // only later selections update the single message. The toolbar keeps its own list of selected
    // messages, and the reply/forward buttons are recomputed from it each time.
    open fun selectMessage(message: MessageBean) {
        message.is_select = !message.is_select
        if (message.is_select) {
            if (!mAdapter.selectMode) {
                mAdapter.selectMode = true
            } else {
                mAdapter.updateMessage(message)
            }
            getChatToolbar().addMessage(message)
        } else {
            getChatToolbar().removeMessage(message)
            mAdapter.updateMessage(message)
        }
        updateOperationButtons()
    }

    // Does nothing for the same id; otherwise moves the service registration from the old queue id
    // to the new one before storing it.
    override fun changeQueue(queueId: String) {
        if (queueIdArg != queueId) {
            getChatService()?.removeChatView(queueIdArg)
            getChatService()?.putChatView(queueId, this)
            queueIdArg = queueId
        }
    }

    // Clears is_select only on the pending operation messages, not on the toolbar's selection,
    // then leaves select mode and empties the pending list.
    open fun clearSelection() {
        mOperationMessageList.forEach {
            it.is_select = false
        }
        mAdapter.selectMode = false
        mOperationMessageList.clear()
    }

    // Closes at most one panel, the control panel before the emoji panel.
    fun hidePanels() {
        if (mLltControl.isVisible()) {
            hideControl()
        } else if (mFlyEmoji.isVisible()) {
            hideEmoji()
        }
    }

    // The message is shown first, so status changes reported by the presenter through
    // onMessageSending, sendMessageSuccess or sendMessageFail have an item to update.
    fun addAndSendMessage(message: MessageBean) {
        mAdapter.addToStart(message, true)
        mPresenter.sendMessage(message)
    }

    // Attaches every adapter listener before setAdapter at the end, so no bound item appears
    // without its callbacks.
    open fun initAdapter() {
        mAdapter.setMsgStatusViewClickListener(
            object : MsgListAdapter.OnMsgStatusViewClickListener {
                // Tapping a failed message's status resends it: it is marked with status 2 and
                // is_resend, sent again and redrawn with the new status.
                override fun onStatusViewClick(bean: MessageBean) {
                    bean.setMessageStatus(2)
                    bean.is_resend = true
                    mPresenter.sendMessage(bean)
                    mAdapter.updateMessage(bean)
                }
            })
        //消息列表
        mAdapter.setOnMsgClickListener(
            object : MsgListAdapter.OnMsgClickListener {
                // A missing card or uid opens the profile with an empty id.
                override fun onCallingCardClick(view: View?, message: MessageBean) {
                    FriendsInfoActivity.start(
                        requireActivity(),
                        message.content?.user_card?.uid.orEmpty()
                    )
                }

                // Only a JourneyActivity host with a loaded group model opens the group edit
                // screen; in other cases the tap does nothing.
                override fun onDemandModifyClick(messageBean: MessageBean?) {
                    (activity as? JourneyActivity)?.mChatGroupModel?.run {
                        EditGroupInfoActivity.launch(
                            requireActivity(),
                            queue_id,
                            avatar,
                            title,
                            color, null, true
                        )
                    }
                }

                // Downloading needs storage permission; on success the presenter calls
                // onFileDownloadSuccess, which opens the file.
                override fun onFileClick(view: View, message: MessageBean) {
                    "android.permission.WRITE_EXTERNAL_STORAGE".permission(requireActivity()) {
                        if (it) {
                            mPresenter.downloadFile(message)
                        }
                    }
                }

                override fun onImageClick(view: View?, url: String?) {
                    if (url != null) {
                        ImgsPreviewActivity.launch(requireActivity(), url)
                    }
                }

                override fun onLocationClick(view: View, message: MessageBean) {
                    LocationPreviewActivity.start(requireActivity(), message.locationBean)
                }

                // A tap on the list closes the keyboard together with the recording popup when the
                // keyboard is up; otherwise it closes whichever panel is open.
                override fun onMessageClick(message: MessageBean?) {
                    if (mMeasureLinearLayout.keyBoardObservable.isKeyBoardVisibile()) {
                        KeyboardUtils.hideSoftInput(mEtInput)
                        mRecordLayout.setGone()
                    } else {
                        hidePanels()
                    }
                }

                // Only a message whose msg_id passes checkMsgId becomes the reply target;
                // saveOperation stores it so showOperationBar can restore it later. The
                // onReplyMessage hook runs in both cases.
                override fun onMessageReply(view: View?, message: MessageBean, position: Int) {
                    if (message.msg_id.checkMsgId()) {
                        message.operation_type = 0
                        showOperationMessages(mutableListOf(message), 0)
                        mPresenter.saveOperation(message)
                    }
                    onReplyMessage(message)
                }

                override fun onMessageSelect(message: MessageBean) {
                    selectMessage(message)
                }

                // Types 2 and 7, directly or inside a forward, open the presenter's image preview;
                // the presenter answers through previewMessageImgs.
                override fun onPhotoClick(view: View, message: MessageBean, position: Int) {
                    if (message.isType(2)
                        || message.hasForward() && message.forward.isType(2)
                        || message.isType(7)
                        || message.hasForward() && message.forward.isType(7)
                    ) {
                        mPresenter.previewImages(message)
                    }
                }

                override fun onReplyClick(view: View, message: MessageBean) {
                    mPresenter.locateReplySource(message)
                }

                // The bill detail opens only when AuthorityUtil grants the required authority;
                // otherwise the tap does nothing.
                override fun onTransferClick(view: View, bill_id: String, uid: String) {
                    if (AuthorityUtil.getInstance().hasTreasureAuthority()) {
                        BillDetailActivity.start(
                            requireActivity(),
                            bill_id
                        )
                    }
                }

                override fun onUnknownMessageClick(messageBean: MessageBean?) {
                    mPresenter.onUnknownMessage()
                }

                // Cancelling an upload deletes that single message through the presenter with
                // delete type 1.
                override fun onUploadCancel(message: MessageBean) {
                    mPresenter.deleteMessages(mutableListOf(message), 1)
                }

                override fun onViaClick(view: View) {
                    startGifSearch()
                }

                override fun onVoiceClick(holder: VoiceViewHolder, message: MessageBean) {
                    "android.permission.WRITE_EXTERNAL_STORAGE".permission(requireActivity()) {
                        if (it) {
                            mPresenter.playVoice(holder, message)
                        }
                    }
                }
            })

        mAdapter.setOnAvatarClickListener(
            object : MsgListAdapter.OnAvatarClickListener {
                override fun onAvatarClick(view: View, message: MessageBean) {
                    // The transition name must match the shared view in FriendsInfoActivity for
                    // the avatar to animate between the screens.
                    val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        Pair<View, String>(view, "transition_image_view")
                    )
                    FriendsInfoActivity.start(
                        requireActivity(),
                        message.from_uid,
                        compat,
                        message.user?.avatar ?: "",
                        message.user?.nickname ?: ""
                    )
                }

                // Long-pressing an avatar inserts a mention for that user into the input and opens
                // the keyboard; a message with no user does nothing.
                override fun onAvatarLongClick(view: View, message: MessageBean, position: Int) {
                    message.getUser()?.run {
                        mEtInput.insertChoice(
                            requireContext(),
                            ChoiceBean(
                                uid, message.displayName
                            )
                        )
                        KeyboardUtils.showSoftInput(mEtInput)
                    }
                }
            }
        )
        mAdapter.setMsgLongClickListener(
            object : MsgListAdapter.OnMsgLongClickListener {
                override fun onMessageLongClick(view: View, bean: MessageBean, i: Int) {
                    selectMessage(bean)
                }
            })
        mAdapter.setOnViewAttachedListener(
            object : MsgListAdapter.OnViewAttachedListener {
                // Read state and media loading run as each message view is attached, so only
                // messages that actually come on screen are reported or loaded.
                override fun onViewAttachedToWindow(it: ViewHolder<MessageBean>) {
                    if (it is BaseMessageViewHolder) {
                        it.mMessage?.let { message ->
                            mPresenter.markMessageRead(message)
                            mPresenter.loadMessageMedia(message)
                        }
                    }
                }
            }
        )
        mMessageList.setAdapter(mAdapter)
    }

    // Subclasses overriding this must call it; the queue type is set on the presenter before
    // initQueue so the queue opens with the right type.
    @CallSuper
    open fun initData() {
        queueIdArg = arguments?.getString(
            argumentsQueueIdKey
            , "0"
        ) ?: "0"
        mPresenter.setQueueType(queueType())
        mPresenter.initQueue(queueIdArg)
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun initListener() {
        // The sensor binding and the EventBus subscription made here are undone in onDestroy.
        mAudioBind.register()
        EventBusCompat.registerSubscriber(this)
        mIvEmoji.setOnClickListener(this)
        mTvReply.setOnClickListener(this)
        mTvForward.setOnClickListener(this)
        mIvCloseSearchImg.setOnClickListener(this)
        mLltSearchGif.setOnClickListener(this)
        mIvAtMe.setOnClickListener(this)
        mIvCloseOperation.setOnClickListener(this)
        mFltEditPhoto.setOnClickListener(this)
        mBtnFab.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_album)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_shoot)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_location)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_file)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.tv_draw)?.setOnClickListener(this)
        mIvSend.setOnClickListener {
            sendInputMessage()
        }
        //切换输入框布局
        RxView.clicks(mIvPanel)
            .throttleFirst(
                500
                , TimeUnit.MILLISECONDS
            )
            .subscribeWithDispose(
                {
                    if (!mIvPanel.isSelected) {
                        hideEmoji(false)
                        if (mMeasureLinearLayout.keyBoardObservable.isKeyBoardVisibile()) {
                            KeyboardUtils.hideSoftInput(mEtInput)
                            mIvPanel.isSelected = true
                        } else {
                            showControl()
                        }
                    } else {
                        KeyboardUtils.showSoftInput(mEtInput)
                    }
                }
                , {}
            )
        //切换表情面板
        RxView.clicks(mIvEmoji)
            .throttleFirst(
                500
                , TimeUnit.MILLISECONDS
            )
            .subscribeWithDispose(
                {
                    if (!mIvEmoji.isSelected) {
                        if (mMeasureLinearLayout.keyBoardObservable.isKeyBoardVisibile()) {
                            KeyboardUtils.hideSoftInput(mEtInput)
                            mIvEmoji.isSelected = true
                        } else {
                            hideControl(false)
                            showEmojiPanel()
                        }
                    } else {
                        KeyboardUtils.showSoftInput(mEtInput)
                    }
                }
                , {}
            )
        mRefreshLayout.setOnRefreshListener(this)
        mAdapter.setQueueType(
            queueType()
        )
        mRecordSendView.setOnRecordStatusListener(
            object : RecordSendView.OnRecordStatusLietener {
                // A recording with a path is sent as a voice message of that many seconds; the
                // recorder is stopped whether or not a path came back.
                override fun onRecordFinished(seconds: Long, filePath: String?) {
                    //发送语音
                    filePath?.let {
                        addAndSendMessage(
                            it.toVoiceMessage(
                                seconds
                                , mPresenter.getQueueId()
                                , mPresenter.getQueueType()
                            )
                        )
                    }
                    mPresenter.stopVoiceRecord()
                }

                // Voice playback is paused before recording starts, so the two do not play over
                // each other.
                override fun onRecordStart() {
                    mAdapter.pauseVoice()
                    mPresenter.onRecordStart()
                }

                override fun onRecordStop() {
                    mPresenter.stopVoiceRecord()
                }

                override fun onSendWayChanged(top: Boolean) {
                    mRecordLayout.setEditStatus(top)
                }
            }
        )
        mAdapter.setOnLoadMoreListener(
            object : MsgListAdapter.OnLoadMoreListener {
                override fun onUpLoadMore() {
                }

                // While a pull-to-refresh is running, the load-more request is ended at once
                // instead of starting a second pull of the same page.
                override fun onLoadMore(totalCount: Int) {
                    if (mRefreshLayout.state != RefreshState.Refreshing) {
                        mPresenter.pullMessageList()
                    } else {
                        mMessageList.loadmoreFinish()
                    }
                }
            }
        )
        // Keyboard show and hide reach this fragment through update().
        mMeasureLinearLayout.keyBoardObservable.register(this)
        // On dy > 0, each new first visible position is recorded; reaching 0 hides the floating
        // button, resets the badge, clears the unread count and syncs messages, and the item just
        // past the last visible one loses its unread marker. Otherwise, when the first visible
        // position is not 0 and has changed, the item just before it loses its unread marker and
        // the floating button is shown.
        RxRecyclerView.scrollEvents(mMessageList)
            .subscribeWithDispose(
                { event ->
                    val position = mMessageList.linearLayoutManager.findFirstVisibleItemPosition()
                    if (event.dy() > 0) {
                        if (lastFirstVisible != position) {
                            lastFirstVisible = position
                            //滚动到底部
                            if (position == 0) {
                                mBtnFab.setInvisible()
                                mTvMessageCount.reset()
                                mPresenter.clearUnread()
                                mPresenter.syncMessages()
                            }
                            val item = mAdapter.getItem(
                                mMessageList.linearLayoutManager.findLastVisibleItemPosition() + 1
                            )
                            if (item != null && item.show_unread) {
                                item.show_unread = false
                            }
                        }
                    } else if (position != 0 && position != lastFirstVisible) {
                        val item = mAdapter.getItem(position - 1)
                        if (item != null && item.show_unread) {
                            item.show_unread = false
                        }
                        lastFirstVisible = position
                        mBtnFab.show()
                    }
                }
                , {}
            )
        // Every Editable the input creates uses this factory with a SelectionSpanWatcher for
        // DataBindingSpan.
        mEtInput.setEditableFactory(
            NoCopySpanEditableFactory(
                SelectionSpanWatcher(
                    DataBindingSpan::class
                )
            )
        )
        // Returning false lets every key event go on to the input's default handling.
        mEtInput.setOnKeyListener { _, _, _ ->
            false
        }
        // Kept current on every global layout, so adjustRecordLayout works with the present
        // height.
        mMeasureLinearLayout.doOnGlobalLayout {
            windowHeight = mMeasureLinearLayout.height
        }
        getChatToolbar().setOnOperationListener(
            object : ChatToolbar.OnOperationListener {
                override fun onOperationClick(messages: List<MessageBean>, type: Int) {
                    // Type 1 copies the text of the type 1 messages, with emoji turned back into
                    // plain text and blank lines between them; type 2 opens the delete dialog and
                    // closes the toolbar once a delete is chosen; type 3 starts editing the last
                    // message and saves that operation.
                    when (type) {
                        //复制
                        1 -> {
                            val builder = StringBuilder()
                            messages.forEachIndexed { index, messageBean ->
                                if (messageBean.isType(1)) {
                                    builder.append(messageBean.text.toPlainEmojiText())
                                    if (index != messages.size - 1) {
                                        builder.append("\n\n")
                                    }
                                }
                            }
                            builder.toString().copyToClipboard()
                        }
                        2 -> {
                            MessageDeleteDialog(
                                context
                                , queueType()
                                , messages
                            ) { deleteMessages, deleteType ->
                                mPresenter.deleteMessages(deleteMessages, deleteType)
                                getChatToolbar().closeOperationBar()
                            }.show()
                        }
                        3 -> {
                            showOperationMessages(messages, 3)
                            val message = messages.lastOrNull()
                            if (message != null) {
                                message.operation_type = 3
                                mPresenter.saveOperation(message)
                            }
                        }
                    }
                }

                // Closing the toolbar brings back the input bar and record button and leaves
                // select mode; showing it hides both behind the action row.
                override fun onToolbarClose() {
                    mLltInput.show()
                    mRltTool.setGone()
                    mRecordSendView.show()
                    mAdapter.selectMode = false
                }

                override fun onToolbarShow() {
                    mLltInput.setGone()
                    mRltTool.show()
                    mRecordSendView.setGone()
                }
            }
        )
        // Places the hint just after the typed prefix: the prefix's text width at size 15 plus 25
        // dp.
        mTvGifHint.setLeftMargin(
            UIUtil.getTextWidth(gifPrefix, 15) + 25.toPixelSize()
        )
        mAudioBind.setOnPlayVoiceListener(
            object : AudioSensorBinder.OnPlayVoiceListener {
                // When the phone moves away from the ear, the speaker tip slides in and starts
                // sliding out after 1800 ms.
                override fun onAway() {
                    showSwitchSpeakerAnimated()
                    delayFunc(1800) {
                        hideSwitchSpeakerAnimated()
                    }
                }

                override fun onNear() {
                }
            }
        )
    }

    // Must run before initListener and initData, because it sets the adapter on the list and adds
    // the emoji fragment.
    open fun initView() {
        // Record view and record layout are tied together here, and the record layout to the
        // measure layout, before any recording can start.
        mRecordSendView.bindRecordLayout(mRecordLayout) //绑定发送语音的动画弹窗
        mRecordLayout.bindMeasureLinearLayout(mMeasureLinearLayout)
        //文本输入时隐藏和显示发送语音图标
        RxTextView.textChanges(mEtInput).subscribeWithDispose(
            { sequence ->
                val s = sequence.toString()
                // For non-empty text without the GIF prefix: emoji-only text shows picture
                // suggestions, and a lone "@" in queue type 2 shows the GIF search entry.
                // Otherwise, in queue types 1 and 3, when text grew and the character before the
                // cursor is "@", the member list opens, expanded only when the whole input is "@";
                // any other growth hides it. Example: "hi" becomes "hi@" with the cursor at 3, so
                // the list opens collapsed.
                if (sequence.isNotEmpty()) {
                    mEtInput.hint = ""
                    if (!s.toLowerCase().contains(gifPrefix)) {
                        if (s.isEmojiString()) {
                            showAtImg(s)
                        } else if (sequence.toString() == "@" && queueType() == 2) {
                            showSearchGif()
                        } else {
                            if (!toString().toLowerCase().contains(gifPrefix)) {
                                if ((queueType() == 3 || queueType() == 1) && mEtInput.selectionEnd > 0 &&
                                    sequence.length > inputLength
                                ) {
                                    if (sequence.subSequence(
                                            mEtInput.selectionEnd - 1
                                            , mEtInput.selectionEnd
                                        ).toString() == "@"
                                    ) {
                                        toggleAtMemberFragment(mEtInput.text.toString() == "@")
                                    } else {
                                        hideAtMemberFragment()
                                    }
                                }
                                hideAtImgFragment()
                                resetInputMode()
                            } else {
                                hideSearchGif()
                                resetInputMode()
                                hideAtImgFragment()
                            }
                        }
                        // Updated on every non-empty change outside GIF search, so the next change
                        // can tell growth from deletion.
                        inputLength = sequence.length
                        mIvSend.show()
                        mIvPanel.setGone()
                    } else {
                        // Input exactly equal to the prefix enters GIF search mode; a longer input
                        // sends the part after the prefix to the picture suggestions, e.g. "@gif
                        // cat" searches "cat".
                        if (sequence.toString().toLowerCase() == gifPrefix) {
                            showGifSearchInput()
                            hideAtImgFragment()
                            hideSearchGif()
                            mTvGifHint.show()
                        } else {
                            mTvGifHint.setGone()
                            showAtImg(sequence.toString().replace(gifPrefix, ""))
                        }
                    }
                    // Every non-empty change is reported to the presenter, including changes made
                    // during GIF search.
                    mPresenter.onInputting()
                } else {
                    // An empty input restores the hint; while an operation is pending it returns
                    // here, so the send icon stays for replying or editing.
                    mEtInput.setHint(R.string.im_input_hint)
                    //设置输入长度
                    inputLength = 0
                    //如果包含操作消息,不进行下面的处理
                    if (mOperationMessageList.isNotEmpty()) return@subscribeWithDispose
                    mIvSend.setGone()
                    mIvPanel.show()
                    hideAtImgFragment()
                    hideAtMemberFragment()
                    resetInputMode()
                    hideSearchGif()
                }
            }
            , {}
        )
        //设置适配器
        initAdapter()

        //软键盘高度
        val keyboardHeightSaved = SPUtils.getInstance().getInt("sp_keyboard_height", 200.toPixelSize())
        if (keyboardHeightSaved != 0) {
            mFlyEmoji.layoutParams = mFlyEmoji.layoutParams.apply {
                height = keyboardHeightSaved
            }
        }
        //添加表情键盘
        childFragmentManager.beginTransaction()
            .replace(
                R.id.flt_emoji
                , EmojiFragment.newInstance(
                    this
                )
            )
            .commitAllowingStateLoss()
        //监听软键盘打开
        mMessageList.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            // 只有在软键盘弹起或者收起的时候才处理
            if (oldBottom != bottom && oldBottom != 0) {
                val dy = oldBottom - bottom
                // When the list grows back (dy < 0), it scrolls only if the newest message is not
                // already first visible, so a reader at the bottom stays at the bottom.
                if (dy < 0) {
                    val layoutManager = mMessageList.linearLayoutManager
                    if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() != 0) {
                        mMessageList.scrollBy(
                            0
                            , dy
                        )
                    }
                } else {
                    mMessageList.scrollBy(
                        0
                        , dy
                    )
                }
                // Recomputed after each move, so the recording popup follows the new list bottom.
                adjustRecordLayout()
            }
        }
    }

    /**
     * 取消操作栏
     */
    open fun closeOperation() {
        // clearSelection runs first, while the pending list still holds the messages whose
        // is_select flags it resets.
        clearSelection()
        mLltOperation.setGone()
        mFltEditPhoto.setGone()
        showVoiceButton()
    }

    fun getInputText(): String {
        return mEtInput.text.toString().trim()
    }

    // Reopens whichever panel was selected when the keyboard hid it, emoji first; with neither
    // selected, the record button returns to style 1.
    override fun keyBoardHide(height: Int) {
        keyboardHeight = 0
        //隐藏的时候恢复原来的状态
        if (mIvEmoji.isSelected) {
            showEmojiPanel()
        } else if (mIvPanel.isSelected) {
            showControl()
        } else {
            mRecordSendView.changeStyle(1)
        }
    }

    // Closes any open panel without a style change, because the keyboard now takes its place. A
    // new height resizes the emoji panel and is saved under the key initView reads, so the next
    // session starts with the right panel size.
    override fun keyBoardShow(height: Int) {
        if (mIvPanel.isSelected) {
            hideControl(false)
        } else if (mIvEmoji.isSelected) {
            hideEmoji(false)
        } else {
            mRecordSendView.changeStyle(2)
        }
        if (mFlyEmoji.height != height) {
            mFlyEmoji.layoutParams = mFlyEmoji.layoutParams.apply {
                this.height = height
            }
            SPUtils.getInstance().put("sp_keyboard_height", height)
        }
        keyboardHeight = height
    }

    // Only RESULT_OK results are handled. Request 243 sends the location in extra_location,
    // REQUEST_CODE_VALUE hands the last picked file to handleFilePicked, and 137 sends the drawing
    // in extra_draw_path as an image. A missing intent or extra returns before hideControl.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 243) {
                if (data == null) return
                val location = data.getParcelableExtra<LocationBean>("extra_location") ?: return
                addAndSendMessage(
                    location.toLocationMessage(
                        mPresenter.getQueueId()
                        , mPresenter.getQueueType()
                    )
                )
            } else if (requestCode == REQUEST_CODE_VALUE) {
                if (data == null) return
                val files = data.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                if (files.isNotEmpty()) {
                    handleFilePicked(files.last())
                }
            } else {
                if (requestCode != 137 || data == null) return
                val stringExtra = data.getStringExtra("extra_draw_path")
                addAndSendMessage(
                    stringExtra.toSendImgMessage(
                        mPresenter.getQueueId()
                        , mPresenter.getQueueType()
                    )
                )
            }
            hideControl()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAtFriendEvent(event: AtFriendEvent) {
        // The special uid "gif_uid" starts GIF search instead of inserting a mention chip.
        if (event.friend.uid != "gif_uid") {
            mEtInput.insertChoice(
                requireContext()
                , event.friend
                , true
            )
            delayFunc {
                KeyboardUtils.showSoftInput(mEtInput)
            }
        } else {
            startGifSearch()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAtPicEvent(event: AtPicEvent) {
        // The picked picture is sent as a message of this fragment's queue type; clearing the
        // input afterwards lets the text watcher hide the suggestions.
        addAndSendMessage(
            event.pic
                .toMessage(
                    mPresenter.getQueueId()
                    , queueType()
                )
        )
        mEtInput.clearText()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_fab -> {
                scrollToBottom()
            }
            R.id.flt_edit_photo -> {
                editPhoto()
            }
            R.id.iv_at_me -> {
                mPresenter.locateAtMe()
            }
            // Closing the bar also clears the input and the saved draft, so a discarded reply or
            // edit is not restored later.
            R.id.iv_close_operation -> {
                closeOperation()
                mEtInput.clearText()
                mPresenter.clearDraft()
            }
            R.id.iv_colse_search_img, R.id.llt_search_gif -> {
                startGifSearch()
            }
            // The album allows videos and original-size images; the choice comes back through
            // accpetLocalPics.
            R.id.tv_album -> {
                openLocalPics(includeVideo = true, originalEnabled = true)
            }
            // Drawing and location each need their own permission before their activity starts for
            // a result.
            R.id.tv_draw -> {
                "android.permission.WRITE_EXTERNAL_STORAGE".permission(requireActivity()) {
                    if (it) DrawActivity.startDrawActivity(this)
                }
            }
            R.id.tv_file -> {
                chooseFile()
            }
            R.id.tv_forward -> {
                checkForwardList()
            }
            R.id.tv_location -> {
                "android.permission.ACCESS_FINE_LOCATION".permission(requireActivity()) {
                    if (it) LocationActivity.start(this)
                }
            }
            // Replies to the toolbar's current selection, then closes the toolbar.
            R.id.tv_reply -> {
                showOperationMessages(
                    getChatToolbar().mMessageList
                    , 0
                )
                getChatToolbar().closeOperationBar()
            }
            R.id.tv_shoot -> {
                takePhoto()
            }
        }
    }

    // Reports the read position before the list is released, then drops the EventBus subscription,
    // the sensor binding, the keyboard observer and the service registration. The draft is cleared
    // only when the input is blank; onStop saved it earlier.
    override fun onDestroy() {
        super.onDestroy()
        reportReadPosition()
        EventBusCompat.unregisterSubscriber(this)
        LogUtils.d(
            "imdev"
            , "BaseImFragment onDestroy()"
        )
        mAudioBind.onDestroy()
        mMeasureLinearLayout.keyBoardObservable.unRegister(this)
        getChatService()?.removeChatView(mPresenter.getQueueId())
        mAdapter.release()
        if (TextUtils.isEmpty(getInputText())) {
            mPresenter.clearDraft()
        }
    }

    // Inserts the emoji tag count times in one call.
    override fun onEmojiBatter(emoji: EmojiIcon, count: Int) {
        mEtInput.insertEmoji(
            requireContext()
            , emoji.tag
            , count
        )
    }

    override fun onEmojiClick(emoji: EmojiIcon) {
        mEtInput.insertEmoji(
            requireContext()
            , emoji.tag
        )
    }

    // Sends a single delete key-down event to the input, so deletion follows the input's own key
    // handling.
    override fun onEmojiDelete() {
        mEtInput.dispatchKeyEvent(
            KeyEvent(
                KeyEvent.ACTION_DOWN
                , KeyEvent.KEYCODE_DEL
            )
        )
    }

    // Inserts both tags, then moves the cursor back by the second tag's length so it sits between
    // them; e.g. with tags "[a]" and "[b]" the cursor goes from 6 back to 3.
    override fun onEmojiLongClick(emoji1: EmojiIcon, emoji2: EmojiIcon) {
        mEtInput.insertEmoji(
            requireContext()
            , emoji1.tag
        )
        mEtInput.insertEmoji(
            requireContext()
            , emoji2.tag
        )
        mEtInput.requestFocus()
        val selectionStart = mEtInput.selectionStart
        mEtInput.setSelection(
            selectionStart - emoji2.tag.length
        )
    }

    // The message is redrawn first, then the downloaded file is opened.
    override fun onFileDownloadSuccess(message: MessageBean, file: File) {
        onMessageUpdate(message)
        openFile(file)
    }

    // Read receipts from other queues are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessagReadEvent(event: MessageReadEvent) {
        //如果是同一个queueId
        if (event.queue_id == mPresenter.getQueueId()) {
            //消息已读
            mAdapter.readMessage(event.msg_id)
        }
    }

    // Only the last entry's queue id is checked, and when it matches, every id in the list is
    // deleted from the adapter.
    override fun onMessageDelete(list: List<MessageDeleteBean>) {
        if (list.isNotEmpty() && list.last().queue_id == queueIdArg) {
            list.forEach {
                mAdapter.deleteById(it.msg_id)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDeleteEvent(event: MessageDeleteEvent) {
        if (event.deleteBean.queue_id == queueIdArg) {
            mAdapter.deleteById(event.deleteBean.msg_id)
        }
    }

    // Subclasses overriding this must call it. Messages of other queues go to
    // onOtherQueueMessageEvent; edits replace the stored message directly; anything else passes
    // through the presenter, which reports back through onMessageReceive.
    @CallSuper
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        val message = event.bean
        //如果是同一个queueId
        if (message.queue_id != mPresenter.getQueueId()) {
            onOtherQueueMessageEvent(event)
            return
        }
        if (!event.bean.edit()) { //非编辑
            mPresenter.receiveMessage(message)
        } else {
            //否则为编辑
            onMessageEdited(event.bean)
        }
    }

    // Updates the existing item when the message is already shown, so a resend does not add a
    // duplicate.
    override fun onMessageSending(message: MessageBean) {
        mAdapter.updateOrAddMessage(message)
    }

    override fun onMessageUpdate(messageBean: MessageBean) {
        mAdapter.updateMessage(messageBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPersonAddEvent(event: PersonAddEvent) {
        mPresenter.addFriend(event.user_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPersonChooseEvent(event: PersonClickEvent) {
        // The uid "all" opens no profile; any other uid opens that user's profile with the tapped
        // nickname.
        if (event.uid != "all") {
            FriendsInfoActivity.start(
                requireActivity()
                , event.uid
                , null
                , null
                , event.nickname
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPersonClickEvent(event: ContactChoiceSelectFinishEvent) {
        if (event.eventBusFlag == CHOOSE_FRIEND_FLAG_VALUE) {
            mEtInput.insertChoices(
                requireContext()
                , event.choiceCache.choice
            )
            delayFunc {
                KeyboardUtils.showSoftInput(mEtInput)
            }
        }
    }

    override fun onPostBatchUpdate(list: List<MessageBean>) {
        mAdapter.onMessagesUpdate(list)
    }

    // Skipped while the list is already loading more through the footer.
    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (!mMessageList.isLoadmore()) {
            mPresenter.pullMessageList()
        }
    }

    // Runs on a background thread; only socket state 2 triggers a message sync.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSocketConnectedEvent(event: SocketStateEvent) {
        if (event.state == 2)
            mPresenter.syncMessages()
    }

    // Stops playback and recording, then saves the current input as the queue's draft even when it
    // is empty.
    override fun onStop() {
        super.onStop()
        mAdapter.pauseVoice()
        mRecordLayout.stopRecord()
        val s = getInputText()
        RecentMessageHelper.getInstance()
            .saveDraft(
                mPresenter.getQueueId()
                , s
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferSuccessEvent(event: TransferSuccessEvent) {
        mPresenter.syncMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUrlClickEvent(event: UrlClickEvent) {
        val url =
            if (!event.url.contains(
                    "http"
                )
            ) "http://" + event.url
            else event.url
        WebViewActivity.start(
            requireActivity()
            , url
        )
    }

    //用户信息发生变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoEvent(event: UserInfoEvent) {
        mPresenter.updateUserInfo(event.bean)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(
            view, savedInstanceState
        )
        // Registers for events before the init methods run, so events posted during initialisation
        // reach this fragment.
        EventBusCompat.registerSubscriber(this)
        initView()
        initListener()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaveformScrollEnableEvent(event: WaveformScrollEnableEvent) {
        // List scrolling and pull-to-refresh are switched on or off together, so dragging a
        // waveform moves neither.
        mMessageList.setScrollEnable(
            event.isEnabled
        )
        mRefreshLayout.setEnableRefresh(
            event.isEnabled
        )
    }

    // Subclasses overriding this must call it; the failed status is shown first, then a tip for
    // the listed codes.
    @CallSuper
    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {
        mAdapter.updateMessage(message)
        showErrorTip(code, msg)
    }

    // Subclasses overriding this must call it; the sent message is redrawn and then marked read.
    @CallSuper
    override fun sendMessageSuccess(message: MessageBean) {
        onMessageUpdate(message)
        mPresenter.markRead(message)
    }

    fun setAdminId(adminId: String) {
        mAdapter.setAdminId(adminId)
    }

    // KeyBoardObserver entry point; it sends each change to keyBoardShow or keyBoardHide with the
    // reported height.
    override fun update(keyBoardVisibile: Boolean, keyBoardHeight: Int) {
        if (keyBoardVisibile) {
            keyBoardShow(keyBoardHeight)
        } else {
            keyBoardHide(keyBoardHeight)
        }
    }

    // Redraws every item, for changes the presenter cannot express as single updates.
    override fun refreshMessageList() {
        mAdapter.notifyDataSetChanged()
    }

    override fun onChatEnd() {}
}
