/*
 * Shows a list of recent conversations by binding a subclass-built ChatBaseAdapter to a
 * RecyclerView inside a pull-to-refresh layout. Presenter results, RecentMessageHelper change
 * callbacks and the chat service all push updates into the adapter. User actions such as the
 * long-press menu, voice recording gestures and the keyboard button call back into the presenter.
 * Setup runs in onActivityCreated and bindChatService, and onDestroyView undoes those
 * registrations. The field currentMessage is shared by the recording callbacks, so a finished
 * recording is sent to the conversation the latest gesture targeted.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.socket.model.event.SocketStateEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.KeyBordChatActivity
import com.zennorel.lemapay.ui.chat.adapter.ChatBaseAdapter
import com.zennorel.lemapay.ui.chat.contract.RecentMessageContract
import com.zennorel.lemapay.ui.chat.contract.impl.RecentMessageImpl
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.widget.RecentMsgPopWindow
import com.zennorel.lemapay.ui.chat.widget.SlidingVoiceImageView
import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import com.zennorel.lemapay.ui.leservice.fragment.BaseChatFragment
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.toVoiceMessage
import com.zennorel.lemapay.ui.leservice.weight.record.RecordDialog
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply the adapter, data loading, item click handling and whether inline input is
 * enabled; the recording and click callbacks are final so the shared flow cannot be overridden.
 */
