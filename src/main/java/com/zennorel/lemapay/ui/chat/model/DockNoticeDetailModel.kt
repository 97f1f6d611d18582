/*
 * Holds one notice detail as string fields plus an integer state; being a data class, it compares
 * and copies by value.
 */
package com.zennorel.lemapay.ui.chat.model

data class DockNoticeDetailModel(
    val bill_id: String,
    val title: String,
    val status: String,
    val status_text: String,
    val code: String,
    val type: String,
    val type_text: String,
    val name: String,
    val nickname:String,
    val short_name:String,
    val invite_name:String,
    val add_time:String,
    val avatar:String,
    val color:String,
    val first_name:String,
    val state:Int,
    val msg:String
)
