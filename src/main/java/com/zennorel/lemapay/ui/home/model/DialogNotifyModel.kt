package com.zennorel.lemapay.ui.home.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * A notice the home screen pops up (type "1" an image, else text; show "2" once a day, "3" every
 * time), kept per user with when it was last shown. Two are the same notice when id and userId
 * match.
 */
@Entity(tableName = "dialog_notify", primaryKeys = ["id", "userId"])
class DialogNotifyModel(
    @ColumnInfo(name = "id")
    var id: String,
    @ColumnInfo(name = "content")
    var content: String?,
    @ColumnInfo(name = "image_url")
    var image_url: String?,
    @ColumnInfo(name = "show")
    var show: String,
    @ColumnInfo(name = "title")
    var title: String?,
    @ColumnInfo(name = "type")
    var type: String,
    @ColumnInfo(name = "url")
    var url: String?,
    @ColumnInfo(name = "url_type")
    var url_type: String,
    @ColumnInfo(name = "lastShowTime")
    var lastShowTime: Long,
    @ColumnInfo(name = "showTime")
    var showTime: Int,
    @ColumnInfo(name = "userId")
    var userId: String
) {
    /**
     * Seen in the dialog this time; not stored.
     */
    @Ignore
    var preview: Boolean = false

    override fun equals(other: Any?): Boolean {
        return other is DialogNotifyModel && other.id == id && other.userId == userId
    }

    override fun hashCode(): Int {
        return id.hashCode() * 31 + userId.hashCode()
    }
}
