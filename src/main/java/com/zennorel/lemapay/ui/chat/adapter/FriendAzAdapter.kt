/*
 * Alphabetical friend list that uses item_friend_list for its friend rows.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R

class FriendAzAdapter : FriendAbsAzAdapter() {
    override fun getItemLayoutRes(): Int {
        return R.layout.item_friend_list
    }
}
