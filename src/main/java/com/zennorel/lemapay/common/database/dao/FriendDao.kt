/*
 * Room access to cached friends. Every query is scoped by the account column, so each logged-in
 * user sees only their own rows. Inserts replace on conflict, while update and delete match by
 * primary key and return the number of rows changed.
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
import com.zennorel.lemapay.ui.chat.model.FriendModel

import io.reactivex.Single

@Dao
interface FriendDao {

    /**
     * The uid default is read from AccountUtils on each call, so results follow whichever user is
     * logged in at that moment.
     */
    @Query("select * from friend where account = :uid")
    fun getAllList(uid: String = AccountUtils.getUserId()): Single<List<FriendModel>>

    /**
     * When no row matches, Room's Single signals an error instead of emitting a value.
     */
    @Query("select * from friend where uid = :friendUid and account = :uid LIMIT 1")
    fun search(friendUid: String, uid: String = AccountUtils.getUserId()): Single<FriendModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: FriendModel): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<FriendModel>): List<Long>

    @Update
    fun update(@NonNull model: FriendModel): Int

    @Update
    fun updateAll(list: List<FriendModel>): Int

    @Delete
    fun delete(model: FriendModel): Int

    /**
     * Clears only the friends of the given account, and other accounts' rows stay.
     */
    @Query("Delete from friend where account = :uid")
    fun deleteAll(uid: String = AccountUtils.getUserId())
}
