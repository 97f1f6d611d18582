package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

abstract class BaseContactVAdapter(context: Context, count: Int, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(context, count, mLayoutHelper) {

    /**
     * Subclasses refresh the online state shown in the row for friendId.
     */
    abstract fun updateOnlineState(friendId: String, isOnline: Int)
}
