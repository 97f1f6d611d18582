/*
 * Shows a small reply panel above the soft keyboard for one conversation described by a
 * RecentMessage. onCreate takes that message from saved state or the launch intent and passes its
 * queue id to the presenter's loadRecentMessage. It then adds a header view chosen by queue_type,
 * embeds an EmojiFragment in a panel sized to the stored keyboard height, wires the send, emoji
 * and text-change streams, and opens the keyboard. The emoji icon's selected state is shared by
 * the click handler and the keyboard observer callbacks, which together swap the keyboard and the
 * emoji panel. onDestroy saves the draft and unregisters the observer.
 */
package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityOptionsCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.emoji.EmojiFragment
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.SoftKeyBoardListener
import com.zennorel.core.util.StatusBarUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.contract.KeyBordChatContract
import com.zennorel.lemapay.ui.chat.contract.impl.KeyBordChatImpl
import com.zennorel.lemapay.ui.chat.event.RecentMessageBeanEvent
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.widget.DemandItemView
import com.zennorel.lemapay.ui.chat.widget.RecentMessageItemView
import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import com.zennorel.lemapay.ui.leservice.fragment.BaseChatActivity
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.util.insertEmoji
import com.zennorel.lemapay.ui.leservice.util.setEmojiText
import com.zennorel.lemapay.ui.leservice.weight.keyboard.KeyBoardObserver
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import java.io.File
import java.util.concurrent.TimeUnit

