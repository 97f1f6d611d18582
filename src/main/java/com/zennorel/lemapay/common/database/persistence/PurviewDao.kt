/*
 * Room queries for the purview table, whose primary key is account.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zennorel.lemapay.common.database.model.Purview

@Dao
interface PurviewDao {
    /**
     * REPLACE overwrites the row for the same account.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(values: Purview): Long

    @Delete
    fun delete(bean: Purview): Int

    @Query("select * from purview")
    fun getAllList(): List<Purview>

    @Query("Delete from purview")
    fun deleteAll()

    /**
     * Returns null when no row matches pid; account is the primary key, so at most one row can
     * match.
     */
    @Query("select * from purview  where account = :pid LIMIT 1")
    fun getPurview(pid: String): Purview?

}
