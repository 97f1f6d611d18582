/*
 * Persists conversation sessions in session_model, scoped per account by a uid that defaults to
 * AccountUtils.getUserId(). Writes are blocking calls. Reads return RxJava Single for one-off
 * results and Flowable for the mute list.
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
import com.zennorel.lemapay.common.database.model.SessionModel

import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface SessionModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(list: List<SessionModel>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: SessionModel): Long

    @Delete
    fun delete(model: SessionModel): Int

    @Update
    fun update(@NonNull model: SessionModel): Int

    @Query("select * from session_model where uid = :uid")
    fun getAllList(uid: String = AccountUtils.getUserId()): Single<List<SessionModel>>

    /**
     * Room's Single fails with EmptyResultSetException when no row matches, so callers need an
     * error path.
     */
    @Query("select * from session_model where uid = :uid and queue_id = :queueId LIMIT 1")
    fun search(queueId: String, uid: String = AccountUtils.getUserId()): Single<SessionModel>

    /**
     * Clears only the current account's sessions.
     */
    @Query("Delete from session_model where uid = :uid")
    fun deleteAll(uid: String = AccountUtils.getUserId())

    /**
     * Emits again whenever session_model changes. Any positive is_mute counts.
     */
    @Query("select * from session_model where uid = :uid and is_mute >0")
    fun getMuteAllList(uid: String = AccountUtils.getUserId()): Flowable<List<SessionModel>>

    /**
     * Returns how many rows were updated. Rows whose key is not present are skipped.
     */
    @Update
    fun updateAll(list: List<SessionModel>): Int

}
