/*
 * Stores and reads chat messages in the Room table message_new. Each query is scoped to one
 * account by a uid parameter that defaults to UserManager.instance.userId, and most are also
 * scoped to one queue_id. Paging treats addtime and seq_id together as a cursor: pullMessage
 * fetches the newest page, pullMessages walks back to older rows, and pushMessageList walks
 * forward to newer ones. Inserts replace any row whose key conflicts. The methods are blocking,
 * and Room refuses calls on the main thread unless the database allows them.
 */
package com.zennorel.lemapay.common.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.manager.UserManager

/**
 * The uid default is evaluated on every call, so after an account switch queries follow the new
 * userId unless a caller passes uid explicitly.
 */
@Dao
interface MessageDao {

    /**
     * Returns the newest row by addtime whose message_status is not -1, or null when the queue has
     * none. Unlike lastValidMessage, rows with seq_id 0 still count.
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id and message_status != -1 order by addtime desc LIMIT 1 ")
    fun lastMessage(
        queue_id: String, uid: String = UserManager.instance.userId
    ): MessageBean?

    /**
     * 获取最后一条未失败且seq_id不为0的消息
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id and message_status != -1 and seq_id != 0 order by addtime desc LIMIT 1 ")
    fun lastValidMessage(
        queue_id: String, uid: String = UserManager.instance.userId
    ): MessageBean?

    /**
     * 获取未失败的消息，包括发送中的消息
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id and message_status != -1")
    fun queryMessage(queue_id: String, uid: String = UserManager.instance.userId): MutableList<MessageBean>

    /**
     * 查询指定msg_id的消息
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id and msg_id = :msg_id")
    fun queryMessage(
        queue_id: String,
        msg_id: String,
        uid: String = UserManager.instance.userId
    ): MessageBean?


    /**
     * 获取历史消息（降序）
     */
    @Query(
        "select * from message_new where uid = :uid" +
                " and queue_id = :queue_id and seq_id < :seq_id " +
                " and addtime <= :addtime order by addtime desc ,seq_id desc LIMIT :size"
    )
    /**
     * The cursor is strict on seq_id and inclusive on addtime. With addtime=1000, seq_id=50 and
     * size=20, it returns up to 20 rows with seq_id below 50 and addtime at most 1000, newest
     * first. Passing the last row's addtime and seq_id gets the next older page. Rows of every
     * message_status are included.
     */
    fun pullMessages(
        queue_id: String,
        addtime: Long,
        seq_id: Int,
        size: Int,
        uid: String = UserManager.instance.userId
    ): MutableList<MessageBean>


    /**
     * 获取最新的消息（降序）
     */
    @Query(
        "select * from message_new where uid = :uid" +
                " and queue_id = :queue_id  order by addtime desc ,seq_id desc  LIMIT :size"
    )
    /**
     * Takes no cursor and returns the newest size rows, ties in addtime broken by higher seq_id.
     * Its last row can seed pullMessages.
     */
    fun pullMessage(
        queue_id: String,
        size: Int,
        uid: String = UserManager.instance.userId
    ): MutableList<MessageBean>

    /**
     * 拉取指定seq_id之后的消息（升序）
     */
    @Query(
        "select * from message_new where uid = :uid" +
                " and queue_id = :queue_id and seq_id > :seq_id and addtime >= :addtime order by seq_id asc , addtime asc LIMIT :size"
    )
    /**
     * Unlike the other pages, this sorts by seq_id before addtime, oldest first. A cursor of
     * seq_id=50 and addtime=1000 returns rows with seq_id above 50 and addtime of at least 1000.
     */
    fun pushMessageList(
        queue_id: String, seq_id: Int, addtime: Long, size: Int,
        uid: String = UserManager.instance.userId
    ): MutableList<MessageBean>

