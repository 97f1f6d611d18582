/*
 * Holds saved account rows in switch_account. Every call runs synchronously, and reads cover the
 * whole table with no user filter.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

@Dao
interface SwitchAccountDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: SwitchAccountModel): Long

    @Query("select * from switch_account")
    fun getAllList(): MutableList<SwitchAccountModel>

    @Query("Delete from switch_account")
    fun deleteAll()

    /**
     * pid is matched against the uid column, and the call returns the number of rows removed.
     */
    @Query("Delete from switch_account  where uid= :pid")
    fun deleteForPid(pid: String): Int

    @Delete
    fun delete(bean: SwitchAccountModel): Int
}
