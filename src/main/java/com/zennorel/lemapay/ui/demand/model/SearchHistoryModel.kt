/*
 * Room entity that stores one search entry per row in table search_history, tagged with a module
 * and with the user id that AccountUtils returns when the object is built.
 */
package com.zennorel.lemapay.ui.demand.model

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.zennorel.lemapay.common.AccountUtils

@Entity(tableName = "search_history")
class SearchHistoryModel(

    @NonNull
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0,

    @NonNull
    @ColumnInfo(name = "module")
    var module: Int = 0,

    @NonNull
    @ColumnInfo(name = "searchHistoryText")
    var searchHistoryText: String,

    @NonNull
    @ColumnInfo(name = "user_id")
    var user_id: String = AccountUtils.getUserId(),

    @ColumnInfo(name = "searchTime")
    var searchTime: Long = System.currentTimeMillis(),
) {
    companion object {
        /**
         * Module value for product searches; it equals the module default of 0.
         */
        const val PRODUCT_MODULE = 0
    }
}