abstract class ChatBaseListFragment : BaseChatFragment<RecentMessageContract.View,
        RecentMessageContract.Presenter>(), RecentMessageContract.View, BaseQuickAdapter.OnItemClickListener,
    OnRefreshListener,BaseQuickAdapter.OnItemLongClickListener, SlidingVoiceImageView.OnRecordStatusLietener , BaseChatView,
    RecentMessageHelper.OnChangeListener {

    /**
     * Conversation targeted by the current recording gesture, set by each gesture callback and by
     * setCurrentMessage, and read when a recording finishes to address the voice message.
     */
    private var currentMessage: RecentMessage? = null
    /**
     * Resolved from the current view on each access. It must not be read before the view exists,
     * because a null view makes the cast throw.
     */
    protected val mRecyclerView: RecyclerView get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    /**
     * Looked up from the view like mRecyclerView, so showLoadingFail, showRecentMessages,
     * onRetryClick and the socket handler all need a live view.
     */
    protected val refreshLayout: SmartRefreshBridgeLayout get() = view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshBridgeLayout
    /**
     * Replaced by a new dialog on every press gesture; onStatusChanged, onCancelStart and
     * onSuccessfulStart act on the latest one and do nothing while it is still null.
     */
    private  var recordDialog: RecordDialog? = null
    private  var inputEnabled = false
    /**
     * Null until onActivityCreated; every update callback uses a safe call, so updates that arrive
     * earlier are dropped rather than queued.
     */
    private  var adapter: ChatBaseAdapter? = null
    override var mPresenter: RecentMessageContract.Presenter = RecentMessageImpl()

    private fun showPopWindow(view: View?,recentMessage: RecentMessage) {
        if (view==null) return
        // The mute entry is offered per isMuteEnabled, and the cancel entry per the conversation's
        // showCancelDemand; the callback's second argument is ignored.
        RecentMsgPopWindow(requireActivity(), recentMessage, isMuteEnabled(), recentMessage.showCancelDemand()) { id, _ ->
                when(id) {
                    R.id.tv_mute -> {
                        this.activity?.runIfNetworkConnected {
                            // Sends the negation of the current isMute, so each tap toggles the
                            // state, and only when the activity is attached and the network is
                            // connected.
                            mPresenter.setConversationTop(recentMessage.queueId, !recentMessage.isMute)
                        }
                    }
                    R.id.tv_read -> {
                        mPresenter.deleteRecentMessage(recentMessage)
                    }
                    R.id.tv_top -> {
                        mPresenter.saveRecentMessage(recentMessage)
                    }
                    // Delete and cancel go through a confirmation dialog first, while read and top
                    // call the presenter immediately.
                    R.id.tv_delete -> {
                        showDeleteRecentMessage(recentMessage)
                    }
                    R.id.tv_cancel -> {
                        showCancelDemand(recentMessage)
                    }
                }
            }.show(view)

    }

    /**
     * Confirms before calling removeFromTop for the conversation's queue_id; the negative button
     * only dismisses.
     */
    private fun showCancelDemand(recentMessage: RecentMessage) {
        alertDialog {
            setTitle(R.string.cancel_this_message)
            positiveButton {
                this@ChatBaseListFragment.activity?.runIfNetworkConnected {
                    mPresenter.removeFromTop(recentMessage.queue_id)
                }
            }
            negativeButton()
            show()
        }
    }

    private fun showDeleteRecentMessage(recentMessage: RecentMessage) {
        alertDialog {
            setTitle(R.string.delete_this_message)
            positiveButton {
                this@ChatBaseListFragment.activity?.runIfNetworkConnected {
                    mPresenter.removeRecent(recentMessage.queue_id)
                }
            }
            negativeButton()
            show()
        }
    }

    override fun showLoadingFail() {
        // Passing false ends the refresh animation in its failed state.
        refreshLayout.finishRefresh(false)
    }

    protected fun setCurrentMessage(currentMessage: RecentMessage?) {
        this.currentMessage = currentMessage
    }

    protected fun getCurrentMessage() = currentMessage

    override fun onCountsChanged(queueId: Int, onlineCount: Int) {}

    override fun onUnreadCountsChanged(queueId: Int, queueType: Int, onlineCount: Int, unReadCount: Int) {}

    override fun onSessionMuteChanged(model : SessionModel) {}

    override fun onRecentMessageChanged( recentMessage: RecentMessage) {
        adapter?.updateMuteState(recentMessage)
    }

    override fun onOnlineStatusChanged(recentMessage: RecentMessage, onlineTime: Long) {
        adapter?.updateOnlineStatus(recentMessage)
    }

    abstract fun onItemClicked(item: RecentMessage, view: View, position: Int)

    override fun onMessageRead(recentMessage: RecentMessage, msg_id: String ) {
        adapter?.setMessageRead(recentMessage, msg_id)
    }

    override fun onInputtingChanged(queueId: String, inputTips: CharSequence) {
        adapter?.setMessageInputNames(queueId,inputTips)
    }

    override fun onUnreadCountChanged(recentMessage: RecentMessage) {
        adapter?.updateItem(recentMessage)
    }

    override fun onDraftChanged(recentMessage: RecentMessage) {
        adapter?.upsertItem(recentMessage)
    }

    abstract fun createAdapter() : ChatBaseAdapter

    override fun onRemarkNameChanged(recentMessage: RecentMessage) {
        adapter?.upsertItem(recentMessage)
    }

    /**
     * Registers this fragment as a demand view on the chat service, skipped when no service is
     * available; onDestroyView removes it.
     */
    final override fun bindChatService() {
        getLemaService()?.run {
            addDemandView(this@ChatBaseListFragment)
        }
    }

    override fun onRecentMessageCached(recentMessage: RecentMessage) {
        // Inserts or replaces the row, then switches the load layout to success once the adapter
        // holds at least one item, so the first cached message replaces the loading state.
        adapter?.upsertItem(recentMessage)
        adapter?.data?.let {
            if (it.size>0)   mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        }
    }

    override fun onRecentMessageDeleted(recentMessage: RecentMessage) {
        adapter?.removeItem(recentMessage)
        // Removing the last row leaves the list empty, so the empty view is attached if it is not
        // there yet.
        showEmptyView()
    }

    open fun shouldRefreshOnStart() = true

    open fun showEmptyView() {
        adapter?.run {
            // Checking emptyViewCount keeps the empty layout from being attached twice; the
            // adapter shows it only while its data is empty.
            if (emptyViewCount==0) setEmptyView(R.layout.widget_chat_empty_view)
        }
    }

    override fun getLemaService(): LemaService? = getChatService()

    protected val mAdapter get() = adapter

    abstract fun isInputEnabled(): Boolean

    abstract fun loadData()

    open fun isMuteEnabled() = true

    /**
     * Handles a completed load: the refresh stops, the load layout reports success, the soft
     * keyboard closes and the whole adapter data set is replaced.
     */
    override fun showRecentMessages(list: List<RecentMessage>) {
        refreshLayout.finishRefresh()
        mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        KeyboardUtils.hideSoftInput(requireActivity())
        adapter?.setNewData(list)
        showEmptyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        // The adapter must exist and have its listeners and footer before it is bound to the
        // RecyclerView.
        adapter = createAdapter()
        adapter!!.onItemClickListener = this
        adapter!!.onItemLongClickListener = this
        val newView =
            LayoutInflater.from(activity).inflate(R.layout.adapter_footer_layout, null)
        adapter?.addFooterView(newView)
        adapter?.bindToRecyclerView(mRecyclerView)
        mRecyclerView.setLinearLayoutWithDivider(requireActivity(),false)
        // With no item animator, the frequent in-place row updates redraw without change
        // animations.
        mRecyclerView.itemAnimator = null
        RecentMessageHelper.getInstance().addOnChangeListener(this)
        inputEnabled = isInputEnabled()
        adapter?.setKeyboardState(inputEnabled)
        // The listener is set before autoRefresh so the automatic refresh reaches onRefresh and
        // therefore loadData.
        refreshLayout.setOnRefreshListener(this)
        if (shouldRefreshOnStart()) {
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Ends a cancelled recording through the dialog's editRecord and reloads the recent list.
     */
    final override fun onCancelStart(mBean: RecentMessage?) {
        currentMessage = mBean
        recordDialog?.editRecord()
        mPresenter.loadRecentList()
    }

    final override fun onClickKeyboardStart(mBean: RecentMessage?,parentView: View?) {
        mBean?.run {
            // Shares parentView under the transition name "transition_view_panel" with
            // KeyBordChatActivity; nothing happens when mBean is null.
            val pair = Pair<View, String>(parentView, "transition_view_panel")
            val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), pair)
            KeyBordChatActivity.launch( requireActivity(),this,compat)
        }

    }

    /**
     * Opens a new RecordDialog anchored to anchorView, which is skipped when anchorView is null.
     * It then starts a click recording and loads the conversation's messages.
     */
    final override fun onClickStart(mBean: RecentMessage?,anchorView: View?,itemView: View?) {
        currentMessage = mBean
        anchorView?.run {
            recordDialog = RecordDialog(mContext,this,itemView,mRecyclerView,object : RecordDialog.AudioFinishRecorderListener {
                override fun onFinished(seconds: Long, filePath: String?) {
                    mAdapter?.notifyDataSetChanged()
                    filePath?.let {
                        // Reads currentMessage at finish time, not the bean captured at start, so
                        // a later gesture changes the target; nothing is sent without a file path
                        // or target.
                        currentMessage?.let {mBean->
                            val voiceMessage = filePath.toVoiceMessage(seconds,mBean.queue_id,mBean.queue_type)
                            mPresenter.sendRecentMessage(voiceMessage,mBean)
                        }
                    }
                    // Runs whether or not a message was sent.
                    mPresenter.loadRecentList()
                }

                override fun onVoiceStop() {
                    mAdapter?.notifyDataSetChanged()
                    mPresenter.loadRecentList()
                }

            })
            recordDialog?.startClickRecord()
            mPresenter.loadMessages(mBean!!.queue_id)
        }
    }

    /**
     * Undoes the listener, service and EventBus registrations made in onActivityCreated and
     * bindChatService.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RecentMessageHelper.getInstance().removeOnChangeListener(this)
        getLemaService()?.run {
            removeDemandView(this@ChatBaseListFragment)
        }
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onFileDownloadSuccess(message: MessageBean, file: File) {}

    final override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // A null item is ignored; any other item is treated as a RecentMessage and passed to the
        // subclass.
        adapter?.getItem(position)?.run {
            this as RecentMessage
            onItemClicked(this,view,position)
        }

    }

    final override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val recentMessage = adapter?.getItem(position) as RecentMessage
        showPopWindow(view,recentMessage)
        // Returning true consumes the long press so no click follows it.
        return true
    }

    /**
     * Same flow as onClickStart but starts a hold-to-record session, and its onFinished does not
     * reload the list, while onVoiceStop still does.
     */
    final override fun onLongClickStart(mBean: RecentMessage?,anchorView: View?,itemView: View?) {
        currentMessage = mBean
        anchorView?.run {
            recordDialog = RecordDialog(mContext,this,itemView,mRecyclerView,object : RecordDialog.AudioFinishRecorderListener {
                override fun onFinished(seconds: Long, filePath: String?) {
                    mAdapter?.notifyDataSetChanged()
                    filePath?.let {
                        currentMessage?.let {mBean->
                            val voiceMessage = filePath.toVoiceMessage(seconds,mBean.queue_id,mBean.queue_type)
                            mPresenter.sendRecentMessage(voiceMessage,mBean)
                        }
                    }
                }

                override fun onVoiceStop() {
                    mAdapter?.notifyDataSetChanged()
                    mPresenter.loadRecentList()
                }

            })
            recordDialog?.startRecord()
            mPresenter.loadMessages(mBean!!.queue_id)
        }
    }

    override fun onMessageDelete(bean: List<MessageDeleteBean>) {}

    override fun onMessageSending(message: MessageBean) {}

    override fun onMessageUpdate(messageBean: MessageBean) {}

    override fun onMuteAllListChanged(list: List<SessionModel>) {}

    override fun onPostBatchUpdate(list: List<MessageBean>) {}

    override fun onQueueSettingFail() {}

    override fun onQueueSettingSuccess(status: Boolean) {}

    final override fun onRefresh(refreshlayout: RefreshLayout) {
        // Both pull-to-refresh and every autoRefresh call arrive here, so the subclass's loadData
        // is the single load path.
        loadData()
    }

    override fun onRetryClick() {
        super.onRetryClick()
        // After the base retry handling, a refresh is started again.
        refreshLayout.autoRefresh()
    }

    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {}

    override fun sendMessageSuccess(message: MessageBean) {}

    /**
     * Delivered on the main thread because it touches the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketStateEvent(event: SocketStateEvent) {
        when (event.state) {
            // Only state value 2 triggers a refresh; every other socket state is ignored.
            2 -> {
                refreshLayout.autoRefresh()
            }
        }
    }

    final override fun onStatusChanged(letGo: Boolean) {
        // The finger state is forwarded only while the dialog is visible.
        if (recordDialog?.isShowing == true){
            recordDialog?.setStatusChange(letGo)
        }
    }

    final override fun onSuccessfulStart(mBean: RecentMessage?) {
        currentMessage = mBean
        // Completes the dialog's recording through finishRecord, then reloads the recent list.
        recordDialog?.finishRecord()
        mPresenter.loadRecentList()
    }
}
