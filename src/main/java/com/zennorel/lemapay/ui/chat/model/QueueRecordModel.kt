/*
 * Room entity that stores a click time for each queue_id and uid pair. The composite key allows
 * one row per pair, and sorting orders the records by click_time.
 */
package com.zennorel.lemapay.ui.chat.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

import com.zennorel.lemapay.common.AccountUtils

@Entity(
    primaryKeys = ["queue_id", "uid"], tableName = "queue_record",
    indices = [(Index(value = ["queue_id", "uid"], unique = true))]
)
class QueueRecordModel(
    @ColumnInfo(name = "queue_id")
    var queue_id: String,
    @ColumnInfo(name = "uid")
    var uid: String = AccountUtils.getUserId(),
    @ColumnInfo(name = "click_time")
    var click_time: Long = System.currentTimeMillis()
) : Comparable<QueueRecordModel> {

    // Newest click first
    override fun compareTo(other: QueueRecordModel): Int {
        // The operands are reversed, so a click_time of 200 sorts before 100.
        return other.click_time.compareTo(this.click_time)
    }

}
