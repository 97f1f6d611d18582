/*
 * Room queries for the search_history table, with every delete and read limited to one module and
 * one user.
 */
package com.zennorel.lemapay.common.database.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.demand.model.SearchHistoryModel

@Dao
interface HistorySearchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(values: SearchHistoryModel): Long

    /**
     * uid defaults to AccountUtils.getUserId(), evaluated at each call; every row with exactly
     * this text is removed, not just one.
     */
    @Query("Delete from search_history where searchHistoryText=:text and module = :module and user_id =:uid")
    fun deleteText(text: String,  module: Int, uid: String = AccountUtils.getUserId())

    @Query("Delete from search_history where module = :module and user_id =:uid")
    fun deleteModule(module: Int, uid: String = AccountUtils.getUserId())

    /**
     * Newest first by searchTime, with no limit, so the user's whole history for the module is
     * returned.
     */
    @Query("select * from search_history where module = :module and user_id =:uid  order by searchTime desc")
    fun getAllList(module: Int, uid: String = AccountUtils.getUserId()): List<SearchHistoryModel>

}
