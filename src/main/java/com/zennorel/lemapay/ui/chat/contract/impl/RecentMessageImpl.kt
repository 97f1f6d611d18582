/*
 * Presenter for the recent-conversation list. It turns view actions (cancel, mute, read state,
 * pin, delete, search) into server calls through ApiManager.leServices, and updates local state
 * through RecentMessageHelper only after a request succeeds. refreshRecentList is the main data
 * path: it first shows the rows already in the local database, then pages the full session list
 * from the server and merges it with local read positions, drafts and RecentMessageCache. It
 * rewrites the table and the cache together, then passes the result to checkRecentChatHistory,
 * which backfills missing latest messages. A separate ticker, held in disposable, sends typing
 * events from loadMessages until loadRecentList stops it.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import android.text.TextUtils
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.RecentMessageContract
import com.zennorel.lemapay.ui.chat.ext.buildRecentSpannable
import com.zennorel.lemapay.ui.chat.ext.deserialize
import com.zennorel.lemapay.ui.chat.ext.serialize
import com.zennorel.lemapay.ui.chat.ext.toSortedList
import com.zennorel.lemapay.ui.chat.model.QueueInfoListModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.model.toMessageList
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RecentMessageImpl : BaseMvpBridgePresenterImpl<RecentMessageContract.View>(), RecentMessageContract.Presenter {


    /**
     * Ticker started by loadMessages; it is not passed to addSubscription, so only loadRecentList
     * disposes it, and loadMessages calls that first so at most one ticker runs.
     */
    private var disposable: Disposable? = null

    override fun removeFromTop(queue_id: String) {
        val observer = ApiManager.leServices.cancelSession(queue_id)
                .map {
                    // The local demand status changes inside map, so only after the server accepts
                    // the cancel.
                    RecentMessageHelper.getInstance().changeDemandStatus(queue_id)
                }
                .compose(applyNetworkSchedulersS<Unit>())
        bridgeSubscribe(observer, { mView?.showMessage(R.string.cancel_success) }, {
            // For error code -30005 the local status is still changed, here to 0 with the server's
            // message, before that message is shown.
            if (it.code == -30005) {
                RecentMessageHelper.getInstance().changeDemandStatus(queue_id, 0, it.message)
            }
            mView?.showMessage(it.message)
        })

    }

    override fun loadRecentList() {
        if (disposable != null) disposable?.dispose()
        disposable = null
    }

    /**
     * 从服务器拉最新的会话更新帖子
     */
    override fun refreshRecentList() {
        val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()
        val sessionDao = AwesomeDataBase.getInstance(UIUtil.getContext()).sessionModelDao()
        //首先本地先拿
        val single = recentMessageDao.getChatAllList()
                .subscribeOn(defaultNetworkScheduler())
                .map({ it ->
                   it.forEach {
                       // Stored rows are deserialized and sorted for a quick first paint; an empty
                       // table shows nothing and waits for the server result.
                       it.deserialize()
                   }
                    return@map it.toSortedList()
                })
                .observeOn(defaultMainThreadScheduler())
                .doOnSuccess({list ->
                if (list.isNotEmpty()) mView?.showRecentMessages(list)
            })
                .observeOn(defaultNetworkScheduler())
                .map { d ->
                    val list = getQueueInfoList(2)
                    // One SessionModel per server conversation (queue id and mute flag), written
                    // to the session table after the loop.
                    val pins = ArrayList<SessionModel>()
                    val result = ArrayList<RecentMessage>()
                    // The cache clear, table delete and all inserts are grouped in one
                    // runInTransaction block; d is the local list read before the server call.
                    AwesomeDataBase.getInstance(UIUtil.getContext()).runInTransaction(Runnable {
                        RecentMessageCache.getInstance().removeQueueMessages()
                        recentMessageDao.deleteChatAll()
                        //转RecentMessage
                        list.forEach {
                            var recentMessage = it.transferRecentMessage()
                            pins.add(SessionModel(recentMessage.queue_id, recentMessage.is_mute))
                            for (dbRecent in d) {
                                // Rows are matched by queue_id, and the larger read position wins,
                                // e.g. server 12 and local 18 keep 18.
                                if (dbRecent.queue_id == it.queue_id) {
                                    //已读序号取较大的一方
                                    if (dbRecent.last_read_seq_id > recentMessage.last_read_seq_id)
                                        recentMessage.last_read_seq_id = dbRecent.last_read_seq_id
                                    //本地状态为 4 时沿用本地记录，否则本地只拿草稿
                                    if (dbRecent.message_status == 4) {
                                        recentMessage.message_status = dbRecent.message_status
                                        // The whole local record replaces the server one for this
                                        // queue, but its SessionModel was already taken from the
                                        // server record above.
                                        recentMessage = dbRecent
                                    } else recentMessage.draft_text = dbRecent.draft_text
                                    break
                                }
                            }
                            // Every row, local or server, is serialized and given its display text
                            // before caching and insert, the same shape the first-paint path
                            // deserializes.
                            recentMessage.serialize()
                            recentMessage.buildRecentSpannable()
                            RecentMessageCache.getInstance().put(recentMessage.queue_id, recentMessage)
                            recentMessageDao.insert(recentMessage)
                            result.add(recentMessage)
                        }
                        sessionDao.insertList(pins)
                        LogUtils.d("helper", "配置插入 数据=" + pins.size)
                    })
                    return@map result.toSortedList()
                }.observeOn(defaultNetworkScheduler()).map { messageList ->
                    RecentMessageHelper.getInstance().sessionMuteAllList
                    messageList
                }
                .compose(applyNetworkSchedulersS<List<RecentMessage>>())

        // The merged list replaces the first paint, then the one-time history check starts; any
        // error in the chain, including a null page body, shows the failure layout.
        bridgeSubscribe(single, { list ->
            LogUtils.d("helper", "消息列表有多少个聊天记录 =" + list.size)
            mView?.showRecentMessages(list)
            checkRecentChatHistory(list)
        }, {
            mView?.showLoadingFail()
            it.printStackTrace()
            LogUtils.d("helper", "未读错误=" + it.message)

        })
    }

    /**
     * Pages through the session list 300 at a time, moving offset by each page size and sending
     * back the latest non-empty snap_id until have_next is false; e.g. 650 sessions take pages at
     * offsets 0, 300 and 600. The execute() calls block, so this runs on the network scheduler
     * inside refreshRecentList.
     */
    private fun getQueueInfoList(queueType: Int, queueStatus: Int = 0): MutableList<QueueInfoModel> {
        val resultList = ArrayList<QueueInfoModel>()
        var moreItems = true
        var offset = 0
        var snapId = ""
        while (moreItems) {
            // Returns whatever has been collected so far when getAccount() gives null.
            if (LemaPayApplication.getInstance().getAccount() == null) return resultList
            val body = ApiManager.leServices.getSessionListV2("", queueType, queueStatus,
                    offset, snapId, 300)
                    .execute().body()
            // A null body throws here, which fails the whole chain and reaches the error callback
            // of refreshRecentList.
            val data = body!!.data as QueueInfoListModel

            offset += data.list.size
            resultList.addAll(data.list)
            if (!TextUtils.isEmpty(data.snap_id)) {
                snapId = data.snap_id
            }
            if (!data.have_next) {
                moreItems = false
            }
        }

        // Where the in-memory cache has read further than the server, its read position and unread
        // count win; e.g. server seq 40 and cache seq 45 with 0 unread give 45 and 0.
        resultList.forEach {
            val cache = RecentMessageCache.getInstance().get(it.queue_id)
            if (cache != null && it.last_read_seq_id < cache.last_read_seq_id) {
                it.last_read_seq_id = cache.last_read_seq_id
                it.unread_count = cache.unread_count
            }
        }

        return resultList
    }


    /**
     * 会话设置（免打扰）
     * @param queue_id String
     */
    override
    fun setConversationTop(queue_id: String, isTop: Boolean) {
        // The flag goes to the server as "1" or "0" and to updateMuteState as 1 or 0; the local
        // update runs only after the request succeeds.
        val observer = ApiManager.leServices.queueSetting(queue_id, if (isTop) "1" else "0")
                .map { bean ->
                    RecentMessageHelper.getInstance().updateMuteState(queue_id, if (isTop) 1 else 0)
                    bean
                }
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observer, {
            mView?.onQueueSettingSuccess(isTop)
        }, { e ->
            mView?.onQueueSettingFail()
            mView?.showError(e.message)
            mView?.showErrorLayout()
        })
    }

    /**
     * 按关键字搜索本地会话
     */
    override fun markRead(keyword: String) {
        LogUtils.d("helper", "进入查的方法 keyword=$keyword")
        // Matching rows replace the displayed list; on error the message and the failure layout
        // are shown.
        addSubscription(RecentMessageHelper.getInstance().searchChatList(keyword)
                .compose(applyNetworkSchedulersF<List<RecentMessage>>())
                .subscribe({ list ->
                    LogUtils.d("helper", "从数据库查询多少出来=" + list.size)
                    mView?.showRecentMessages(list)
                }
                        , { e ->
                    mView?.showError(e.message)
                    mView?.showLoadingFail()

                })
        )
    }


    /**
     * 标记已读
     */
    override fun deleteRecentMessage(recentMessage: RecentMessage) {
        // Toggles the read state: no unread messages and read_status at or below 0 send 1,
        // otherwise 0. For example, unread_count 3 sends 0, which clears unread locally via
        // hadReaded and stores last_seq_id in the message_seq preferences.
        val readState = if (recentMessage.unread_count <= 0 && recentMessage.read_status <= 0) 1 else 0
        val observer = ApiManager.leServices.readStatus(recentMessage.queue_id, readState)
                .map {
                    recentMessage.read_status = readState
                    if (readState == 0) {
                        recentMessage.hadReaded()
                        SPUtils.getInstance("message_seq").put(recentMessage.queue_id + "sp_queue_last_seq_id", recentMessage.last_seq_id)
                    }
                    RecentMessageHelper.getInstance().notifyRecentMessageOut(recentMessage)
                }
                .compose(applyNetworkSchedulersS<Unit>())

        bridgeSubscribe(observer, {}, {
            mView?.showMessage(it.message)

        })
    }

    /**
     * 标记置顶
     */
    override fun saveRecentMessage(recentMessage: RecentMessage) {
        //判断是否是置顶 状态
        val toTop = if (recentMessage.pin > 0) 0 else 1
        // A current pin above 0 requests 0, otherwise 1; the stored pin is then taken from the
        // server response, not from toTop.
        val observer = ApiManager.leServices.pinSession(recentMessage.queue_id, toTop)
                .map {
                    /**
                     * 0：取消置顶
                    1：置顶
                     */
                    recentMessage.pin = it.data.pin
                    RecentMessageHelper.getInstance().notifyRecentMessageOut(recentMessage)
                }
                .compose(applyNetworkSchedulersS<Unit>())

        bridgeSubscribe(observer, {}, {
            mView?.showMessage(it.message)

        })
    }

    /**
     * 发送消息
     *
     * @param messageBean
     * @param recentMessage
     */
    override fun sendRecentMessage(messageBean: MessageBean, recentMessage: RecentMessage) {
        // Nothing is sent when the view or its service is null.
        mView?.getLemaService()?.sendMessage(messageBean)
    }

    override fun removeRecent(queue_id: String) {
        // The local row is deleted in map, so only after the server delete succeeds; a failed
        // request shows its message and leaves the row.
        val observer = ApiManager.leServices.deleteSession(queue_id)
                .map { RecentMessageHelper.getInstance().deleteRecentMessage(queue_id) }.compose(applyNetworkSchedulersS<Unit>())
        bridgeSubscribe(observer, {}, {
            mView?.showMessage(it.message)
        })
    }

    /**
     * 每 3 秒发送一次输入状态事件
     */
    override fun loadMessages(queue_id: String) {
        loadRecentList()
        // Ticks start at once and repeat every 3 seconds; errors are ignored, and the ticker runs
        // until loadRecentList disposes it.
        disposable = Flowable.interval(0L, 3L, TimeUnit.SECONDS)
                .subscribe({
                    IMWebSocket.instance.sendInputEvent(queue_id)
                }, {

                })

    }

    /**
     * Lets checkRecentChatHistory run once per presenter; nothing in this class sets it back, so
     * later refreshes skip the check.
     */
    private var canCheckHistory = true

    fun checkRecentChatHistory(list: List<RecentMessage>) {
        if (canCheckHistory) {
            canCheckHistory = false
            // Emits one index every 5 seconds, the first after 5 seconds, so a list of 4 is
            // scanned over about 20 seconds; an empty list completes at once, and errors end the
            // scan silently.
            addSubscription(Flowable.intervalRange(0, list.size.toLong(), 5, 5, TimeUnit.SECONDS)
                    .map {
                        // Rows with last_seq_id 0, or whose latest message already exists locally,
                        // are filtered out below.
                        list[it.toInt()]
                    }.filter {
                        //数据库查询是否存在这条message,不存在则请求一下该asession最新的消息
                        MessageHelper.INSTANCE.queryMessageOfSeqId(it.queue_id, it.last_seq_id) == null
                                && it.last_seq_id != 0
                    }.map { recent ->
                        val bean = ApiManager.leServices.pullMessageListSync(recent.queue_id, 0L, "0", 20, 0)
                                .execute()
                                .body()
                        // Pulls up to 20 messages with a blocking call; a null body, data or
                        // parsed list inserts nothing and the item still maps to Unit.
                        if (bean != null) {
                            val data: JsonObject? = bean.data
                            if (data != null) {
                                val messageList = data.toMessageList()
                                if (messageList != null) {
                                    messageList.list.forEach {
                                        // Messages take the conversation's queue_type before users
                                        // are prefetched and the batch is inserted.
                                        it.queue_type = recent.queue_type
                                    }
                                    UserInfoCache.getInstance().prefetchUsers(recent.queue_type, recent.queue_id, messageList.list)
                                    MessageHelper.INSTANCE.insertMessagesSync(messageList.list)
                                    return@map Unit
                                }
                            }
                        }
                        Unit
                    }.compose(applyNetworkSchedulersF())
                    .subscribe({

                    }, {

                    })
            )
        }
    }

    companion object
}
