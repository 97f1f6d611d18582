/*
 * Singleton that keeps the recent-conversation list consistent across an in-memory
 * RecentMessageCache, the recent_message and session_model tables, and registered OnChangeListener
 * objects. A change such as a new or deleted message, mute, pin, read state, draft, remark name or
 * typing edits the cached RecentMessage, writes it on an io thread through save, and tells
 * listeners on the main thread. Mute and unread totals come from database streams that start on
 * the first read of sessionMuteAllList and unreadAllList and run until release. Many change
 * methods do nothing when the conversation is not in the cache, so searchRecentMessage or
 * cacheRecentMessage has to put it there first.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.event.UserOnlineEvent
import com.zennorel.lemapay.ui.chat.ext.buildRecentSpannable
import com.zennorel.lemapay.ui.chat.ext.serialize
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.leservice.model.getContextText
import com.zennorel.lemapay.util.EventBusCompat
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 最近会话：内存缓存、recent_message 表与各个页面之间的同步。
 * Messages, mute, pin, read, draft and typing changes land here; the entry is cached, saved and
 * the registered listeners are told on the main thread.
 */
object RecentMessageHelper {

    interface OnChangeListener {
        fun onCountsChanged(queueId: Int, onlineCount: Int)

        /** total 未免打扰的未读数, muted 免打扰会话的未读数, unread 其中订单会话的未读数, unreadMuted 免打扰订单会话的未读数 */
        fun onUnreadCountsChanged(total: Int, muted: Int, unread: Int, unreadMuted: Int)
        fun onSessionMuteChanged(model: SessionModel)
        fun onMuteAllListChanged(list: List<SessionModel>)
        fun onRecentMessageChanged(recentMessage: RecentMessage)
        fun onOnlineStatusChanged(recentMessage: RecentMessage, onlineTime: Long)
        fun onMessageRead(recentMessage: RecentMessage, msg_id: String)
        fun onInputtingChanged(queueId: String, inputTips: CharSequence)
        fun onUnreadCountChanged(recentMessage: RecentMessage)
        fun onDraftChanged(recentMessage: RecentMessage)
        fun onRemarkNameChanged(recentMessage: RecentMessage)
        fun onRecentMessageCached(recentMessage: RecentMessage)
        fun onRecentMessageDeleted(recentMessage: RecentMessage)
    }

    /**
     * Gives empty bodies for every callback, so a screen can subclass it and override only the
     * callbacks it needs.
     */
    open class SimpleView : OnChangeListener {
        override fun onCountsChanged(queueId: Int, onlineCount: Int) {}
        override fun onUnreadCountsChanged(total: Int, muted: Int, unread: Int, unreadMuted: Int) {}
        override fun onSessionMuteChanged(model: SessionModel) {}
        override fun onMuteAllListChanged(list: List<SessionModel>) {}
        override fun onRecentMessageChanged(recentMessage: RecentMessage) {}
        override fun onOnlineStatusChanged(recentMessage: RecentMessage, onlineTime: Long) {}
        override fun onMessageRead(recentMessage: RecentMessage, msg_id: String) {}
        override fun onInputtingChanged(queueId: String, inputTips: CharSequence) {}
        override fun onUnreadCountChanged(recentMessage: RecentMessage) {}
        override fun onDraftChanged(recentMessage: RecentMessage) {}
        override fun onRemarkNameChanged(recentMessage: RecentMessage) {}
        override fun onRecentMessageCached(recentMessage: RecentMessage) {}
        override fun onRecentMessageDeleted(recentMessage: RecentMessage) {}
    }

    fun getInstance() = this

    /** 每个会话正在输入的人 */
    val inputtingUsers = HashMap<String, HashSet<UserInfoBean>>()

    /** 免打扰的会话 id，通知据此不弹 */
    val queueIdSet: MutableSet<String> = HashSet()

    /**
     * Copy-on-write lets a listener add or remove itself during a callback without disturbing the
     * loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<OnChangeListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by queueId and uid joined as one string, holding one pending typing timer per user per
     * conversation.
     */
    private val inputDisposables = HashMap<String, Disposable>()
    private var muteDisposable: Disposable? = null
    private var unreadDisposable: Disposable? = null
    private var unreadList: List<RecentMessage> = emptyList()

    /**
     * Looked up on each use through the app context rather than held in a field.
     */
    private val database get() = AwesomeDataBase.getInstance(UIUtil.getContext())

    /**
     * Registration happens in the object's initialiser, so UserOnlineEvent delivery starts only
     * once this object is first used.
     */
    init {
        EventBusCompat.registerSubscriber(this)
    }

