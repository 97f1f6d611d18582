/*
 * Room access to the account table. getAccount returns one row or null, and insert replaces rows
 * with the same key.
 */
package com.zennorel.lemapay.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zennorel.lemapay.common.database.model.Account

@Dao
interface AccountDao {

    @Query("select * from account LIMIT 1")
    fun getAccount(): Account?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(model: Account): Long

    @Query("Delete from account")
    fun deleteAll()
}
