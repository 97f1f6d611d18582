/*
 * Groups friend, group and optional record lists of queue entries.
 */
package com.zennorel.lemapay.ui.chat.model

class FriendGroupWrapper (var friendList :List<QueueInfoModel>, var groupList :List<QueueInfoModel>, var recordList :List<QueueInfoModel> = emptyList())