    /**
     * 查询自己消息记录
     */
    @Query(
        "select * from message_new where uid = :uid and queue_id = :queue_id and from_uid = :uid and seq_id <= :seq_id " +
                " order by queue_id desc LIMIT 100000"
    )
    /**
     * The same uid fills both uid and from_uid, so only messages sent by the current account
     * match, up to and including seq_id. The result is capped at 100000 rows.
     */
    fun queryMyMessageList(
        queue_id: String, seq_id: Int,
        uid: String = UserManager.instance.userId
    ): MutableList<MessageBean>

    /**
     * 根据状态查询对应列表
     */
    @Query("select * from message_new where uid = :uid and (status = 2 or status = 7)")
    fun queryInvalidMessages(uid: String = UserManager.instance.userId): MutableList<MessageBean>

    /**
     * 查询多媒体消息
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id " +
            " and (msg_type == 2 or msg_type == 7 or forward_msg_type == 2 or forward_msg_type == 7)" +
            " and message_status != -1 " +
            " order by addtime asc , seq_id asc LIMIT :size"
    )
    /**
     * uid comes before size, so a caller that sets only size must name it. Otherwise a positional
     * second argument binds to uid. Results run oldest first and are capped at 1000 rows by
     * default.
     */
    fun queryMediaMessageList(
        queue_id: String,
        uid: String = UserManager.instance.userId,
        size: Int = 1000
    ): MutableList<MessageBean>

    /**
     * 删除所有关于订单的消息
     */
    @Query(
        "delete from message_new where " +
                "(msg_type == 6 or msg_type == 13 or " +
                "forward_msg_type == 6 or forward_msg_type == 13 or " +
                "reply_msg_type == 6 or reply_msg_type == 13)"
    )
    /**
     * Has no uid or queue filter, so matching rows of every account are removed. It also matches
     * reply_msg_type, which queryOrderMessage does not. Returns the number of deleted rows.
     */
    fun deleteOrderMessage(): Int

    /**
     * 删除所有消息
     */
    @Query("delete from message_new")
    fun deleteAllMessage(): Int

    /**
     * 根据QueueId删除消息
     */
    @Query("DELETE FROM message_new WHERE  uid = :uid and queue_id = :queue_id")
    fun deleteMessageOfQueueId(
        queue_id: String,
        uid: String = UserManager.instance.userId
    ): Int

    /**
     * 删除指定消息
     */
    @Delete
    fun deleteMessage(message: MessageBean)

    /**
     * 删除指定消息
     */
    @Delete
    fun deleteMessages(messages: List<MessageBean>)

    /**
     * 更新消息记录
     */
    @Update
    fun updateMessage(message: MessageBean)

    /**
     * 更新消息记录
     */
    @Update
    fun updateMessages(message: List<MessageBean>)

    /**
     * 插入消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: MessageBean): Long

    /**
     * 批量插入消息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<MessageBean>): List<Long>

    /**
     * 查询Queue对应的订单消息
     */
    @Query(
        "select * from message_new where uid = :uid and queue_id = :queue_id" +
                " and (msg_type == 6 or msg_type == 13)"
    )
    /**
     * Matches on msg_type only, so forwarded or reply rows that deleteOrderMessage would remove
     * are not returned here.
     */
    fun queryOrderMessage(
        queue_id: String, uid: String = UserManager.instance.userId
    ): MutableList<MessageBean>

    /**
     * 查询对应id的消息
     */
    @Query("select * from message_new where uid = :uid and msg_id = :msg_id  LIMIT 1")
    fun queryMessageOfId(msg_id: String, uid: String = UserManager.instance.userId): MessageBean?

    /**
     * 删除指定id的消息
     */
    @Query("DELETE FROM message_new WHERE  uid = :uid and msg_id = :msg_id")
    fun deleteMessageOfId(msg_id: String, uid: String = UserManager.instance.userId)

    /**
     * 查询seq_id对应的消息
     */
    @Query("select * from message_new where uid = :uid and queue_id = :queue_id and seq_id = :seq_id  LIMIT 1")
    fun queryMessageOfSeqId(
        queue_id: String,
        seq_id: Int,
        uid: String = UserManager.instance.userId
    ): MessageBean?

}
