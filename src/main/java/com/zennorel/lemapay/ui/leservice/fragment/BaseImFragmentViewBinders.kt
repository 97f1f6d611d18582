/*
 * Fragment extensions that return lazy view lookups by id, each cast to a single widget type. The
 * lookup runs on the first read of the delegated property, so that read must happen only once the
 * fragment's view exists.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import android.widget.ImageView

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.zennorel.business.view.RedDotTextView
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.business.view.XEditText
import com.zennorel.lemapay.im.messages.MessageList
import com.zennorel.lemapay.ui.leservice.weight.record.RecordSendView

/**
 * A null view, a missing id or a different widget type makes the cast throw on that read. Because
 * lazy keeps no value after a throw, the next read tries again.
 */
internal fun Fragment.bindImageView(@IdRes id: Int) = lazy { (view?.findViewById<ImageView>(id)) as ImageView }

internal fun Fragment.bindView(@IdRes id: Int) = lazy { (view?.findViewById<View>(id)) as View }

internal fun Fragment.bindRecordSendView(@IdRes id: Int) = lazy { (view?.findViewById<RecordSendView>(id)) as RecordSendView }

internal fun Fragment.bindXEditText(@IdRes id: Int) = lazy { (view?.findViewById<XEditText>(id)) as XEditText }

internal fun Fragment.bindMessageList(@IdRes id: Int) = lazy { (view?.findViewById<MessageList>(id)) as MessageList }

internal fun Fragment.bindRefreshLayout(@IdRes id: Int) = lazy { (view?.findViewById<SmartRefreshBridgeLayout>(id)) as SmartRefreshBridgeLayout }

internal fun Fragment.bindRedDotTextView(@IdRes id: Int) = lazy { (view?.findViewById<RedDotTextView>(id)) as RedDotTextView }
