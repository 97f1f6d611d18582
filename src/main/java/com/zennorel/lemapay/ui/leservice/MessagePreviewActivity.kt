/*
 * Shows a swipeable full-screen preview of chat messages, with a top bar, a page counter and a
 * popup menu that saves or deletes the current item. start puts the message list in MessageCache
 * before launching. The imageList getter reads that cache once, building one ImgsBean per message
 * into mImgArray and copying the messages into messageList, so both lists share indices with the
 * ViewPager. The activity binds to LemaService in onCreate and adds itself as a demand view once
 * connected. Service callbacks for deletes, failed sends and finished downloads then update the
 * two lists and the adapter, and onDestroy clears the cache and unbinds.
 */
package com.zennorel.lemapay.ui.leservice

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImgsBean
import cc.shinichi.library.view.VideoPlayView
import cc.shinichi.library.view.listener.OnBigImageClickListener

import com.zennorel.business.mvp.BaseImagePreviewActivity
import com.zennorel.business.view.popup.EasyPopup
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.permission
import com.zennorel.core.ext.saveImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.MessageForwardListActivity
import com.zennorel.lemapay.ui.leservice.cache.MessageCache
import com.zennorel.lemapay.ui.leservice.contract.MessagePreviewContract
import com.zennorel.lemapay.ui.leservice.contract.impl.MessagePreviewImpl
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.weight.MessageDeleteDialog

import java.io.File

