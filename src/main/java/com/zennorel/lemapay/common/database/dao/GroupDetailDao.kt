/*
 * Room access to cached group chat details, keyed per group by queue_id and scoped to each
 * logged-in user through the account column. The write methods work like FriendDao's: inserts
 * replace on conflict, and update and delete match by primary key.
 */
package com.zennorel.lemapay.common.database.dao

import androidx.annotation.NonNull
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel

import io.reactivex.Single

@Dao
interface GroupDetailDao {
    @Query("select * from group_detail where account = :uid")
    fun getAllList(uid: String = AccountUtils.getUserId()): Single<List<GroupChatDetailModel>>

    /**
     * Looks up one group by queueId for the given account. As with other Single queries in Room, a
     * missing row surfaces as an error rather than an empty result.
     */
    @Query("select * from group_detail where account = :uid and queue_id = :queueId LIMIT 1")
    fun search(queueId: String, uid: String = AccountUtils.getUserId()): Single<GroupChatDetailModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: GroupChatDetailModel): Long

    /**
     * Returns one row id for each item, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<GroupChatDetailModel>): List<Long>

    @Update
    fun update(@NonNull model: GroupChatDetailModel): Int

    @Update
    fun updateAll(list: List<GroupChatDetailModel>): Int

    @Delete
    fun delete(model: GroupChatDetailModel): Int

    /**
     * Clears only the groups of the given account, which defaults to the current user, and other
     * accounts' rows stay.
     */
    @Query("Delete from group_detail where account = :uid")
    fun deleteAll(uid: String = AccountUtils.getUserId())
}
