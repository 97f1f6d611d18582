package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

abstract class BaseContactVAdapter(context: Context, count: Int, mLayoutHelper: LayoutHelper) : SimpleVLayoutAdapter(context, count, mLayoutHelper) {

    /**
     * Subclasses refresh the row for friendId. The meaning of type is theirs to define.
     */
    abstract fun updateContact(friendId: String, type: Int)
}