class MessagePreviewActivity : BaseImagePreviewActivity<MessagePreviewContract.View, MessagePreviewContract.Presenter>(),
        View.OnClickListener, MessagePreviewContract.View {

    companion object {

        /**
         * Messages travel through MessageCache, not the intent; only the position and chat type
         * are extras, and the chat type is read back later as mQueueType.
         */
        fun start(context: Context, list: List<MessageBean>, position: Int, chatType: Int) {
            val intent = Intent(context, MessagePreviewActivity::class.java)
            intent.putExtra("extra_img_position", position)
            intent.putExtra("chat_type", chatType)
            // The cache must be filled before startActivity, because imageList reads it when the
            // preview first asks for items.
            MessageCache.sharedInstance().setPreMessages(list)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in_150, R.anim.fade_out_150)
            }
        }

    }

    val mRltBar by bind<View>(R.id.rlt_bar)
    val mTvCount by bind<TextView>(R.id.tv_count)
    val mIvBack by bind<ImageView>(R.id.iv_back)

    /**
     * Defaults to 0 when the extra is absent; a value of 1 hides the forward button in
     * initListener.
     */
    val mQueueType by lazy {
        intent.getIntExtra("chat_type", 0)
    }

    /**
     * Built on first use, so the menu layout is inflated only when the more button is pressed or a
     * menu action dismisses it; both menu items route back into onClick.
     */
    private val mEasyPopup by lazy {
        val view = R.layout.menu_message_pre.inflateView(this)
        view.findViewById<View>(R.id.tv_save).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_delete).setOnClickListener(this)
        EasyPopup(this)
                .setContentView(view)
                .setFocusAndOutsideEnable(true)
                .createPopup()
    }


    protected var mChatService: LemaService? = null

    override var mPresenter: MessagePreviewContract.Presenter = MessagePreviewImpl()

    override fun getService(): LemaService? = mChatService

    /**
     * Keeps the service only when the binder is a LemaService.ChatBinder, and registers this page
     * with it to receive message callbacks; disconnects are ignored, so mChatService keeps its
     * last value.
     */
    private val mChatServiceConn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null && service is LemaService.ChatBinder) {
                mChatService = service.getService();
                mChatService?.addDemandView(this@MessagePreviewActivity)
            }
        }
    }

    val mImgArray: MutableList<ImgsBean> by lazy { mutableListOf<ImgsBean>() }

    /**
     * Fills mImgArray only while it is empty, so later reads return the same list. messageList is
     * appended in the same pass, which keeps index i in both lists on the same message.
     */
    override val imageList: MutableList<ImgsBean>
        get() {
            if (mImgArray.isEmpty()) {
                MessageCache.sharedInstance().getPreMessages().forEach {
                    mImgArray.add(buildImgsBean(it))
                }
                messageList.addAll(MessageCache.sharedInstance().getPreMessages())
            }
            return mImgArray
        }

    /**
     * Type 2 yields an entry with one photo url. Type 7 yields a photo url plus a video url,
     * flagged as loading when status is 7. Any other type still gets a placeholder entry, so
     * positions stay aligned with messageList.
     */
    fun buildImgsBean(message: MessageBean): ImgsBean {
        if (message.isType(2)) {
            return ImgsBean(message.getPhotoUrl(false), message.msg_id)
        } else if (message.isType(7)) {
            val bean = ImgsBean(message.getPhotoUrl(true), message.getVideoUrl(), message.msg_id)
            bean.loading = message.status == 7
            return bean
        } else {
            return ImgsBean("")
        }
    }

    val messageList: MutableList<MessageBean> = mutableListOf()

    override fun getLayoutResource(): Int = R.layout.activity_message_preview


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, LemaService::class.java), mChatServiceConn, Context.BIND_AUTO_CREATE)
    }

    override fun initListener() {
        super.initListener()

        // Showing or hiding the video controls also shows or hides the top bar.
        mImagePreviewAdapter.setOnMediaControlListener(object : VideoPlayView.OnMediaControlListener {
            override fun onControlVisibilityChange(isShow: Boolean) {
                if (isShow) {
                    mRltBar.show()
                } else {
                    mRltBar.setGone()
                }
            }
        })

        val preview = ImagePreview.getInstance()
        // Click-to-close is turned off, so a tap on the image toggles the top bar instead of
        // closing the page.
        preview.setEnableClickClose(false);
        preview.setImageClickListener(object : OnBigImageClickListener {
            override fun onClick(view: View, position: Int) {
                if (mRltBar.isVisible()) {
                    mRltBar.setGone()
                } else {
                    mRltBar.show()
                }
            }
        })

        // The counter is shown only when there is more than one entry; otherwise it keeps its
        // layout default.
        if (mImgArray.size > 1) {
            mTvCount.show()
        }

        findViewById<View>(R.id.iv_more).setOnClickListener(this)
        findViewById<View>(R.id.iv_forward).apply {
            // For example, start called with chatType 1 hides the forward button.
            setVisible(mQueueType != 1)
            setOnClickListener(this@MessagePreviewActivity)
        }
        mIvBack.setOnClickListener(this)
    }

    override fun onPageChanged(pos: Int) {
        super.onPageChanged(pos)
        // pos is zero-based, so the third of five pages shows "3/5".
        mTvCount.text = "${pos + 1}/${mImgArray.size}"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_more -> {
                mEasyPopup.showAsDropDown(v)
            }
            R.id.tv_delete -> {
                // Indexing messageList by the pager position relies on messageList and mImgArray
                // sharing indices.
                val message = messageList[mViewPager.currentItem]
                // The dialog gets a one-item list, and its callback passes its result and the
                // isSelf flag on to previewMessages.
                MessageDeleteDialog(this, message.queue_type, mutableListOf(message)) { t, isSelf ->
                    mPresenter.previewMessages(t, isSelf)
                }.show()
                mEasyPopup.dismiss()
            }
            R.id.tv_save -> {
                saveCurrentImage()
            }
            R.id.iv_forward -> {
                val message = messageList[mViewPager.currentItem]
                MessageForwardListActivity.start(this, mutableListOf(message))
            }
        }
    }


    /**
     * 保存当前图片
     */
    private fun saveCurrentImage() {
        mEasyPopup.dismiss()
        // The save runs only when the WRITE_EXTERNAL_STORAGE request reports granted; a refusal
        // does nothing.
        Manifest.permission.WRITE_EXTERNAL_STORAGE.permission(this) {
            if (it) {
                val bean = mImgArray[mViewPager.currentItem]
                // An image url is saved directly. A video goes to the presenter and this page's
                // progress bar stays shown until resetItemProgress runs.
                if (!bean.isVideo()) {
                    bean.url.saveImage(this)
                } else {
                    // Both the loading flag and the visible progress bar are set here;
                    // resetItemProgress clears both.
                    mImgArray[mViewPager.currentItem].loading = true
                    val view = mImagePreviewAdapter.getItemView(mViewPager.currentItem)
                    view?.findViewById<View>(R.id.progress_bar)?.let {
                        it.show()
                    }
                    mPresenter.previewSingleMessage(messageList[mViewPager.currentItem])
                }
            }
        }
    }

    /**
     * The bar comes back when a drag ends in dismissal.
     */
    override fun onDragDismiss() {
        mRltBar.show()
    }

    /**
     * A cancelled drag hides the bar again.
     */
    override fun onDragCancel() {
        mRltBar.setGone()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared cache so the list does not outlive this page, and removes the demand
        // view before unbinding so the service stops calling back.
        MessageCache.sharedInstance().clearPreMessages()
        mChatService?.removeDemandView(this)
        unbindService(mChatServiceConn)
    }

    /**
     * 消息更新
     */
    override fun onMessageUpdate(messageBean: MessageBean) {


    }

    override fun onPostBatchUpdate(list: List<MessageBean>) {
    }

    /**
     * 消息删除
     */
    override fun onMessageDelete(bean: List<MessageDeleteBean>) {
        // For each deleted id, walks messageList with a counter so that the mImgArray entry at the
        // same index is removed too; ids that are not found leave both lists unchanged. For
        // example, deleting the items at positions 1 and 3 of four: after the first removal the
        // second item shifts, and the id search finds it at index 2.
        bean.forEach { itBean ->
            val iterator = messageList.iterator()
            var pos = 0;
            while (iterator.hasNext()) {
                val temp = iterator.next()
                if (temp.msg_id == itBean.msg_id) {
                    iterator.remove()
                    mImgArray.removeAt(pos)
                    break
                }
                pos++
            }
        }

        // Closes the page when nothing is left; otherwise the adapter is refreshed to drop the
        // removed pages.
        if (mImgArray.isEmpty()) {
            finish()
        } else {
            mImagePreviewAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 正在发送图片
     */
    override fun onMessageSending(message: MessageBean) {

    }

    override fun sendMessageSuccess(message: MessageBean) {
    }

    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {
        // A failed send ends the spinner for that message.
        resetItemProgress(message)
    }

    fun resetItemProgress(message: MessageBean) {
        // Every entry whose msgId matches msg_id is reset, not just the first.
        mImgArray.forEachIndexed { index, imgsBean ->
            if (imgsBean.msgId == message.msg_id) {
                imgsBean.loading = false
                val itemView = mImagePreviewAdapter.getItemView(index)
                itemView?.let {
                    val progressBar = it.findViewById<View>(R.id.progress_bar)
                    progressBar.setGone()
                }
            }
        }
    }

    override fun onFileDownloadSuccess(message: MessageBean, file: File) {
        // A finished download ends the video save started in saveCurrentImage by clearing its
        // spinner.
        resetItemProgress(message)
    }


}
