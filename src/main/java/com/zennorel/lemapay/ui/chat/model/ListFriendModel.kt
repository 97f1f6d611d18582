/*
 * Holds a reassignable list; as a plain class, equality is identity.
 */
package com.zennorel.lemapay.ui.chat.model

class ListFriendModel(
    var list: List<SearchFrienModel>
)
