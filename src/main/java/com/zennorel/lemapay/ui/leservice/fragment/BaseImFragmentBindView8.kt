package com.zennorel.lemapay.ui.leservice.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.lemapay.im.messages.MessageList

/**
 * First access resolves the MessageList; later reads reuse the cached instance.
 */
internal fun Fragment.bindView8(@IdRes id: Int) = lazy { (view?.findViewById<MessageList>(id)) as MessageList }
