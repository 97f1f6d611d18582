/*
 * Stores queue records in queue_record and reads one user's records back, newest click_time first.
 * The uid defaults to the current account and is read anew on each call.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.model.QueueRecordModel
import io.reactivex.Single

@Dao
interface QueueRecordDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: QueueRecordModel): Long

    @Query("select * from queue_record where uid = :uid  order by click_time desc")
    fun getAllList(uid: String = AccountUtils.getUserId()): Single<MutableList<QueueRecordModel>>


    /**
     * Removes the rows of every user, because no uid filter applies.
     */
    @Query("Delete from queue_record")
    fun deleteAll()
}
