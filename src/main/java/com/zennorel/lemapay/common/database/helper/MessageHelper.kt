/*
 * Wraps the Room-style message DAO so chat messages are converted on the way in and out: every
 * read runs tranFromDb on each returned bean, and every insert runs tranToDb first. Deletes and
 * inserts also refresh the session list through RecentMessageHelper, which is given the queue's
 * newest stored message. Most write paths wrap the work in a Flowable without subscribeOn, so the
 * DAO call runs on the caller's thread during subscribe. Only notifyRecentMessage and
 * checkInvalidMessageStatus move their map step to the IO scheduler and deliver on the main
 * thread. A message whose msg_id contains "message_create_id" is removed outright; any other
 * message is kept with status -1.
 */
package com.zennorel.lemapay.common.database.helper

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.ext.searchRecentMessageExt
import com.zennorel.lemapay.common.socket.model.event.MessageReadEvent
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean
import com.zennorel.lemapay.ui.leservice.model.getContextText
import com.zennorel.lemapay.ui.leservice.model.tranFromDb
import com.zennorel.lemapay.ui.leservice.model.tranToDb
import com.blankj.utilcode.util.LogUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageHelper {
    companion object {
        /**
         * Shared instance, also used inside the class for lastValidMessage and deleteMessageBean.
         */
        val INSTANCE = MessageHelper()
    }

    /**
     * Lazy, so the database singleton is first opened on the first DAO call, not when INSTANCE is
     * created.
     */
    private val dao by lazy {
        AwesomeDataBase.getInstance(UIUtil.getContext()).messageDao
    }

    /**
     * Keeps the seq_id of a newer message as its session's last_seq_id.
     */
    fun updateLastSeqid(message: MessageBean) {
        val recentMessageDao = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao()
        // blockingGet waits on the calling thread; if the lookup throws, runCatching turns it into
        // null and the session row is left unchanged.
        runCatching {
            recentMessageDao.searchRecentMessageExt(message.queue_id, false).blockingGet()
        }.getOrNull()?.let {
            // last_seq_id is overwritten with whatever seq_id the message carries, with no
            // comparison against the stored value.
            it.last_seq_id = message.seq_id
            recentMessageDao.update(it)
        }
    }

    fun queryMessageOfSeqId(queue_id: String, seq_id: Int): MessageBean? {
        return dao.queryMessageOfSeqId(queue_id, seq_id)?.apply {
            tranFromDb()
        }
    }

    fun queryMessage(msg_id: String): MessageBean? {
        LogUtils.d("charco", "MessageHelper queryMessage msg_id = $msg_id ")
        return dao.queryMessageOfId(msg_id)?.apply {
            tranFromDb()
        }
    }

    fun lastMessage(queue_id: String): MessageBean? {
        return dao.lastMessage(queue_id)?.apply {
            tranFromDb()
        }
    }

    fun lastValidMessage(queue_id: String): MessageBean? {
        return dao.lastValidMessage(queue_id)?.apply {
            tranFromDb()
        }
    }

    /**
     * Returns up to size rows, 20 by default, for the given queue, seq_id and addtime, each
     * converted with tranFromDb.
     */
    fun pushMessage(
        queue_id: String,
        addtime: Long,
        seq_id: Int,
        size: Int = 20
    ): MutableList<MessageBean> {
        LogUtils.d("charco", "MessageHelper  pushMessage = ${queue_id} , seq_id = ${seq_id}")
        return dao.pushMessageList(queue_id, seq_id, addtime, size).apply {
            forEach {
                it.tranFromDb()
            }
        }
    }

    fun pullMessage(queue_id: String, addtime: Long, seq_id: Int): MutableList<MessageBean> {
        LogUtils.d(
            "charco",
            "MessageHelper  queryMessage = ${queue_id} , addtime = ${addtime} "
        )
        // addtime 0 means there is no cursor yet, so the first page of 20 is loaded; otherwise the
        // page is taken relative to addtime and seq_id, also 20 rows.
        return (if (addtime == 0L) {
            dao.pullMessage(
                queue_id,
                20
            )
        } else {
            dao.pullMessages(
                queue_id,
                addtime,
                seq_id,
                20
            )
        }).apply {
            forEach {
                it.tranFromDb()
            }
        }
    }

    /**
     * Hands the queue's current newest row to RecentMessageHelper after a delete, so the session
     * preview can reflect what is left.
     */
    private fun deleteMessageBean(queue_id: String) {
        val messageBean = lastMessage(queue_id)
        RecentMessageHelper.getInstance().deleteMessageBean(queue_id, messageBean)
    }

    fun deleteMessage(bean: MessageDeleteBean) {
        Flowable.just(bean)
            .map {
                // The bean carries only msg_id, so the stored row is loaded first; if no row
                // matches, nothing is deleted and the session is not refreshed.
                dao.queryMessageOfId(it.msg_id)?.let {
                    if (it.msg_id.contains("message_create_id")) {
                        dao.deleteMessage(it)
                    } else {
                        it.status = -1
                        updateMessage(it)
                    }
                    // Runs after the delete or status change, so lastMessage reads the queue as it
                    // is after the removal.
                    deleteMessageBean(it.queue_id)
                }
            }.subscribe({
            }, {
            })
    }

    /**
     * Same hard-or-soft delete rule as above, but on the given bean directly and without
     * refreshing the session entry.
     */
    fun deleteMessage(message: MessageBean) {
        Flowable.just(message)
            .map {
                if (it.msg_id.contains("message_create_id")) {
                    dao.deleteMessage(it)
                } else {
                    it.status = -1

                    updateMessage(it)
                }
                it
            }.subscribe({
            }, {
            })
    }

    fun deleteMessages(list: List<MessageDeleteBean>) {
        Flowable.just(list)
            .filter {
                // An empty list stops here, which keeps first() below from throwing.
                it.isNotEmpty()
            }
            .map {
                val msglist = mutableListOf<String>()
                it.forEach {
                    dao.queryMessageOfId(it.msg_id)?.let {

                        if (it.msg_id.contains("message_create_id")) {
                            dao.deleteMessage(it)
                        } else {
                            it.status = -1
                            updateMessage(it)
                        }
                        msglist.add(it.msg_id)
                    }

                }
                // The session refresh uses only the first bean's queue_id, so one call is meant
                // for messages of a single queue.
                INSTANCE.deleteMessageBean(it.first().queue_id)
            }.subscribe({
            }, {
            })
    }

    fun deleteMessageList(messages: List<MessageBean>) {

        // Each message is handled on its own and the session entry is not refreshed afterwards.
        Flowable.fromIterable(messages)
            .map {
                if (it.msg_id.contains("message_create_id")) {
                    dao.deleteMessage(it)
                } else {
                    it.status = -1
                    updateMessage(it)
                }
                it
            }.subscribe({

            }, {

            })
    }

    /**
     * 删除指定会话之前的消息
     */
    fun deleteQueueMessage(queue_id: String) {
        Flowable.just(queue_id)
            .map {
                // Every row returned for the queue gets status -1 and all are written back in one
                // updateMessages call; the success log prints how many rows were marked.
                dao.queryMessage(queue_id).apply {
                    forEach {
                        it.status = -1
                    }
                    dao.updateMessages(this)
                }
            }.subscribe({
                LogUtils.d("charco", "MessageHelper deleteQueueMessage  success" + it.size)

            }, {
                LogUtils.d(
                    "charco",
                    "MessageHelper deleteQueueMessage fail" + it.getLocalizedMessage()
                )
            })
    }

    /**
     * 已读消息
     */
    fun readMessage(event: MessageReadEvent) {
        Flowable.just(event)
            .map {
                // The read receipt names one message; if it is not found in that queue, nothing is
                // updated.
                val queryMessage = dao.queryMessage(event.queue_id, msg_id = event.msg_id)
                queryMessage?.let {
                    // Loads the rows that queryMyMessageList returns for this queue and seq_id,
                    // marks them read, appends the receipt's own message, and saves everything in
                    // one batch update.
                    dao.queryMyMessageList(event.queue_id, it.seq_id).apply {
                        forEach {
                            it.been_readed = 1
                        }
                        queryMessage.been_readed = 1
                        add(queryMessage)
                    }.let {
                        dao.updateMessages(it)
                    }
                }
            }
            .subscribe({

            }, {
                LogUtils.d("charco", "MessageHelper read message fail" + it.getLocalizedMessage())
            })
    }

    /**
     * 插入单条数据，通知回话各地方
     */
    fun insertMessage(message: MessageBean) {
        LogUtils.d("charco", "MessageHelper  insertList = ${message.seq_id}")
        Flowable.just(message)
            .map {
                it.tranToDb()
                // The session refresh is started only after the insert, so lastMessage inside it
                // sees the new row.
                dao.insertMessage(it).apply {
                    notifyRecentMessage(message.queue_id)
                }
            }
            .subscribe({
                LogUtils.d("charco", "MessageHelper  add message success $it")
            }, {
                LogUtils.d("charco", "MessageHelper  add message fail" + it.getLocalizedMessage())
            })
    }

    /**
     * 插入带回话的数据，通知会话最新的数据
     *  返回是否消息大于最后一条
     */
    fun insertMessageSync(message: MessageBean): Boolean {
        message.tranToDb()
        // The newest valid message is read before the insert; reading it afterwards would return
        // the message itself and the check below would always be false.
        val lastMessage = INSTANCE.lastValidMessage(message.queue_id)
        // A queue with no valid message counts as seq 0. Example: stored seq 41, incoming 42 gives
        // true; incoming 40, such as an older message fetched later, gives false.
        val newMessage = message.seq_id > (lastMessage?.seq_id ?: 0)
        LogUtils.d("charco", "MessageHelper  lastValidMessage = $lastMessage")
        dao.insertMessage(message).let {

            LogUtils.d(
                "charco",
                "MessageHelper  insertMessageSync = ${message.seq_id}   insertMessage = ${it}"
            )

            // The flag tells RecentMessageHelper whether this message is newer than what the queue
            // already held.
            RecentMessageHelper.getInstance().insertRecentMessage(
                message,
                newMessage
            )
        }
        return newMessage
    }

    /**
     * 插入同步消息
     */
    fun insertMessagesSync(messages: List<MessageBean>) {
        // Batch insert with no session refresh; an empty list returns without touching the
        // database.
        if (messages.isEmpty()) return
        messages.forEach {
            it.tranToDb()
        }
        dao.insertList(messages)
        LogUtils.d(
            "charco",
            "MessageHelper  insertMessages success ${messages.size}"
        )
    }

    /**
     * 刷新最新消息
     */
    fun notifyRecentMessage(queue_id: String) {
        // lastMessage runs here, on the caller's thread, when the Flowable is built; only the map
        // step runs on the IO scheduler.
        Flowable.just<MessageBean>(lastMessage(queue_id))
            .map {
                // attachUsers runs before the log line and before insertRecentMessage, so the bean
                // is passed on after user data has been attached.
                UserInfoCache.getInstance().attachUsers(it)
                LogUtils.d(
                    "helper",
                    "获取回话最新消息 queueId=$queue_id,msgId=${it.msg_id} bean=${it.getContextText()}"
                )

                RecentMessageHelper.getInstance().insertRecentMessage(it)
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    /**
     * 插入多条数据，通知回话最新的一条数据
     */
    fun insertMessages(messages: List<MessageBean>, notifyRecentMessage: Boolean = true) {
        LogUtils.d("charco", "MessageHelper  insertMessages = ${messages.size}")
        Flowable.just(messages)
            .filter {
                it.isNotEmpty()
            }
            .map {
                it.forEach {
                    it.tranToDb()
                }
                dao.insertList(it)
                    .apply {
                        if (notifyRecentMessage) {
                            // The notification uses the first message's queue_id; the empty-list
                            // filter above ensures first() has an element.
                            notifyRecentMessage(it.first().queue_id)
                        }
                    }
            }
            .subscribe({
                LogUtils.d("charco", "MessageHelper  insertMessages success ${it}")
            }, {
                LogUtils.d("charco", "MessageHelper  insertMessages fail" + it.getLocalizedMessage())
            })
    }

    fun updateMessages(messages: List<MessageBean>) {
        // Messages are updated one at a time through updateMessage, and the success log runs once
        // for each message.
        Flowable.fromIterable(messages)
            .map {
                updateMessage(it)
                it
            }.subscribe({
                LogUtils.d("charco", "MessageHelper  updateMessages success ${it}")

            }, {
                LogUtils.d("charco", "MessageHelper  updateMessages fail ${it.message}")

            })
    }

    fun updateMessage(message: MessageBean) {
        dao.updateMessage(message)
    }

    /**
     * Both list queries return mutable DAO lists with each bean converted in place by tranFromDb.
     */
    fun queryChatMediaList(queue_id: String): MutableList<MessageBean> {
        return dao.queryMediaMessageList(queue_id).apply {
            forEach {
                it.tranFromDb()
            }
        }
    }

    fun queryChatOrderList(queue_id: String): MutableList<MessageBean> {
        return dao.queryOrderMessage(queue_id).apply {
            forEach {
                it.tranFromDb()
            }
        }
    }

    fun checkInvalidMessageStatus() {
        // queryInvalidMessages runs immediately on the caller's thread; only the status rewrite
        // and the batch update run on the IO scheduler.
        Flowable.just(dao.queryInvalidMessages())
            .map {
                it.forEach {
                    // Status 2 becomes 4 and 7 becomes 8; rows with any other status are written
                    // back unchanged.
                    when (it.mMsgStatus) {
                        2 -> {
                            it.mMsgStatus = 4
                        }
                        7 -> {
                            it.mMsgStatus = 8

                        }
                    }
                }
                dao.updateMessages(it)
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun checkLastAppVersion() {
    }

}