/** 在键盘上方快速回复会话消息的界面 */
@Presenter(className = KeyBordChatImpl::class)
@LayoutRes(layout = R.layout.activity_chat_onkeybord)
class KeyBordChatActivity : BaseChatActivity<KeyBordChatContract.View, KeyBordChatContract.Presenter>(),
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener, KeyBordChatContract.View, BaseChatView, EmojiFragment.OnEmojiClickListener, KeyBoardObserver {

    private val ivSend: ImageView by bind(R.id.iv_send)
    private val rootLayout: View by bind(R.id.root_layout)
    private val etInput: EditText by bind(R.id.et_input)
    private val itemLayout: LinearLayout by bind(R.id.item_layout)
    val mIvEmoji: ImageView by bind(R.id.iv_emoji)
    val mFlyEmoji: FrameLayout by bind(R.id.flt_emoji)
    private val mMeasureLinearLayout: MeasureLinearLayout by bind(R.id.llt_measure)
    /**
     * Emoji panel height in pixels, read in initView() from "sp_keyboard_height" with a default of
     * toPixelSize(200).
     */
    private var mKeyboardHeight = 0
    private var emojiFragment: EmojiFragment? = null
    /**
     * Set only by initView(bean) and later dereferenced with !! in sendMessageSuccess and
     * onDestroy, so initView(bean) must run before either.
     */
    private var mQueueSearchType: QueueSearchType? = null
    private var mRecentMessage: RecentMessage? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate restore the same conversation after recreation before it falls back to the
        // intent extra.
        outState.putParcelable(SEND_MSG_DETAIL, mRecentMessage)
    }

    /** 根据queue_type动态添加itemView */
    private fun initView(bean: RecentMessage) {
        // A queue_type of 1 selects DemandItemView; every other value gets RecentMessageItemView.
        val isDemand = bean.queue_type == 1
        mQueueSearchType = bean.transfer2Queue()
        val view = if (isDemand) {
            DemandItemView(this).apply {
                setQueueInfo(bean)
            }
        } else {
            RecentMessageItemView(this).apply {
                setQueueInfo(bean)
            }
        }
        // Index 0 puts the header above the children already in itemLayout.
        itemLayout.addView(view, 0)
        // The draft is restored only when the "message_operation" entry keyed by user id plus
        // queue id is empty; onDestroy writes an empty string there when the input is empty.
        if (TextUtils.isEmpty(SPUtils.getInstance("message_operation")
                        .getString(UserManager.instance.userId + bean.queue_id)))
            etInput.setEmojiText(this, bean.draft_text)
    }

    /**
     * The visibility guard makes repeated calls harmless, so keyBoardHide can call this on every
     * hide.
     */
    private fun showEmoji() {
        if (!mFlyEmoji.isVisible()) {
            mFlyEmoji.show()
            mIvEmoji.isSelected = true
            mIvEmoji.setImageResource(R.drawable.ic_im_keyboard)
        }
    }

    override fun getChatService(): LemaService? {
        return mChatService
    }


    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150)
    }

    /**
     * Hides the panel, clears the icon's selection and restores the emoji image; does nothing if
     * the panel is already gone.
     */
    fun hideEmoji(change: Boolean = true) {
        if (mFlyEmoji.isVisible()) {
            mFlyEmoji.setGone()
            mIvEmoji.isSelected = false
            mIvEmoji.setImageResource(R.drawable.ic_im_emoji)
        }
    }

    /** 初始化控件 */
    fun initView() {
        mKeyboardHeight = SPUtils.getInstance().getInt("sp_keyboard_height",
                toPixelSize(200))
        // A stored height of 0 leaves the panel at its layout height.
        if (mKeyboardHeight != 0) {
            val layoutParams = mFlyEmoji.layoutParams
            layoutParams.height = mKeyboardHeight
            mFlyEmoji.layoutParams = layoutParams
        }
        val mFragmentManager = supportFragmentManager
        val mTransaction = mFragmentManager.beginTransaction()
        emojiFragment = EmojiFragment.newInstance(this)
        mTransaction.replace(R.id.flt_emoji, emojiFragment!!)
        // commitAllowingStateLoss lets the fragment be attached even if the activity's state was
        // already saved.
        mTransaction.commitAllowingStateLoss()
    }

    /**
     * Keyboard opening while the emoji icon is selected closes the panel, so the two never stack.
     */
    override fun keyBoardShow(height: Int) {
        if (mIvEmoji.isSelected)
            hideEmoji(change = false)
    }


    /**
     * Completes the switch begun in the emoji click handler, which hides the keyboard and marks
     * the icon selected without showing the panel.
     */
    override fun keyBoardHide(height: Int) {
        if (mIvEmoji.isSelected)
            showEmoji()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparent(this)

        // Registered before any keyboard toggling so update() sees every change; paired with
        // unRegister in onDestroy.
        mMeasureLinearLayout.keyBoardObservable.register(this)

        // Saved state wins over the intent; if both lack the extra, the !! below throws.
        mRecentMessage = savedInstanceState?.getParcelable(SEND_MSG_DETAIL)
        if (mRecentMessage == null) {
            mRecentMessage = intent.getParcelableExtra<RecentMessage>(SEND_MSG_DETAIL)
        }

        var queue_id = mRecentMessage!!.queue_id
        mPresenter.loadRecentMessage(queue_id)

        // Must precede the send handler and onDestroy because it sets mQueueSearchType.
        initView(mRecentMessage!!)

        // A tap on the root layout closes the screen through onBackPressed.
        rootLayout.setOnClickListener {
            onBackPressed()
        }

        initView()


        // throttleFirst drops further taps for 800 ms after one, so a double tap sends once.
        RxView.clicks(ivSend).throttleFirst(800L, TimeUnit.MILLISECONDS).subscribeWithDispose({ _ ->
            val content = etInput.text.toString().trim()
            when {
                // Text that is empty after trim only shows a toast; nothing is sent and the screen
                // stays open.
                content.isEmpty() -> ToastUtils.showShort(getStringResource(R.string.please_input_msg_content, this))
                else -> {
                    mPresenter.sendMessage(content, mRecentMessage!!)
                    // Clearing before closing means onDestroy sees empty input, resets the draft
                    // flag and saves an empty draft.
                    etInput.clearText()
                    onBackPressed()
                }
            }
        }, {
            it.printStackTrace()
        })
        // Not selected: with the keyboard up, hide it and mark the icon so keyBoardHide shows the
        // panel; otherwise show the panel at once. Selected: open the keyboard, and keyBoardShow
        // hides the panel.
        RxView.clicks(mIvEmoji).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose({ _ ->
            if (!mIvEmoji.isSelected) {
                if (mMeasureLinearLayout.keyBoardObservable.isKeyBoardVisibile) {
                    KeyboardUtils.hideSoftInput(etInput)
                    mIvEmoji.isSelected = true
                } else showEmoji()
            } else {
                KeyboardUtils.showSoftInput(etInput)
            }
        }, {
            it.printStackTrace()
        })

        // Each non-empty text change calls the presenter's loadDraft; errors are ignored.
        RxTextView.textChanges(etInput).subscribeWithDispose({
            if (it.isNotEmpty())
                mPresenter.loadDraft()
        }, {
        })

        // Opening the keyboard is deferred through delayFunc rather than done during onCreate.
        delayFunc {
            KeyboardUtils.showSoftInput(etInput)
        }
    }


    override fun onServiceConnected() {
        // Registers this activity with the chat service as the view for this conversation's queue
        // id.
        val queueType = mRecentMessage!!
        queueType.apply {
            mChatService?.putChatView(this.queue_id, this@KeyBordChatActivity)
        }
    }

    override fun sendMessageSuccess(message: MessageBean) {
        // Posts the sent message together with the conversation's QueueSearchType.
        RecentMessageBeanEvent.post(mQueueSearchType!!, message)
    }

    /**
     * This and the callbacks below are empty; the screen reacts only to successful sends.
     */
    override fun onFileDownloadSuccess(message: MessageBean, file: File) {

    }

    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {
    }

    override fun onMessageSending(message: MessageBean) {
    }

    override fun onPostBatchUpdate(list: List<MessageBean>) {
    }

    override fun onMessageUpdate(messageBean: MessageBean) {
    }

    override fun onMessageDelete(list: List<MessageDeleteBean>) {
    }


    override fun onDestroy() {
        super.onDestroy()
        val content = etInput.text.toString().trim()
        if (TextUtils.isEmpty(content))
            // Empty input resets the flag, so the next initView(bean) restores draft_text.
            SPUtils.getInstance("message_operation").put(UserManager.instance.userId + mQueueSearchType!!.queueId, "")

        // The draft is saved on every destroy, including an empty string that replaces an older
        // draft.
        RecentMessageHelper.getInstance().saveDraft(mQueueSearchType!!.queueId, content)
        mMeasureLinearLayout.keyBoardObservable.unRegister(this)
    }

    override fun onEmojiClick(emoji: EmojiIcon) {
        etInput.insertEmoji(this, emoji.tag)

    }

    override fun onEmojiLongClick(emoji1: EmojiIcon, emoji2: EmojiIcon) {
        etInput.insertEmoji(this, emoji1.tag)
        etInput.insertEmoji(this, emoji2.tag)
        etInput.requestFocus()
        // Moves the cursor back by the second tag's length so it sits between the two emoji; with
        // tags "[a]" and "[b]" and the cursor at 6, it ends at 3.
        etInput.setSelection(etInput.selectionStart - emoji2.tag.length)
    }

    /**
     * Routes the observer's single callback to the show or hide handler.
     */
    override fun update(keyBoardVisibile: Boolean, keyBoardHeight: Int) {
        if (keyBoardVisibile)
            keyBoardShow(keyBoardHeight)
        else keyBoardHide(keyBoardHeight)
    }

    override fun onEmojiDelete() {
        // A synthetic backspace key-down makes the EditText delete before the cursor just as the
        // keyboard would.
        etInput.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    override fun onEmojiBatter(emoji: EmojiIcon, count: Int) {
        // Inserts the same emoji count times.
        etInput.insertEmoji(this, emoji.tag, count)
    }

    companion object {

        const val SEND_MSG_DETAIL = "send_msg_detail"
        const val TRANSITION_VIEW = "transition_view_panel"

        /**
         * Starts the screen with the caller's options bundle; the fade transition is applied only
         * when the context is an Activity, matching the fade used in finish().
         */
        fun launch(context: Context, model: RecentMessage, option: ActivityOptionsCompat) {
            val intent = Intent(context, KeyBordChatActivity::class.java)
            intent.putExtra(SEND_MSG_DETAIL, model)
            context.startActivity(intent, option.toBundle())
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150)
            }
        }
    }

}
