/*
 * Reads and writes recent_message rows, each owned by a uid that defaults to the current account
 * on every call. Lists are split by queue_type: value 1, which is further split by is_history,
 * versus values 2 or 3. Single queries give one snapshot, while Flowable queries emit again
 * whenever the table changes.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.annotation.NonNull
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zennorel.lemapay.common.AccountUtils
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface RecentMessageDao {
    @Query("select * from recent_message where uid = :uid order by addtime desc")
    fun getAllList(uid: String = AccountUtils.getUserId()): Single<List<RecentMessage>>

    /**
     * The key sits between % wildcards, so any nickname containing it matches. A % or _ inside the
     * key also acts as a wildcard.
     */
    @Query("SELECT * FROM recent_message WHERE uid = :uid and nickname LIKE '%' || :key || '%'")
    fun getAllListByKey(key: String, uid: String = AccountUtils.getUserId()): Single<List<RecentMessage>>

    /**
     * queue_type defaults to 1, so callers usually pass only is_history.
     */
    @Query("select * from recent_message where uid = :uid and queue_type = :queue_type and is_history=:is_history order by addtime desc")
    fun getLeAllList(is_history: Int, queue_type: Int = 1,uid: String = AccountUtils.getUserId()): Single<List<RecentMessage>>

    /**
     * 获取当前用户的消息列表
     */
    @Query("select * from recent_message where uid = :uid and (queue_type = 2 or queue_type = 3)  order by addtime desc")
    fun getChatAllList(uid: String = AccountUtils.getUserId()): Single<List<RecentMessage>>

    /**
     * 获取当前用户的消息列表
     */
    @Query("SELECT * FROM recent_message WHERE uid = :uid and (queue_type = 2 or queue_type = 3)and nickname LIKE '%' || :key || '%'")
    fun getChatAllListByKey(key: String,uid: String = AccountUtils.getUserId()): Single<List<RecentMessage>>


    /**
     * Emits the unread queue_type 1 rows again on each change to the table.
     */
    @Query("select * from recent_message where uid = :uid and unread_count > 0 and queue_type = :queue_type")
    fun getServiceUnreadAllList(uid: String = AccountUtils.getUserId(),queue_type: Int = 1): Flowable<List<RecentMessage>>


    @Query("select * from recent_message where uid = :uid and unread_count > 0")
    fun getUnreadAllList(uid: String = AccountUtils.getUserId()): Flowable<List<RecentMessage>>

    /**
     * Matches by primary key and returns the number of rows changed, or 0 if none matched.
     */
    @Update
    fun update(@NonNull recentMessage: RecentMessage): Int

    @Update
    fun updateAll(list: List<RecentMessage>): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<RecentMessage>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentMessage: RecentMessage): Long

    @Delete
    fun delete(recentMessage: RecentMessage): Int

    /**
     * For a Single, Room reports a missing row as an error, not as null.
     */
    @Query("select * from recent_message where uid = :uid and queue_id = :queueId LIMIT 1")
    fun searchRecentMessage(queueId: String,uid: String = AccountUtils.getUserId()): Single<RecentMessage?>

    @Query("select * from recent_message where uid = :uid and queue_id = :queueId LIMIT 1")
    fun searchRecentMessageF(queueId: String,uid: String = AccountUtils.getUserId()): Flowable<RecentMessage?>

    /**
     * Runs synchronously on the calling thread and returns null when nothing matches.
     */
    @Query("select * from recent_message where uid = :uid and friend_uid = :friend_uid and queue_type =:queueType  LIMIT 1")
    fun searchFriendById(friend_uid: String, queueType: Int = 2, uid: String = AccountUtils.getUserId()): RecentMessage?

    @Query("Delete from recent_message")
    fun deleteAll()

    /**
     * No uid filter applies, so the chat rows of every user are removed. Its queue_type values
     * mirror those in getChatAllList.
     */
    @Query("Delete from recent_message where queue_type = 2 or queue_type = 3")
    fun deleteChatAll()

    @Query("Delete from recent_message where queue_type = 1 and is_history =:is_history")
    fun deleteLeAll(is_history: Int)
}
