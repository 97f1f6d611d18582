/*
 * Room queries for the dialog_notify table, whose rows are keyed by id plus userId.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zennorel.lemapay.ui.home.model.DialogNotifyModel

@Dao
interface DialogNotifyDao {
    /**
     * REPLACE overwrites the row with the same id and userId, so saving a dialog again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(values: DialogNotifyModel): Long

    @Delete
    fun delete(bean: DialogNotifyModel)

    @Query("Delete from dialog_notify where userId=:userId")
    fun clear(userId: String)

    @Query("select * from dialog_notify where userId=:userId")
    fun getNotifyList(userId: String): List<DialogNotifyModel>

    /**
     * The window is half-open, lastShowTime in [startTime, endTime), and rows of all users come
     * back.
     */
    @Query("select * from dialog_notify where lastShowTime >=:startTime and lastShowTime <:endTime")
    fun getTodayNotifyList(startTime: Long, endTime: Long): List<DialogNotifyModel>

}
