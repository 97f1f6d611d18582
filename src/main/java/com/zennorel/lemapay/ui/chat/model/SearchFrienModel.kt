/*
 * Mutable holder for one user search result: profile and contact fields, friend and queue ids, and
 * status values.
 */
package com.zennorel.lemapay.ui.chat.model

class SearchFrienModel(
    var nickname: String,
    var phone_area_code: String,
    var phone: String,
    var country: String,
    var avatar: String,
    var friend_uid: String,
    var queue_id: String,
    var status: Int,
    var is_online: Int,
    var remark_name: String,
    var last_seen: Long,
    var username: String,
    var color: String
)