    /** 免打扰会话：首次读取时开始跟随 session_model 表 */
    val sessionMuteAllList: Set<String>
        get() {
            // The subscription is created once; later reads return the set filled by the last
            // emission, which is empty until the first query answers.
            if (muteDisposable == null) {
                muteDisposable = database.sessionModelDao().getMuteAllList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list ->
                        queueIdSet.clear()
                        list.forEach { queueIdSet.add(it.queue_id) }
                        listeners.forEach { it.onMuteAllListChanged(list) }
                    }, { it.printStackTrace() })
            }
            return queueIdSet
        }

    /** 未读会话：首次读取时开始跟随 recent_message 表，每次变化都通知未读总数 */
    val unreadAllList: List<RecentMessage>
        get() {
            if (unreadDisposable == null) {
                unreadDisposable = database.recentMessageDao().getUnreadAllList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list ->
                        unreadList = list
                        var total = 0
                        var muted = 0
                        var order = 0
                        var orderMuted = 0
                        // For example, row A (not muted, queue_type 1, 3 unread) and row B (muted,
                        // type 0, 2 unread) give total 3, muted 2, unread 3 and unreadMuted 0.
                        // Order rows count in the first pair and again in the second.
                        list.forEach {
                            // A row counts as muted if its own flag is set or its id is in the
                            // mute set; reading sessionMuteAllList here also starts the mute
                            // stream if nothing had yet.
                            val mute = it.isMute || sessionMuteAllList.contains(it.queue_id)
                            if (mute) muted += it.unread_count else total += it.unread_count
                            if (it.queue_type == 1) {
                                if (mute) orderMuted += it.unread_count else order += it.unread_count
                            }
                        }
                        listeners.forEach { it.onUnreadCountsChanged(total, muted, order, orderMuted) }
                    }, { it.printStackTrace() })
            }
            return unreadList
        }

    fun addOnChangeListener(listener: OnChangeListener) {
        // Duplicate registrations are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnChangeListener(listener: OnChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(block: (OnChangeListener) -> Unit) {
        // Posting to the main looper puts callbacks on the main thread even when the change came
        // from an io thread; on the main thread they still run after the current message.
        mainHandler.post { listeners.forEach(block) }
    }

    private fun save(recent: RecentMessage) {
        // The cache is updated synchronously, so callers see the new state at once; serialize and
        // insert run later on an io thread on the same object.
        RecentMessageCache.getInstance().put(recent.queue_id, recent)
        Schedulers.io().scheduleDirect {
            recent.serialize()
            database.recentMessageDao().insert(recent)
        }
    }

    private fun cached(queueId: String): RecentMessage? = RecentMessageCache.getInstance().get(queueId)

    fun cacheRecentMessage(recent: RecentMessage) {
        RecentMessageCache.getInstance().put(recent.queue_id, recent)
        notifyListeners { it.onRecentMessageCached(recent) }
    }

    fun updateDb(recent: RecentMessage) {
        recent.buildRecentSpannable()
        save(recent)
        notifyListeners { it.onUnreadCountChanged(recent) }
    }

    fun notifyRecentMessageOut(recent: RecentMessage) {
        recent.buildRecentSpannable()
        save(recent)
        notifyListeners { it.onRecentMessageCached(recent) }
    }

    /** 收到或发出一条消息：会话显示它，别人发来的新消息计入未读 */
    @JvmOverloads
    fun insertRecentMessage(message: MessageBean, newMessage: Boolean = true) {
        val recent = try {
            // The query is waited for on the calling thread, and an exception or a null result
            // makes the method return with no change and no notification.
            database.recentMessageDao().searchRecentMessageExt(message.queue_id, true).blockingGet()
        } catch (e: Exception) {
            LogUtils.d("helper", "insertRecentMessage 找不到会话 ${message.queue_id}")
            null
        } ?: return
        // With newMessage false, the row keeps its content and counts and is only re-rendered,
        // saved and announced.
        if (newMessage) {
            recent.recent_content = message.getContextText().toString()
            recent.msg_id = message.msg_id
            recent.from_uid = message.from_uid
            recent.addtime = message.addtime
            // A message counts as unread only if another user sent it and its seq is above both
            // the last known and the last read seq. With last_seq_id 10 and last_read_seq_id 12,
            // seq 11 is not counted but seq 13 is. A repeat of 13 is not counted again, because
            // last_seq_id has moved up to 13.
            if (message.from_uid != AccountUtils.getUserId() && message.seq_id > maxOf(recent.last_seq_id, recent.last_read_seq_id)) {
                recent.unread_count = recent.unread_count + 1
            }
            if (message.seq_id > recent.last_seq_id) recent.last_seq_id = message.seq_id
        }
        recent.buildRecentSpannable()
        save(recent)
        notifyListeners { it.onRecentMessageCached(recent) }
    }

    /** 删除消息后会话显示剩下的最后一条 */
    fun deleteMessageBean(queueId: String, messageBean: MessageBean?) {
        val recent = cached(queueId) ?: return
        // A null messageBean means no message is left, so the content becomes empty and msg_id
        // null.
        recent.recent_content = messageBean?.getContextText()?.toString() ?: ""
        recent.msg_id = messageBean?.msg_id
        recent.buildRecentSpannable()
        save(recent)
        notifyListeners { it.onRecentMessageCached(recent) }
    }

    /** 删除会话；time 为服务端删除的时间，之后又来了消息的会话保留 */
    @JvmOverloads
    fun deleteRecentMessage(queueId: String, time: Long = 0) {
        // Without a cached row, one is built from the id and the current uid, so the database
        // delete and the deleted callback still happen.
        val recent = cached(queueId) ?: RecentMessage(queueId, 0).apply { uid = AccountUtils.getUserId() }
        // A conversation whose last message is newer than the server's delete time survives; for
        // example, time 1000 with addtime 1005 keeps it, and time 0 always deletes.
        if (time > 0 && recent.addtime > time) return
        RecentMessageCache.getInstance().remove(queueId)
        Schedulers.io().scheduleDirect { database.recentMessageDao().delete(recent) }
        notifyListeners { it.onRecentMessageDeleted(recent) }
    }

    fun updateMuteState(model: SessionModel) = updateMuteState(model.queue_id, model.is_mute)

    fun updateMuteState(queueId: String, isMute: Int) {
        // The session_model row is written on an io thread; the mute set, the cached row and the
        // callbacks change on the main thread only after that insert succeeds.
        Flowable.just(queueId)
            .map {
                val model = SessionModel(queueId, isMute)
                model.uid = AccountUtils.getUserId()
                database.sessionModelDao().insert(model)
                model
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                if (model.isMute) queueIdSet.add(queueId) else queueIdSet.remove(queueId)
                val recent = cached(queueId)
                recent?.is_mute = isMute
                recent?.let { save(it) }
                listeners.forEach {
                    it.onSessionMuteChanged(model)
                    // Listeners get the row callback only when the conversation is cached; the
                    // mute callback always comes.
                    if (recent != null) it.onRecentMessageChanged(recent)
                }
            }, MuteStateErrorHandler)
    }

    /** 订单会话状态；不带状态为取消需求 */
    @JvmOverloads
    fun changeDemandStatus(queueId: String, status: Int? = null, message: String? = null) {
        val recent = cached(queueId) ?: return
        // No status means the demand was cancelled; a message, if given, replaces the shown
        // content.
        if (status == null) recent.setCancelDemand() else recent.setOrderStatus(status)
        message?.let { recent.recent_content = it }
        notifyRecentMessageOut(recent)
    }

    fun updateAtCount(queueId: String, ids: List<String>) {
        val recent = cached(queueId) ?: return
        recent.at_msg_ids = ids
        updateDb(recent)
    }

    fun setMessageRead(queueId: String, msgId: String) {
        val recent = cached(queueId) ?: return
        // Only a read of the row's current msg_id sets is_read; another msgId is still saved and
        // passed to listeners.
        if (recent.msg_id == msgId) recent.is_read = 1
        save(recent)
        notifyListeners { it.onMessageRead(recent, msgId) }
    }

    /** 其他设备把会话标为已读或未读 */
    fun changeMessageUnreadCount(queueId: String, readStatus: Int) {
        val recent = cached(queueId) ?: return
        recent.read_status = readStatus
        // readStatus 0 also runs hadReaded on the row before it is saved and the unread callback
        // fires.
        if (readStatus == 0) recent.hadReaded()
        updateDb(recent)
    }

    fun pinRecentMessage(queueId: String, pin: Int) {
        val recent = cached(queueId) ?: return
        recent.pin = pin
        notifyRecentMessageOut(recent)
    }

    fun updateRemarkName(uid: String, remarkName: String) {
        // Found by friend uid through the cache, not by queue id; with no cached friend
        // conversation, nothing changes.
        val recent = RecentMessageCache.getInstance().getFriendMessage(uid) ?: return
        recent.remark_name = remarkName
        save(recent)
        notifyListeners { it.onRemarkNameChanged(recent) }
    }

    fun updateUserInfo(info: UserInfoBean) {
        // The holder carries the row found in filter on to map; both run on the io thread because
        // of subscribeOn.
        val holder = Ref.ObjectRef<RecentMessage?>()
        Flowable.just(info.uid)
            .filter(UserInfoRecentFilter(holder, info))
            .map(UserInfoRecentUpdater(holder, info))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ recent ->
                save(recent)
                listeners.forEach { it.onRemarkNameChanged(recent) }
            }, { it.printStackTrace() })
    }

    /** 对方正在输入：显示 5 秒，期间再收到则重新计时 */
    fun userInputtingMessage(queueId: String, uid: String) {
        // A new typing signal from the same user cancels the earlier timer, so the 5 second window
        // restarts.
        inputDisposables.remove(queueId + uid)?.dispose()
        // intervalRange(0, 2, 0, 5 s) emits 0 at once and 1 five seconds later and then completes,
        // so the filter and mapper run at the start and after 5 seconds.
        inputDisposables[queueId + uid] = Flowable.intervalRange(0, 2, 0, 5, TimeUnit.SECONDS)
            .filter(UserInputFilter(uid))
            .map(InputtingUsersMapper(queueId, uid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ span ->
                val tips: CharSequence = span ?: ""
                // A null span becomes an empty tip, which is also kept on the cached row when
                // there is one.
                cached(queueId)?.inputNames = tips
                listeners.forEach { it.onInputtingChanged(queueId, tips) }
            }, UserInputtingErrorHandler)
    }

    /**
     * In BACKGROUND mode EventBus delivers off the main thread (on the posting thread if it is not
     * main), so the filter and map run there before switching to main for the callbacks.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onUserOnlineEvent(event: UserOnlineEvent) {
        val holder = Ref.ObjectRef<RecentMessage?>()
        Flowable.just(event.uid)
            .filter(OnlineStateFilter(holder, event.uid, event.is_online))
            .map(OnlineStateUpdater(holder, event.is_online))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ recent ->
                listeners.forEach { it.onOnlineStatusChanged(recent, event.time) }
            }, { it.printStackTrace() })
    }

    /** 推送带来的消息：本地会话的最新序号跟上 */
    fun uploadLastSeq(message: MessageBean) {
        // Only the table row changes here; the cache and listeners are not touched. A null row
        // throws at !! and ends in the error consumer, and only rows that pass SeqBehindFilter get
        // the new seq.
        database.recentMessageDao().searchRecentMessage(message.queue_id)
            .map { it!! }
            .filter(SeqBehindFilter(message))
            .map {
                it.last_seq_id = message.seq_id
                database.recentMessageDao().update(it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(LastSeqLogger(message), LastSeqErrorIgnorer)
    }

    fun saveDraft(queueId: String, draft: CharSequence?) {
        val recent = cached(queueId) ?: return
        val text = draft?.toString() ?: ""
        // Null and empty drafts compare equal, so clearing an already empty draft saves nothing
        // and sends no callback.
        if (text == (recent.draft_text ?: "")) return
        recent.draft_text = text
        recent.buildRecentSpannable()
        save(recent)
        notifyListeners { it.onDraftChanged(recent) }
    }

    /**
     * The map only widens the element type to List<RecentMessage>.
     */
    fun searchChatList(keyword: String): Flowable<List<RecentMessage>> =
        RecentMessageCache.getInstance().searchChats(keyword).map<List<RecentMessage>> { it }

    /** 打开会话前先把它放进缓存 */
    fun searchRecentMessage(queueId: String) {
        // The row is loaded on io and cached asynchronously, so it may not be in the cache yet
        // when this method returns.
        database.recentMessageDao().searchRecentMessageExt(queueId, true)
            .subscribeOn(Schedulers.io())
            .subscribe({ recent -> recent?.let { RecentMessageCache.getInstance().put(it.queue_id, it) } },
                { it.printStackTrace() })
    }

    /** 退出登录：清掉这个账号的会话状态 */
    fun release() {
        // Disposing and nulling both streams lets the next read of sessionMuteAllList or
        // unreadAllList subscribe again for the next account. Listeners and the EventBus
        // registration stay in place.
        muteDisposable?.dispose()
        muteDisposable = null
        unreadDisposable?.dispose()
        unreadDisposable = null
        inputDisposables.values.forEach { it.dispose() }
        inputDisposables.clear()
        inputtingUsers.clear()
        queueIdSet.clear()
        unreadList = emptyList()
        RecentMessageCache.getInstance().clear()
    }
}
